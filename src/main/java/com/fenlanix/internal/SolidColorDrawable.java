/*
 * Fills its bounds with one ARGB color held in a shareable ColorState. baseColor is the color as
 * set, and currentColor is that color with its alpha scaled by setAlpha. The state also serves as
 * the ConstantState, so drawables made from it start with the same colors, and draw and getOpacity
 * look only at currentColor's alpha byte.
 */
package com.fenlanix.internal;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A {@link android.graphics.drawable.Drawable} that draws a single solid color.
 */
public final class SolidColorDrawable extends Drawable {

    static final class ColorState extends ConstantState {

        int changingConfigs;
        int baseColor;
        int currentColor;

        /**
         * A null source leaves both colors at 0, fully transparent; changingConfigs is never
         * copied.
         */
        ColorState(ColorState source) {
            if (source != null) {
                baseColor = source.baseColor;
                currentColor = source.currentColor;
            }
        }

        @Override
        public final int getChangingConfigurations() {
            return changingConfigs;
        }

        @Override
        public final Drawable newDrawable() {
            return new SolidColorDrawable(this);
        }

        @Override
        public final Drawable newDrawable(Resources resources) {
            return new SolidColorDrawable(this);
        }

    }

    private final Paint paint;

    private ColorState state;

    public SolidColorDrawable() {
        this(null);
    }

    /**
     * Sets the color to black.
     */
    public SolidColorDrawable(byte unused) {
        this(null);
        // A fresh state holds 0, so this branch runs and both colors become opaque black.
        if (state.baseColor != Color.BLACK || state.currentColor != Color.BLACK) {
            invalidateSelf();
            state.currentColor = Color.BLACK;
            state.baseColor = Color.BLACK;
        }
    }

    private SolidColorDrawable(ColorState source) {
        super();
        paint = new Paint();
        state = new ColorState(source);
    }

    SolidColorDrawable(ColorState state, byte unused) {
        this(state);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Nothing is drawn when the alpha byte is 0.
        if ((state.currentColor >>> 24) != 0) {
            paint.setColor(state.currentColor);
            canvas.drawRect(getBounds(), paint);
        }
    }

    /**
     * Combines the superclass's changing configurations with those stored in the state.
     */
    @Override
    public final int getChangingConfigurations() {
        return super.getChangingConfigurations() | state.changingConfigs;
    }

    @Override
    public final ConstantState getConstantState() {
        // Stores the combined flags in the state before sharing it.
        state.changingConfigs = getChangingConfigurations();
        return state;
    }

    @Override
    public final int getOpacity() {
        int opacity;
        // The top 8 bits hold the alpha: 255 is opaque, 0 is transparent, and anything else is
        // translucent.
        switch (state.currentColor >>> 24) {
            case 255:
                opacity = PixelFormat.OPAQUE;
                break;
            case 0:
                opacity = PixelFormat.TRANSPARENT;
                break;
            default:
                opacity = PixelFormat.TRANSLUCENT;
                break;
        }
        return opacity;
    }

    @Override
    public final void setAlpha(int i) {
        // Scale the base color's alpha by the given alpha.
        final int alpha = (i + (i >> 7)) * (state.baseColor >>> 24) >> 8;

        final int oldColor = state.currentColor;
        // << 8 >>> 8 clears the base alpha byte but keeps the RGB, and the scaled alpha goes into
        // the top byte.
        state.currentColor = (state.baseColor << 8 >>> 8) | (alpha << 24);
        if (oldColor != state.currentColor) {
            // Only a real change triggers a redraw.
            invalidateSelf();
        }
    }

    /**
     * This drawable does not respond to color filters.
     */
    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

}
