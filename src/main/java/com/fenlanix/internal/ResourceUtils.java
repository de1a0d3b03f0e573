/*
 * Static helpers over the Application held by AppContext. Name-to-id lookups go to ResourceIds
 * with a Kind. The others read display density, ViewConfiguration values and manifest meta-data
 * afresh on every call, with nothing cached.
 */
package com.fenlanix.internal;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewConfiguration;

/**
 * Looks up the library's ids and attributes by name through ResourceIds, and reads the display
 * density, the touch constants and the manifest's meta-data.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * Id of the view id resource with this name, 0 when there is none.
     */
    public static int getViewId(String idName) {
        return ResourceIds.lookupId(ResourceType.Kind.ID, idName);
    }

    /**
     * Id of the attribute with this name, 0 when there is none.
     */
    public static int getAttrId(String attrName) {
        return ResourceIds.lookupId(ResourceType.Kind.ATTR, attrName);
    }

    public static float getDensity() {
        return AppContext.getApplication().getResources().getDisplayMetrics().density;
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 5 px.
     */
    public static int dpToPx(int dp) {
        // Adding 0.5 before truncation rounds halves up for positive values; a negative dp rounds
        // toward zero instead.
        return (int) (dp * getDensity() + 0.5f);
    }

    public static int getTouchSlop() {
        // Scaled for the display, in pixels.
        return ViewConfiguration.get(AppContext.getApplication()).getScaledTouchSlop();
    }

    /**
     * The greatest speed, in pixels per second, a fling is measured at on this display.
     */
    public static int getMaxFlingVelocity() {
        return ViewConfiguration.get(AppContext.getApplication()).getScaledMaximumFlingVelocity();
    }

    /**
     * The string under this key in the application's manifest meta-data, or null when there is
     * none.
     */
    public static String getMetaDataString(String key) {
        Application app = AppContext.getApplication();
        try {
            // GET_META_DATA is required; without it info.metaData stays null.
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // metaData is null when the manifest declares none; getString also gives null for a
            // key that holds a non-string value.
            return metaData != null ? metaData.getString(key) : null;
        }
        catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
