/*
 * Constants shared across the app; the private constructor keeps the class from being
 * instantiated.
 */
package com.fenlanix.internal;

public final class AppConstants {

    /**
     * Password of the encrypted preferences that cache the ad units.
     */
    public static final String CACHE_SECRET = "tcta.cache.adunits";

    private AppConstants() {
    }
}
