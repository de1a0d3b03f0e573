/*
 * Keeps the SDK's process-wide settings in static fields. initialize stores the application
 * context and API key, then sets up DeviceInfo and points AssetStore at the app's files directory.
 * The getters and isDisabled read that shared state later.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Settings of the Tap for Tap mediation SDK: its API key, test mode and the context its request
 * body is read from. Requests are disabled until initialize has run.
 */
public final class SdkConfig {

    /** The plugin wrapping the SDK and its version; the app calls the SDK directly. */
    static String plugin = "none";
    static String pluginVersion = "none";

    private static Context context;
    private static String apiKey;

    private SdkConfig() {
    }

    public static void initialize(final Context context, final String apiKey) {
        // The application context, so that no Activity is held by this static field.
        SdkConfig.context = context.getApplicationContext();
        SdkConfig.apiKey = apiKey;
        // DeviceInfo gets the context exactly as the caller passed it, not its application
        // context.
        DeviceInfo.init(context);
        AssetStore.setDirectory(SdkConfig.context.getFilesDir());
    }

    static Context getContext() {
        return context;
    }

    static String getApiKey() {
        return apiKey;
    }

    /**
     * Calling initialize with a null key still leaves requests disabled.
     */
    static boolean isDisabled() {
        return context == null || apiKey == null;
    }

    /**
     * A debuggable build asks for test ads.
     */
    static boolean isTest() {
        // Needs initialize to have run first, because context is null before that and this read
        // would throw.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
