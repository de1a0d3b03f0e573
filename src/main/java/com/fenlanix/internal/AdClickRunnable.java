/*
 * Posts a click action event on the app event bus for the ad held by a gallery item view.
 */
package com.fenlanix.internal;

import com.fenlanix.lifetips.core.ads.model.AdUnit;
import com.fenlanix.lifetips.core.ui.AdImageView;

final class AdClickRunnable implements Runnable {

  final AdsGalleryFragment fragment;
  final AdImageView view;

  AdClickRunnable(AdsGalleryFragment fragment, AdImageView adView) {
    this.fragment = fragment;
    this.view = adView;
  }

  @Override
  public final void run() {
    // The ad is read when the runnable runs, not when it is created.
    AdUnit ad = view.getAdUnit();
    AppServices.getEventBus().post(new AdUnit.AdActionEvent(ad, AdUnit.AdActionEvent.ACTION_CLICK));
  }
}
