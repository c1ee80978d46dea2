// Stand-in for MPAndroidChart's PercentFormatter: slice values as percentages when the chart uses them.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.util.Locale;

/**
 * Unlike the library, numbers get no digit grouping: 1234.5 %, not 1,234.5 %.
 */
public class PercentFormatter extends ValueFormatter {
    private final PieChart pieChart;

    public PercentFormatter(PieChart pieChart) {
        this.pieChart = pieChart;
    }

    @Override
    public String getPieLabel(float value, PieEntry pieEntry) {
        if (pieChart != null && pieChart.isUsePercentValuesEnabled())
            return String.format(Locale.getDefault(), "%.1f %%", value);
        return super.getPieLabel(value, pieEntry);
    }
}
