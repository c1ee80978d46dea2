// Stand-in for MPAndroidChart's ColorTemplate; only the palette this app uses.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    private ColorTemplate() {
    }

    public static final int[] JOYFUL_COLORS = {
            0xFFD9507F, 0xFFFB9A3C, 0xFFF6D54A, 0xFF6AB86E, 0xFF3FA7D6
    };
}
