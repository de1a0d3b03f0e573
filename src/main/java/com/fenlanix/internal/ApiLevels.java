package com.fenlanix.internal;

import android.os.Build;

/**
 * Utility methods to check availability of SDK APIs
 */
public final class ApiLevels {

    /**
     * False below Honeycomb, so callers need a fallback path there.
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
