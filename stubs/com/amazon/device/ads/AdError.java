/*
 * Stand-in for the Amazon Mobile Ads SDK's com.amazon.device.ads.AdError, because that SDK is not
 * served by any registry here. An ad service: a plain stand-in that lets the app's code run.
 */
package com.amazon.device.ads;

/** What a failed load reports; nothing here reads it. */
public class AdError {
}
