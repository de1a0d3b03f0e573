/*
 * Uses Locale.US for formatting, so numbers and other locale-dependent output look the same on
 * every device.
 */
package com.fenlanix.internal;

import java.util.Locale;

public final class StringTemplates {

    private StringTemplates() {
    }

    /**
     * Puts the parameters into the template's format specifiers (%s), in order.
     */
    public static String fill(String template, Object... parameters) {
        return String.format(Locale.US, template, parameters);
    }
}
