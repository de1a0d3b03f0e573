/*
 * Each get and set wraps the target in a new ViewPropertyHelper and delegates to it. getValue
 * boxes the float into a Float because its signature returns Object.
 */
package com.fenlanix.internal;

import android.view.View;

/**
 * Exposes the helper's alpha as an animatable float; the target must be a View, or the cast
 * throws.
 */
final class ViewAlphaProperty extends FloatPropertyBase {

    ViewAlphaProperty(String name) {
        super(name);
    }

    @Override
    public final Object getValue(Object target) {
        return Float.valueOf(ViewPropertyHelper.forView((View) target).getAlpha());
    }

    @Override
    public final void setValue(Object target, float value) {
        ViewPropertyHelper.forView((View) target).setAlpha(value);
    }
}
