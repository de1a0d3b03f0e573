/*
 * Picks the YouTube package name by device kind and asks the package manager for that package's
 * version code, so getVersion depends on getPackageName.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The YouTube app of this device.
 */
public final class YouTubeApps {

    public static String getPackageName(Context context) {
        // A device that DeviceChecks marks as restricted gets the googletv package; any other
        // device gets the standard one.
        return DeviceChecks.isRestrictedDevice(context.getPackageManager())
                ? "com.google.android.youtube.googletv" : "com.google.android.youtube";
    }

    /**
     * The installed app's version code; -1 when it is not installed.
     */
    public static int getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(getPackageName(context), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
