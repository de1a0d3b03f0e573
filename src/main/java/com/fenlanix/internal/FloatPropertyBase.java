/*
 * Bridges Property's boxed Float calls to two abstract methods: set unboxes the value and calls
 * setValue, and get casts whatever getValue returns to Float.
 */
package com.fenlanix.internal;

import android.util.Property;

/**
 * A float property of an object, so an ObjectAnimator can animate it. Subclasses read and write
 * the value; the boxed Property calls go through them.
 */
abstract class FloatPropertyBase extends Property<Object, Float> {

    FloatPropertyBase(String name) {
        super(Float.class, name);
    }

    public abstract Object getValue(Object target);

    public abstract void setValue(Object target, float value);

    @Override
    public Float get(Object target) {
        // getValue must return a Float, or this cast throws ClassCastException.
        return (Float) getValue(target);
    }

    @Override
    public void set(Object target, Float value) {
        // The value is unboxed here, so it must not be null.
        setValue(target, value.floatValue());
    }
}
