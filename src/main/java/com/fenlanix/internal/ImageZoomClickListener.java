/*
 * Animates an image view to a target rectangle's top-left corner and a given scale, first
 * cancelling any animation the fragment still runs. The running set is stored on the fragment so
 * the next click can cancel it. ZoomAnimatorListener hides the image and restores the fade view
 * when the set ends or is cancelled.
 */
package com.fenlanix.internal;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public final class ImageZoomClickListener implements View.OnClickListener {

  final BaseTipsFragment fragment;
  final ImageView imageView;
  final Rect bounds;
  final float scale;
  final ImageView fadeView;

  public ImageZoomClickListener(BaseTipsFragment fragment, ImageView imageView, Rect bounds, float scale, ImageView fadeView) {
    this.fragment = fragment;
    this.imageView = imageView;
    this.bounds = bounds;
    this.scale = scale;
    this.fadeView = fadeView;
  }

  @Override
  public final void onClick(View v) {
    if (fragment.animator != null) {
      // Cancelling fires the old set's listener, which sets the field to null before the new set
      // is stored below.
      fragment.animator.cancel();
    }
    AnimatorSet set = new AnimatorSet();
    // x and y go to the rectangle's left and top edges, and both axes use the same scale; a scale
    // of 1, for example, leaves the image unscaled.
    set.play(ObjectAnimator.ofFloat(imageView, "x", new float[] { bounds.left })).with(ObjectAnimator.ofFloat(imageView, "y", new float[] { bounds.top })).with(ObjectAnimator.ofFloat(imageView, "scaleX", new float[] { scale })).with(ObjectAnimator.ofFloat(imageView, "scaleY", new float[] { scale }));
    set.setDuration(fragment.animDuration);
    set.setInterpolator(new DecelerateInterpolator());
    set.addListener(new ZoomAnimatorListener(this));
    set.start();
    fragment.animator = set;
  }
}
