// Stand-in for MPAndroidChart's ValueFormatter: turns axis and slice values into label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Locale;

public abstract class ValueFormatter {

    public String getAxisLabel(float value, AxisBase axis) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }

    public String getPieLabel(float value, PieEntry pieEntry) {
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}
