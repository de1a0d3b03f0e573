/*
 * Compares the running device's API level with a required minimum, so callers can guard newer
 * platform calls.
 */
package com.fenlanix.internal;

import android.os.Build;

/**
 * Checks which SDK APIs the device offers.
 */
public final class SdkVersion {

    private SdkVersion() {
    }

    /**
     * True when the device runs API level apiLevel or later, for example 11 for Honeycomb.
     */
    public static boolean isAtLeastApi(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
