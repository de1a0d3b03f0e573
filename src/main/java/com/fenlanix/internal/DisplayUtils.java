/*
 * Stateless helpers over AppContext. Name lookups go through ResourceIds by kind, with drawables
 * resolved through its own getDrawableId. Display metrics and the minimum fling speed come from
 * the application's resources and ViewConfiguration, and every call reads the application that
 * BaseApplication passes to AppContext in onCreate.
 */
package com.fenlanix.internal;

import android.util.DisplayMetrics;
import android.view.ViewConfiguration;

/**
 * Looks up the library's layouts, ids, animations and drawables by name through ResourceIds, and
 * reads the display's metrics and fling speed.
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /**
     * Id of the layout with this name, 0 when there is none.
     */
    public static int getLayoutId(String layoutName) {
        return ResourceIds.lookupId(ResourceType.Kind.LAYOUT, layoutName);
    }

    /**
     * Id of the view id resource with this name, 0 when there is none.
     */
    public static int getViewId(String idName) {
        return ResourceIds.lookupId(ResourceType.Kind.ID, idName);
    }

    /**
     * Id of the animation with this name, 0 when there is none.
     */
    public static int getAnimId(String animName) {
        return ResourceIds.lookupId(ResourceType.Kind.ANIM, animName);
    }

    /**
     * Id of the drawable with this name, 0 when there is none.
     */
    public static int getDrawableId(String drawableName) {
        return ResourceIds.getDrawableId(drawableName);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return AppContext.getApplication().getResources().getDisplayMetrics();
    }

    /**
     * The least speed, in pixels per second, that counts as a fling on this display.
     */
    public static int getMinFlingVelocity() {
        // getScaledMinimumFlingVelocity already scales by the display's density, so the value fits
        // this display.
        return ViewConfiguration.get(AppContext.getApplication()).getScaledMinimumFlingVelocity();
    }

    /**
     * Qualifies a resource name with the app's package ("package:name"), so that it resolves among
     * the app's resources and never the framework's. A name that is already qualified is kept.
     */
    public static String prefixWithPackageName(String resourceName) {
        // Any colon counts as qualified, so "android:foo" stays with the framework package, while
        // "icon" becomes the app package followed by ":icon".
        if (resourceName.indexOf(':') >= 0) {
            return resourceName;
        }
        return AppContext.getPackageName() + ":" + resourceName;
    }
}
