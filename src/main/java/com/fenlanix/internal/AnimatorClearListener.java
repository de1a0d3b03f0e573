package com.fenlanix.internal;

/**
 * Clears the running animator on end or cancel, so the next zoom click has nothing stale to
 * cancel.
 */
public final class AnimatorClearListener extends AnimatorListenerCompat {

  final BaseTipsFragment fragment;

  public AnimatorClearListener(BaseTipsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onAnimationEnd() {
    fragment.animator = null;
  }

  @Override
  public final void onAnimationCancel(AnimatorCompat animator) {
    fragment.animator = null;
  }
}
