package com.fenlanix.internal;

import android.view.View;

/**
 * Exposes the helper's first value as an animatable float; the target must be a View, or the cast
 * throws.
 */
final class ViewFloatPropertyFirst extends FloatPropertyBase {

    ViewFloatPropertyFirst(String name) {
        super(name);
    }

    @Override
    public final Object getValue(Object target) {
        return Float.valueOf(ViewPropertyHelper.forView((View) target).getFirstValue());
    }

    @Override
    public final void setValue(Object target, float value) {
        ViewPropertyHelper.forView((View) target).setFirstValue(value);
    }
}
