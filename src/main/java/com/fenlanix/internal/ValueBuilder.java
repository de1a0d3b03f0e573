/*
 * add appends to the list in order and returns the builder, so calls chain; null and duplicate
 * values are kept.
 */
package com.fenlanix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the values of one parameter, in order.
 */
public final class ValueBuilder {
    final List<Object> values = new ArrayList<Object>();

    public ValueBuilder add(Object value) {
        values.add(value);
        return this;
    }
}
