/*
 * Locks gallery scrolling while an ad's click animation runs and unlocks it when the animation
 * ends, by casting the fragment's gallery to a scroll control.
 */
package com.fenlanix.internal;

import android.view.animation.Animation;

final class AdAnimationListener implements Animation.AnimationListener {

  final AdsGalleryFragment fragment;

  AdAnimationListener(AdsGalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onAnimationEnd(Animation animation) {
    ((ScrollControls.ScrollControl)fragment.gallery).setScrollingEnabled(true);
  }

  /**
   * A repeat changes nothing, so the lock set at start holds until the end.
   */
  @Override
  public final void onAnimationRepeat(Animation animation) {}

  @Override
  public final void onAnimationStart(Animation animation) {
    ((ScrollControls.ScrollControl)fragment.gallery).setScrollingEnabled(false);
  }
}
