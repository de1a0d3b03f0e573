/*
 * Putting a name again replaces its value but keeps its first position.
 */
package com.fenlanix.internal;

import java.util.LinkedHashMap;

/**
 * Named parameters in the order they were put.
 */
public class ParameterSet extends LinkedHashMap<String, ParameterValue> {

    public ParameterSet() {
        super();
    }
}
