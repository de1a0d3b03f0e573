/*
 * Holds its own list copy of a ValueBuilder's values, so later changes to the builder do not show
 * here.
 */
package com.fenlanix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The values a ValueBuilder collected.
 */
public final class ParameterValue {
    private final List<Object> values;

    public ParameterValue(ValueBuilder builder) {
        this.values = new ArrayList<Object>(builder.values);
    }
}
