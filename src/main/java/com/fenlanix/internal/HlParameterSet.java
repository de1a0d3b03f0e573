/*
 * A parameter set with one "hl" entry, set to the given integer id.
 */
package com.fenlanix.internal;

public final class HlParameterSet extends ParameterSet {
    public HlParameterSet(int id) {
        super();
        put("hl", new ParameterValue(new ValueBuilder().add(Integer.valueOf(id))));
    }
}
