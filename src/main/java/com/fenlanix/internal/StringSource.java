package com.fenlanix.internal;

/**
 * Supplies the strings ActionFactory hands to Guard.check.
 */
public interface StringSource {
    String getName();

    String getTag();

    String getPath();

    String getType();

    String getValue();
}
