package com.fenlanix.internal;

import android.view.View;

/**
 * Same as the first property, but it reads and writes the helper's fourth value on a View target.
 */
final class ViewFloatPropertyFourth extends FloatPropertyBase {
    ViewFloatPropertyFourth(String name) {
        super(name);
    }

    @Override
    public final Object getValue(Object target) {
        return Float.valueOf(ViewPropertyHelper.forView((View) target).getFourthValue());
    }

    @Override
    public final void setValue(Object target, float value) {
        ViewPropertyHelper.forView((View) target).setFourthValue(value);
    }
}
