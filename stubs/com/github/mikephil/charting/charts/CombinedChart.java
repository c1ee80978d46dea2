// Stand-in for MPAndroidChart's CombinedChart: bars and lines on one chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.CombinedData;

public class CombinedChart extends BarLineChartBase<CombinedData> {

    /**
     * Only two values here; MPAndroidChart's DrawOrder also has bubble, candle and scatter, and
     * its default order lists all five.
     */
    public enum DrawOrder { BAR, LINE }

    private DrawOrder[] drawOrder = { DrawOrder.BAR, DrawOrder.LINE };
    private boolean drawBarShadow = false;
    private boolean highlightFullBar = false;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawOrder[] getDrawOrder() {
        return drawOrder;
    }

    public void setDrawOrder(DrawOrder[] order) {
        this.drawOrder = order;
    }

    public boolean isDrawBarShadowEnabled() {
        return drawBarShadow;
    }

    public void setDrawBarShadow(boolean enabled) {
        this.drawBarShadow = enabled;
    }

    public boolean isHighlightFullBarEnabled() {
        return highlightFullBar;
    }

    public void setHighlightFullBarEnabled(boolean enabled) {
        this.highlightFullBar = enabled;
    }
}
