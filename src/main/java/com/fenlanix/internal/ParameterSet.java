package com.fenlanix.internal;

import java.util.LinkedHashMap;

/**
 * Named parameters in the order they were put, written out as name=value pairs joined by '&'.
 */
public class ParameterSet extends LinkedHashMap<String, ParameterValue> {

    public ParameterSet() {
        super();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<String, ParameterValue> entry : entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }
}
