package com.fenlanix.internal;

import android.view.View;

final class ZoomAnimatorListener extends AnimatorListenerCompat {

  final ImageZoomClickListener holder;

  ZoomAnimatorListener(ImageZoomClickListener holder) {
    this.holder = holder;
  }

  @Override
  public final void onAnimationEnd() {
    holder.imageView.clearAnimation();
    ViewHelperCompat.setAlpha(holder.fadeView, 1.0F);
    holder.imageView.setVisibility(View.GONE);
    holder.fragment.animator = null;
  }

  /**
   * Cancel repeats the end cleanup, so an interrupted zoom still hides the image and restores the
   * faded view.
   */
  @Override
  public final void onAnimationCancel(AnimatorCompat animator) {
    holder.imageView.clearAnimation();
    ViewHelperCompat.setAlpha(holder.fadeView, 1.0F);
    holder.imageView.setVisibility(View.GONE);
    holder.fragment.animator = null;
  }
}
