/*
 * Scales |sin(3πt)| by 1 - t, so the sine reaches 0 at t = 0, 1/3, 2/3 and 1. At t = 1/6 the
 * result is 1 × 5/6 ≈ 0.83.
 */
package com.fenlanix.internal;

import android.view.animation.Interpolator;

/**
 * Three hops of shrinking height: rises to 1 and lands back on 0 three times, ending at rest on 0.
 */
final class BouncingInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float t) {
        return (float) Math.abs(Math.sin(3 * Math.PI * t)) * (1f - t);
    }

}
