/*
 * Stand-in for the Google AdMob SDK's com.google.ads.AdSize, because that SDK is not served by
 * any registry here. An ad service: a plain stand-in that lets the app's code run.
 */
package com.google.ads;

public final class AdSize {

    /** The standard 320x50 dp phone banner. */
    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Width and height are dropped here, whereas the SDK's AdSize keeps them and returns them from
     * getWidth and getHeight.
     */
    public AdSize(int width, int height) {
    }
}
