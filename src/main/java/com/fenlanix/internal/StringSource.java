package com.fenlanix.internal;

/**
 * Supplies the strings ActionFactory hands to UpdateChecker.check.
 */
public interface StringSource {
    String getName();

    String getTag();

    String getPath();

    String getType();

    String getValue();
}
