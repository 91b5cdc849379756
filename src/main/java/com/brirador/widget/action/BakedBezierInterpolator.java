package com.brirador.widget.action;

import android.view.animation.Interpolator;

/**
 * Ease-out curve of the cubic Bezier (0,0) (0.4,0) (0.2,1) (1,1), sampled once into a table and
 * read back with linear interpolation between samples.
 */
public final class BakedBezierInterpolator implements Interpolator {

    private static final int SAMPLES = 101;
    private static final float[] VALUES = new float[SAMPLES];
    private static final BakedBezierInterpolator INSTANCE = new BakedBezierInterpolator();

    static {
        // Walk the curve parameter finely and record y at each x sample.
        int next = 0;
        for (int i = 0; i <= 10000 && next < SAMPLES; i++) {
            float t = i / 10000f, u = 1 - t;
            float x = 3 * u * u * t * 0.4f + 3 * u * t * t * 0.2f + t * t * t;
            float y = 3 * u * t * t + t * t * t;
            while (next < SAMPLES && x >= next / (float) (SAMPLES - 1)) {
                VALUES[next++] = y;
            }
        }
        while (next < SAMPLES) VALUES[next++] = 1f;
    }

    public static BakedBezierInterpolator getInstance() {
        return INSTANCE;
    }

    private BakedBezierInterpolator() {
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1f) return 1f;
        if (input <= 0f) return 0f;
        float pos = input * (SAMPLES - 1);
        int i = (int) pos;
        return VALUES[i] + (VALUES[i + 1] - VALUES[i]) * (pos - i);
    }
}
