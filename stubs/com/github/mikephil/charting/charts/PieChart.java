// Stand-in for MPAndroidChart's PieChart: holds the slice settings it is given.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends PieRadarChartBase<PieData> {
    private boolean drawHole = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private Typeface entryLabelTypeface;
    private float minAngleForSlices = 0f;
    private boolean usePercentValues = false;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawHoleEnabled() {
        return drawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        this.drawHole = enabled;
    }

    public int getEntryLabelColor() {
        return entryLabelColor;
    }

    public void setEntryLabelColor(int color) {
        this.entryLabelColor = color;
    }

    public float getEntryLabelTextSize() {
        return entryLabelTextSize;
    }

    /**
     * Stored as given; MPAndroidChart converts the size from dp to pixels.
     */
    public void setEntryLabelTextSize(float size) {
        this.entryLabelTextSize = size;
    }

    public Typeface getEntryLabelTypeface() {
        return entryLabelTypeface;
    }

    public void setEntryLabelTypeface(Typeface typeface) {
        this.entryLabelTypeface = typeface;
    }

    public float getMinAngleForSlices() {
        return minAngleForSlices;
    }

    /**
     * Stored unclamped; MPAndroidChart limits the angle to between zero and half the chart's
     * maximum angle.
     */
    public void setMinAngleForSlices(float minAngle) {
        this.minAngleForSlices = minAngle;
    }

    public boolean isUsePercentValuesEnabled() {
        return usePercentValues;
    }

    public void setUsePercentValues(boolean enabled) {
        this.usePercentValues = enabled;
    }
}
