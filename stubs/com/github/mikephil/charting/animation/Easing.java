// Stand-in for MPAndroidChart's Easing; only what this app calls.
package com.github.mikephil.charting.animation;

public class Easing {

    public interface EasingFunction {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutQuad =
            input -> input < 0.5f ? 2f * input * input : -1f + (4f - 2f * input) * input;
}
