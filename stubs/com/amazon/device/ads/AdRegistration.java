/*
 * Stand-in for the Amazon Mobile Ads SDK's com.amazon.device.ads.AdRegistration, because that SDK is not
 * served by any registry here. An ad service: a plain stand-in that lets the app's code run.
 */
package com.amazon.device.ads;

public final class AdRegistration {

    private static String appKey;

    private AdRegistration() {
    }

    public static void setAppKey(String key) {
        // In this stub the key is only kept and never read, whereas the SDK sends it with its ad
        // requests.
        appKey = key;
    }

}
