// Stand-in for MPAndroidChart's Entry: an x, y point with optional data and icon.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/**
 * X, y and data are fixed once built; the library lets each be set later.
 */
public class Entry {
    private final float x;
    private final float y;
    private final Object data;
    private Drawable icon;

    public Entry(float x, float y) {
        this(x, y, null);
    }

    Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
