/*
 * Stateless check that asks the PackageManager whether the device declares the Google TV system
 * feature.
 */
package com.fenlanix.internal;

import android.content.pm.PackageManager;

/**
 * Checks on the kind of device the app runs on.
 */
public final class DeviceChecks {

    /**
     * Google TV devices, whose YouTube app is a separate package that takes no search intents
     * from other apps.
     */
    public static boolean isRestrictedDevice(PackageManager packageManager) {
        return packageManager.hasSystemFeature("com.google.android.tv");
    }
}
