/*
 * Stateless interpolator for view animations.
 */
package com.fenlanix.internal;

import android.view.animation.Interpolator;

/**
 * Starts fast and slows down to the end, following 1 - (1 - t)^5.
 */
final class DecelerateQuintInterpolator implements Interpolator {

    @Override
    public final float getInterpolation(float t) {
        final float r = 1f - t;
        // Worked example: at t = 0.5, r^5 = 0.03125, so the result is 0.96875, meaning most of the
        // motion is done by halfway.
        return 1f - r * r * r * r * r;
    }

}
