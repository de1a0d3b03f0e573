/*
 * Reads box the view's pivot y into a Float and writes set it. Each goes through a
 * ViewPropertyHelper made for that call, and a non-View target throws ClassCastException.
 */
package com.fenlanix.internal;

import android.view.View;

/**
 * Same as the alpha property, but it reads and writes the helper's pivot y on a View target.
 */
final class ViewPivotYProperty extends FloatPropertyBase {
    ViewPivotYProperty(String name) {
        super(name);
    }

    @Override
    public final Object getValue(Object target) {
        return Float.valueOf(ViewPropertyHelper.forView((View) target).getPivotY());
    }

    @Override
    public final void setValue(Object target, float value) {
        ViewPropertyHelper.forView((View) target).setPivotY(value);
    }
}
