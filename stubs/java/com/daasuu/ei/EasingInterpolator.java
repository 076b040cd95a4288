// Stand-in for com.daasuu:EasingInterpolator (not served): an Interpolator computing the Penner
// easing curve of the given Ease over input 0..1.
package com.daasuu.ei;

import android.view.animation.Interpolator;

public class EasingInterpolator implements Interpolator {

    private static final double BACK_OVERSHOOT = 1.70158;

    private final Ease ease;

    public EasingInterpolator(Ease ease) {
        this.ease = ease;
    }

    @Override
    public float getInterpolation(float input) {
        double t = input;
        switch (ease) {
            case QUART_OUT:
                t -= 1;
                return (float) (1 - t * t * t * t);
            case QUINT_OUT:
                t -= 1;
                return (float) (t * t * t * t * t + 1);
            case BACK_OUT:
                t -= 1;
                return (float) (t * t * ((BACK_OVERSHOOT + 1) * t + BACK_OVERSHOOT) + 1);
            case ELASTIC_OUT:
                return (float) elasticOut(t);
            case ELASTIC_IN_OUT:
                return (float) elasticInOut(t);
            default:
                return input;
        }
    }

    private static double elasticOut(double t) {
        if (t <= 0) return 0;
        if (t >= 1) return 1;
        double period = 0.3;
        double shift = period / 4;
        return Math.pow(2, -10 * t) * Math.sin((t - shift) * (2 * Math.PI) / period) + 1;
    }

    private static double elasticInOut(double t) {
        if (t <= 0) return 0;
        if (t >= 1) return 1;
        double period = 0.3 * 1.5;
        double shift = period / 4;
        // Both halves run over a doubled time scale; the first rises into the middle, the second
        // settles from it.
        t = t * 2 - 1;
        if (t < 0) {
            return -0.5 * Math.pow(2, 10 * t) * Math.sin((t - shift) * (2 * Math.PI) / period);
        }
        return 0.5 * Math.pow(2, -10 * t) * Math.sin((t - shift) * (2 * Math.PI) / period) + 1;
    }
}
