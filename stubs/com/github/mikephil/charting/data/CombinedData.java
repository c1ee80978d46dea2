// Stand-in for MPAndroidChart's CombinedData: line data and bar data drawn on one chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class CombinedData extends ChartData<Object> {
    private LineData lineData;
    private BarData barData;

    public CombinedData() {
        super(new ArrayList<>());
    }

    public void setData(LineData data) {
        this.lineData = data;
    }

    public void setData(BarData data) {
        this.barData = data;
    }

    public LineData getLineData() {
        return lineData;
    }

    public BarData getBarData() {
        return barData;
    }
}
