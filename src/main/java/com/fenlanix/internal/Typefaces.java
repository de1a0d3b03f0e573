/*
 * Creates each font from the app's assets on first request and keeps it in a static array indexed
 * like FILES: 0 regular, 1 light, 2 bold.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's fonts from its assets, by the index of RobotoTextView's typeface attribute, each
 * loaded once.
 */
public final class Typefaces {

    private static final String[] FILES = { "fonts/Roboto-Regular.ttf", "fonts/Roboto-Light.ttf",
            "fonts/Roboto-Bold.ttf" };

    /**
     * Access is locked on this array, so concurrent first calls create a font only once. An index
     * outside 0 to 2 throws ArrayIndexOutOfBoundsException.
     */
    private static final Typeface[] CACHE = new Typeface[FILES.length];

    public static Typeface getTypeface(Context context, int typeface) {
        synchronized (CACHE) {
            if (CACHE[typeface] == null) {
                CACHE[typeface] = Typeface.createFromAsset(context.getAssets(), FILES[typeface]);
            }
            return CACHE[typeface];
        }
    }
}
