/*
 * Acts only on a click on the gallery's selected ad. It slides that view up for two seconds with
 * scrolling locked, then posts the ad click event after the same two seconds through the
 * fragment's handler.
 */
package com.fenlanix.internal;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

import com.fenlanix.lifetips.core.ui.AdImageView;

final class GalleryItemClickListener implements AdapterView.OnItemClickListener {

  final AdsGalleryFragment fragment;

  GalleryItemClickListener(AdsGalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    int selected = adapter.getSelectedItemPosition();
    // A click on any other position, or on a view that is not an AdImageView, is ignored.
    if (position == selected && view instanceof AdImageView) {
      AdImageView adView = (AdImageView) view;
      Animation anim = new SlideUpAnimation();
      anim.setDuration(2000L);
      anim.setAnimationListener(new AdAnimationListener(fragment));
      adView.startAnimation(anim);
      // The delay matches the animation duration, so the click event is posted as the slide ends.
      fragment.handler.postDelayed(new AdClickRunnable(fragment, adView), 2000L);
    }
  }
}
