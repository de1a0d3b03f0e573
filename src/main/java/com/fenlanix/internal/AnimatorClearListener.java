/*
 * Clears a tips fragment's animator reference when its animation ends or is cancelled, so a later
 * click finds no running animation to cancel.
 */
package com.fenlanix.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorClearListener extends AnimatorListenerAdapter {

  final BaseTipsFragment fragment;

  public AnimatorClearListener(BaseTipsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    fragment.animator = null;
  }

  @Override
  public final void onAnimationCancel(Animator animator) {
    fragment.animator = null;
  }
}
