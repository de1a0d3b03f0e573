/*
 * isTrue compares exactly, so " TRUE " counts as true only after normalize has turned it into
 * true.
 */
package com.fenlanix.internal;

import java.util.Locale;

/**
 * Reads flag values from the licence server's reply.
 */
final class ValueParser {

    private ValueParser() {
    }

    /**
     * Trims and lower-cases; null stays null.
     */
    static String normalize(String value) {
        return value == null ? null : value.trim().toLowerCase(Locale.US);
    }

    /**
     * Only the exact texts "true" and "1" are true.
     */
    static boolean isTrue(String value) {
        return "true".equals(value) || "1".equals(value);
    }
}
