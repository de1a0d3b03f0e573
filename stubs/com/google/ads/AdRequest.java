/*
 * Stand-in for the Google AdMob SDK's com.google.ads.AdRequest, because that SDK is not served by
 * any registry here. An ad service: a plain stand-in that lets the app's code run.
 */
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

    /** The id that marks the emulator as a test device. */
    public static final String TEST_EMULATOR = "TEST_EMULATOR";

    private final Set<String> testDevices = new HashSet<String>();

    public AdRequest addTestDevice(String testDevice) {
        testDevices.add(testDevice);
        return this;
    }

}
