package com.fenlanix.internal;

import android.view.View;

/**
 * Same as the first property, but it reads and writes the helper's third value on a View target.
 */
final class ViewFloatPropertyThird extends FloatPropertyBase {
    ViewFloatPropertyThird(String name) {
        super(name);
    }

    @Override
    public final Object getValue(Object target) {
        return Float.valueOf(ViewPropertyHelper.forView((View) target).getThirdValue());
    }

    @Override
    public final void setValue(Object target, float value) {
        ViewPropertyHelper.forView((View) target).setThirdValue(value);
    }
}
