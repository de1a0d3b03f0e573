package com.fenlanix.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * The values a ValueBuilder collected, written out joined by commas.
 */
public final class ParameterValue {
    private final List<Object> values;

    public ParameterValue(ValueBuilder builder) {
        this.values = new ArrayList<Object>(builder.values);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(values.get(i));
        }
        return sb.toString();
    }
}
