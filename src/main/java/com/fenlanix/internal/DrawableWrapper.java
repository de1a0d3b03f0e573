package com.fenlanix.internal;

import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

/**
 * Base for drawables that decorate another: most queries and setters are forwarded to the wrapped
 * drawable. The wrapper registers itself as that drawable's callback, so its invalidation and
 * scheduling requests are raised as the wrapper's own and reach the wrapper's host. Bounds are
 * kept equal on both.
 */
public abstract class DrawableWrapper extends Drawable implements Drawable.Callback {
    /**
     * Package-private so subclasses here, such as ColorTintDrawable, can draw it directly;
     * assigned in the constructor.
     */
    Drawable wrapped;

    public DrawableWrapper(Drawable wrapped) {
        if (wrapped == null) {
            // Rejected up front, so the forwarding methods dereference wrapped without null
            // checks.
            throw new IllegalStateException("wrapped may not be null.");
        }
        this.wrapped = wrapped;
        // Replaces any callback the wrapped drawable had, so it reports to this wrapper instead of
        // a previous host.
        this.wrapped.setCallback(this);
    }

    public final Drawable getWrapped() {
        return wrapped;
    }

    @Override
    public int getChangingConfigurations() {
        return wrapped.getChangingConfigurations();
    }

    @Override
    public Drawable getCurrent() {
        return wrapped.getCurrent();
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getMinimumHeight() {
        return wrapped.getMinimumHeight();
    }

    @Override
    public int getMinimumWidth() {
        return wrapped.getMinimumWidth();
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public boolean getPadding(Rect padding) {
        return wrapped.getPadding(padding);
    }

    @Override
    public int[] getState() {
        // Reports the wrapped drawable's state rather than the wrapper's; ColorTintDrawable reads
        // it to pick its first tint.
        return wrapped.getState();
    }

    @Override
    public Region getTransparentRegion() {
        return wrapped.getTransparentRegion();
    }

    @Override
    public boolean isStateful() {
        return wrapped.isStateful();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Keeps the wrapped bounds equal to the wrapper's whenever Drawable reports a change.
        wrapped.setBounds(bounds);
    }

    @Override
    protected boolean onLevelChange(int newLevel) {
        // Drawable.setLevel has already stored the level on the wrapper; this forwards it and
        // reports whether the wrapped drawable changed.
        return wrapped.setLevel(newLevel);
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // The wrapped drawable's animation frames are scheduled as the wrapper's own, with the
        // same runnable and time.
        scheduleSelf(what, when);
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Sets the wrapped bounds even when the wrapper's bounds are unchanged and onBoundsChange
        // is not called.
        super.setBounds(left, top, right, bottom);
        wrapped.setBounds(left, top, right, bottom);
    }

    @Override
    public void setChangingConfigurations(int configs) {
        wrapped.setChangingConfigurations(configs);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        wrapped.setColorFilter(cf);
    }

    @Override
    public void setDither(boolean dither) {
        wrapped.setDither(dither);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setFilterBitmap(boolean filter) {
        wrapped.setFilterBitmap(filter);
    }

    @Override
    public boolean setState(int[] stateSet) {
        return wrapped.setState(stateSet);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // Non-short-circuit OR, so both drawables are updated; true if either visibility changed.
        return super.setVisible(visible, restart) | wrapped.setVisible(visible, restart);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
