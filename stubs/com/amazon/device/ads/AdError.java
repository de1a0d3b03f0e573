/*
 * Stand-in for the Amazon Mobile Ads SDK's com.amazon.device.ads.AdError, because that SDK is not
 * served by any registry here. An ad service: a plain stand-in that lets the app's code run.
 */
package com.amazon.device.ads;

public class AdError {

    private final int code;
    private final String message;

    AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }


    public String getMessage() {
        return message;
    }
}
