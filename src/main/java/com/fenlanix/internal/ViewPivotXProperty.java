/*
 * Reads box the view's pivot x into a Float and writes set it. Each goes through a
 * ViewPropertyHelper made for that call, and a non-View target throws ClassCastException.
 */
package com.fenlanix.internal;

import android.view.View;

/**
 * Same as the alpha property, but it reads and writes the helper's pivot x on a View target.
 */
final class ViewPivotXProperty extends FloatPropertyBase {
    ViewPivotXProperty(String name) {
        super(name);
    }

    @Override
    public final Object getValue(Object target) {
        return Float.valueOf(ViewPropertyHelper.forView((View) target).getPivotX());
    }

    @Override
    public final void setValue(Object target, float value) {
        ViewPropertyHelper.forView((View) target).setPivotX(value);
    }
}
