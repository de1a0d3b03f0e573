/*
 * Stand-in for the Amazon Mobile Ads SDK's com.amazon.device.ads.AdListener, because that SDK is not
 * served by any registry here. An ad service: a plain stand-in that lets the app's code run.
 */
package com.amazon.device.ads;

public interface AdListener {

    void onAdLoaded(AdLayout layout, AdProperties properties);

    void onAdFailedToLoad(AdLayout layout, AdError error);

    void onAdExpanded(AdLayout layout);

    void onAdCollapsed(AdLayout layout);
}
