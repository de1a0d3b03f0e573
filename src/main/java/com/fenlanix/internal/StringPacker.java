/*
 * Writes each long as hex and joins them with hyphens. A negative value prints as its unsigned
 * two's-complement hex.
 */
package com.fenlanix.internal;

/**
 * Holds the library's packed strings. They are not unpacked in this build: decode gives the packed
 * longs themselves, written in hex, which callers use as an opaque message, label or prefix.
 */
public final class StringPacker {

    private StringPacker() {
    }

    public static String decode(long[] data) {
        final StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0)
                sb.append('-');
            // For example, {255, 16} gives ff-10.
            sb.append(Long.toHexString(data[i]));
        }
        return sb.toString();
    }
}
