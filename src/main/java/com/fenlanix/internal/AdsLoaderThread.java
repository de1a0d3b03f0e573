/*
 * Saves the fragment's ads list to the preferences cache off the calling thread, reading the list
 * only when the thread runs.
 */
package com.fenlanix.internal;

import java.util.ArrayList;

final class AdsLoaderThread extends Thread {

  final AdsGalleryFragment fragment;

  AdsLoaderThread(AdsGalleryFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    AppServices.getAppPreferences().setCachedAdUnits((ArrayList) fragment.ads);
  }
}
