package com.fenlanix.internal;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

/**
 * Draws a wrapped drawable tinted by a ColorStateList. When the tint for the current state is not
 * transparent, the wrapped drawable is rendered into a cached bitmap the size of the bounds and
 * drawn with a paint whose MULTIPLY color filter carries that tint. With no filter, the wrapped
 * drawable draws directly and the cache is not used. setBounds drops the cache, level and state
 * changes re-render it, and setState recomputes the filter from the tint list.
 */
public final class ColorTintDrawable extends DrawableWrapper {

    /**
     * Never null after construction, because setTintList substitutes a transparent list for null.
     */
    private ColorStateList tint;
    /**
     * Held softly so memory pressure can reclaim it; draw re-renders when it is gone.
     */
    private SoftReference<Bitmap> cachedBitmap;
    /**
     * One canvas reused for every render, pointed at the current cache bitmap each time.
     */
    private final Canvas cacheCanvas;
    /**
     * Scratch rect for bounds; renderTinted also synchronizes on it.
     */
    private final Rect tmpBounds;
    /**
     * Whether this paint has a color filter decides if draw goes through the bitmap cache.
     */
    private final Paint paint;

    public ColorTintDrawable(Drawable wrapped) {

        // A transparent tint means no color filter, so the drawable draws untinted until a tint is
        // set.
        this(wrapped, ColorStateList.valueOf(Color.TRANSPARENT));
    }

    private ColorTintDrawable(Drawable wrapped, ColorStateList tint) {
        super(wrapped);
        cacheCanvas = new Canvas();
        tmpBounds = new Rect();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        setTintList(tint);
    }

    public void setTintList(ColorStateList tint) {
        this.tint = tint != null ? tint : ColorStateList.valueOf(Color.TRANSPARENT);
        ColorStateList tintList = this.tint;
        // Uses the color for the current state, falling back to the list default; e.g. a list with
        // pressed red and default blue gives blue while not pressed.
        applyTintColor(tintList.getColorForState(getState(), tintList.getDefaultColor()));
        invalidateSelf();
    }

    /**
     * Recycles the previous cache before replacing it, so each drawable keeps at most one cached
     * bitmap; null just drops the cache.
     */
    private void setCachedBitmap(Bitmap bitmap) {
        Bitmap cachedBmp = getCachedBitmap();
        if (cachedBmp != null) {
            cachedBmp.recycle();
            cachedBitmap = null;
        }
        if (bitmap != null) {
            cachedBitmap = new SoftReference<Bitmap>(bitmap);
        }
    }

    private static boolean isEmptyRect(Rect bounds) {
        return bounds.width() <= 0 || bounds.height() <= 0;
    }

    private Bitmap getCachedBitmap() {
        return cachedBitmap != null ? cachedBitmap.get() : null;
    }

    /**
     * MULTIPLY multiplies every channel, alpha included, by the tint: a white pixel under tint
     * 0xFF3366CC becomes 0xFF3366CC and black stays black. Transparent clears the filter.
     */
    private void applyTintColor(int color) {
        if (color != Color.TRANSPARENT) {
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        } else {
            paint.setColorFilter(null);
        }
    }

    /**
     * Renders the wrapped drawable into the cache, reallocating when the cache is missing,
     * recycled or not the size of the bounds. Translating by -left,-top moves content drawn at the
     * bounds to the bitmap origin; e.g. bounds (10,20)-(110,70) use a 100x50 bitmap. Empty bounds
     * leave the cache as it is.
     */
    private void renderTinted() {
        synchronized (tmpBounds) {
            Rect bounds = tmpBounds;
            copyBounds(bounds);
            if (isEmptyRect(bounds)) {
                return;
            }
            Bitmap cacheBitmap = getCachedBitmap();
            if (cacheBitmap == null || cacheBitmap.isRecycled() || cacheBitmap.getWidth() != bounds.width()
                    || cacheBitmap.getHeight() != bounds.height()) {
                if (cacheBitmap != null && !cacheBitmap.isRecycled()) {
                    cacheBitmap.recycle();
                }

                cacheBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                setCachedBitmap(cacheBitmap);
            }

            // A reused bitmap still holds the previous render, so it is cleared before drawing.
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            Canvas canvas = cacheCanvas;
            canvas.setBitmap(cacheBitmap);
            canvas.save();
            canvas.translate(-bounds.left, -bounds.top);
            wrapped.draw(canvas);
            canvas.restore();
        }
    }

    public void setTintColor(int color) {
        setTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void draw(Canvas canvas) {
        Drawable drawable = wrapped;
        if (drawable != null) {
            Rect bounds = tmpBounds;
            copyBounds(bounds);
            // With no filter or empty bounds there is nothing to tint, so the wrapped drawable
            // draws straight onto the target canvas.
            if (paint.getColorFilter() == null || isEmptyRect(bounds)) {
                drawable.draw(canvas);
            } else {
                Bitmap cache = getCachedBitmap();
                // Only a missing or recycled cache is rendered here; otherwise the last render is
                // drawn again.
                if (cache == null || cache.isRecycled()) {
                    renderTinted();
                    cache = getCachedBitmap();
                }
                // A null source rect draws the whole bitmap into bounds, and the paint's filter
                // applies the tint.
                canvas.drawBitmap(cache, null, bounds, paint);
            }
        }
    }

    @Override
    public boolean isStateful() {
        // Also stateful when only the tint list varies by state, so setState still reaches this
        // drawable.
        return super.isStateful() | tint.isStateful();
    }

    @Override
    protected boolean onLevelChange(int level) {
        // super forwards the level to the wrapped drawable; its answer decides whether the cache
        // is redrawn.
        boolean changed = super.onLevelChange(level);
        if (changed) {
            renderTinted();
            invalidateSelf();
        }

        return changed;
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        // Drops the cache on every call, even with unchanged bounds, so the next tinted draw
        // renders at the current size.
        setCachedBitmap(null);
    }

    @Override
    public boolean setState(int[] stateSet) {
        // super forwards to the wrapped drawable, so true means the wrapped content changed and
        // the cache must be re-rendered.
        boolean stateChange = super.setState(stateSet);
        int curTint = paint.getColor();
        ColorStateList tintList = tint;
        int newTint = tintList.getColorForState(stateSet, tintList.getDefaultColor());
        boolean tintChanged = curTint != newTint;
        boolean redraw = stateChange || tintChanged;
        if (stateChange) {
            renderTinted();
        }
        if (tintChanged) {
            applyTintColor(newTint);
        }
        if (redraw) {
            invalidateSelf();
        }
        // True tells the caller that this drawable's appearance changed.
        return redraw;
    }
}
