/*
 * Stand-in for the Google AdMob SDK's com.google.ads.AdView, because that SDK is not served by
 * any registry here. An ad service: a plain stand-in that lets the app's code run. It is an empty
 * view; with no ad network here, loading shows no ad.
 */
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    private AdRequest lastRequest;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        // The size and ad unit id are dropped here, whereas the SDK uses them to size the banner
        // and request its ad.
        super(activity);
    }

    /** Records the request; no ad network is reached, so no ad is shown. */
    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    /** Releases the banner: its views go and no request is kept. */
    public void destroy() {
        removeAllViews();
        lastRequest = null;
    }

    public AdRequest getLastRequest() {
        return lastRequest;
    }
}
