/*
 * Ends a zoom started by ImageZoomClickListener in the same way whether it finishes or is
 * cancelled. The zoomed image is hidden, the fade view is made fully opaque again, and the
 * fragment's animator reference is cleared so the next click has nothing to cancel.
 */
package com.fenlanix.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ZoomAnimatorListener extends AnimatorListenerAdapter {

  final ImageZoomClickListener holder;

  ZoomAnimatorListener(ImageZoomClickListener holder) {
    this.holder = holder;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    holder.imageView.clearAnimation();
    holder.fadeView.setAlpha(1.0F);
    holder.imageView.setVisibility(View.GONE);
    holder.fragment.animator = null;
  }

  @Override
  public final void onAnimationCancel(Animator animator) {
    holder.imageView.clearAnimation();
    holder.fadeView.setAlpha(1.0F);
    holder.imageView.setVisibility(View.GONE);
    holder.fragment.animator = null;
  }
}
