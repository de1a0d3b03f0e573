/*
 * A translation that keeps X fixed and moves the view up by a fifth of its own height, using a
 * BouncingInterpolator.
 */
package com.fenlanix.internal;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public final class SlideUpAnimation extends TranslateAnimation {

    public SlideUpAnimation() {
        super(
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_SELF, -0.2f);

        setInterpolator(new BouncingInterpolator());
    }
}
