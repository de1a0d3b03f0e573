package com.fenlanix.internal;

import android.graphics.Color;

/**
 * Stateless colour helpers, offered only as static methods.
 */
public final class ColorUtils {

    private ColorUtils() {
    }

    /**
     * An opaque grey whose channels are all brightness (0..1) of full: 0 is black, 1 is white and
     * 0.5 gives 0xFF808080.
     */
    public static int whiteAtBrightness(float brightness) {
        // The level is rounded to the nearest whole value: 0.25 gives 63.75, which rounds to 64
        // (0x40), for 0xFF404040.
        int level = Math.round(brightness * 255.0f);
        return Color.rgb(level, level, level);
    }
}
