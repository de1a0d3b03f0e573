/*
 * Static math helpers.
 */
package com.fenlanix.internal;

public final class MathUtils {

    private MathUtils() {
    }

    /**
     * Returns value limited to the range min..max.
     */
    public static float clamp(float value, float min, float max) {
        // Assumes min <= max; otherwise a value below min returns min before max is checked.
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }
}
