// Stand-in for MPAndroidChart's RadarDataSet.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Width is kept raw; the library clamps it to 0–10, in pixels.
 */
public class RadarDataSet extends DataSet<RadarEntry> {
    private float lineWidth = 2.5f;
    private boolean drawFilled = false;

    public RadarDataSet(List<RadarEntry> entries, String label) {
        super(entries, label);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        this.lineWidth = width;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setDrawFilled(boolean enabled) {
        this.drawFilled = enabled;
    }
}
