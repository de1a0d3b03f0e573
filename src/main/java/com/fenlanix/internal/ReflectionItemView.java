/*
 * Wraps at most one child and can paint a mirrored copy of it underneath, fading out along a
 * gradient. onMeasure adds two floor gaps plus a share of the child's height, and onLayout keeps
 * the child above that band and records reflectionRect. drawChild renders the child into a bitmap
 * canvas leased from a CanvasCache, mirrors it into the band and masks the band with the gradient
 * built by setReflectionStrength. It then copies the result to the real canvas, optionally tinted
 * or faded. The reflected path runs only while reflected is set and the height factor is above
 * zero; otherwise drawing goes straight to FrameLayout.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DrawFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

public final class ReflectionItemView extends FrameLayout implements WrappedView, CanvasCache.CacheOwner {
    private static final LayoutParams DEFAULT_PARAMS;

    /**
     * Used only on the plain path. PaintFlagsDrawFilter clears and then sets ANTI_ALIAS_FLAG, so
     * every paint used for the children draws anti-aliased.
     */
    private static final DrawFilter DRAW_FILTER;

    static {
        // Both dimensions are WRAP_CONTENT. Every child added without its own params gets a copy
        // of this instance.
        DEFAULT_PARAMS = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        DRAW_FILTER = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG);
    }

    private final Action drawState;
    /**
     * Pixels reserved twice in the measured height; the reflection band starts this far below the
     * child's area.
     */
    private int floorGap;
    private boolean reflected;
    /**
     * Height left for the reflection after resolveSize in onMeasure; onLayout subtracts it
     * together with the gaps.
     */
    private int reflectionSpace;
    /**
     * Alpha from 0 to 1 at the top of the mask gradient; only setReflectionStrength changes it,
     * keeping it in step with reflectionGradient.
     */
    private float reflectionStrength;
    /**
     * Share from 0 to 1 of the child's measured height given to the reflection; 0 turns the
     * reflected path off.
     */
    private float reflectionHeightFactor;
    /**
     * Vertical gradient over y 0..1, stretched to the band height in drawChild through its local
     * matrix.
     */
    private LinearGradient reflectionGradient;
    private final Matrix reflectionMatrix;
    /**
     * Reused for the canvas clip in dispatchDraw and as the blit destination in drawChild.
     */
    private final android.graphics.Rect clipBounds;
    private final android.graphics.Rect reflectionRect;
    private final android.graphics.Rect visibleReflectionRect;
    /**
     * Holds first the widened request sent to the cache, then the leased canvas's clip, which
     * becomes the blit source.
     */
    private final android.graphics.Rect sourceRect;
    private final android.graphics.Rect itemBounds;
    private final android.graphics.Rect visibleBounds;
    private final Point tempPoint;
    /**
     * Message for the exception addView throws when a child is already present; built once per
     * instance by StringDecoder.
     */
    private final String addViewErrorMessage;
    /**
     * 0 leaves the copy unchanged, 1 multiplies it by a colour derived from effectStrength, and 2
     * lowers its alpha by effectStrength; any other value acts like 0.
     */
    private int effectType;
    private float effectStrength;
    /**
     * Reset by getEffectPaint before each blit, so an effect from an earlier draw never carries
     * over.
     */
    private final Paint effectPaint;
    /**
     * DST_IN keeps the pixels already drawn and scales their alpha by the shader's alpha, which
     * turns the gradient into a fade mask.
     */
    private final Paint maskPaint;
    /**
     * Fetched lazily by getGraphicCache and handed back in onDetachedFromWindow.
     */
    private CanvasCache graphicCache;
    /**
     * Result of the previous super.drawChild call, compared with the next one to decide whether
     * the parent is invalidated.
     */
    private boolean childDrawn;

    /**
     * Recomputed on each reflected dispatchDraw; when true, another invalidate is queued right
     * after drawing.
     */
    private boolean needsInvalidate;

    /**
     * The byte and char constructors only chain on to the one that does the setup.
     */
    public ReflectionItemView(final Context context) {
        this(context, (byte) 0);
    }

    private ReflectionItemView(final Context context, byte dummy) {
        this(context, '\0');
    }

    private ReflectionItemView(final Context context, char dummy) {
        super(context, null, 0);
        drawState = AppContext.getService();
        reflectionMatrix = new Matrix();
        clipBounds = new android.graphics.Rect();
        reflectionRect = new android.graphics.Rect();
        visibleReflectionRect = new android.graphics.Rect();
        sourceRect = new android.graphics.Rect();
        itemBounds = new android.graphics.Rect();
        visibleBounds = new android.graphics.Rect();
        tempPoint = new Point();
        addViewErrorMessage = StringDecoder.decode(new long[] {
                8726968636777357741L, 759856127696758603L, 1455532351917816155L,
                6434985255528736015L, 4800367521785676291L, -8720339497346367779L,
                1329970973588621157L
        });
        effectPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        final BaseAttributes attrs = StyleableLoader.getInstance(BaseAttributes.class);
        // With a null AttributeSet and no default style, the attributes resolve only through the
        // context's theme.
        final TypedArray viewAttrs = context.obtainStyledAttributes(null, attrs.sortedValues, 0, 0);
        setReflected(attrs.getEnabled(viewAttrs));
        setFloorGap(attrs.getBorderWidth(viewAttrs));
        // This call also builds the first reflectionGradient, which drawChild dereferences.
        // reflectionStrength starts at 0, so a value of 0 takes the else-if branch.
        setReflectionStrength(attrs.getCornerRadius(viewAttrs));
        setReflectionHeightFactor(attrs.getShadowAlpha(viewAttrs));
        setEffectType(attrs.getPosition(viewAttrs));
        setEffectStrength(attrs.getOffset(viewAttrs));
        // A TypedArray must be recycled once it has been read.
        viewAttrs.recycle();

        if (SdkVersion.isAtLeastApi(Build.VERSION_CODES.HONEYCOMB)) {
            setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    /**
     * A factor of 0 would reserve no band, so both conditions together gate measuring, layout and
     * drawing.
     */
    private boolean isReflectionActive() {
        return reflected && reflectionHeightFactor > 0.0f;
    }

    private Paint getEffectPaint() {
        final Paint paint = effectPaint;
        paint.setColorFilter(null);
        paint.setAlpha(255);
        paint.setMaskFilter(null);
        return paint;
    }

    private CanvasCache getGraphicCache() {
        if (graphicCache == null) {
            // Fetched again after onDetachedFromWindow has cleared the field.
            graphicCache = CacheHolder.getCanvasCache();
        }
        return graphicCache;
    }

    private Matrix getReflectionMatrix() {
        final Matrix matrix = reflectionMatrix;
        matrix.reset();
        // Flips y around 0; drawChild shifts the matrix so the mirror axis lies on the seam.
        matrix.preScale(1.0f, -1.0f);
        return matrix;
    }

    /**
     * Every ViewGroup addView overload ends in this three-argument form, so a second child is
     * refused whichever overload is used.
     */
    @Override
    public final void addView(final View view, final int index, ViewGroup.LayoutParams params) {
        if (getChildCount() > 0)
            throw new IllegalStateException(addViewErrorMessage);
        super.addView(view, index, params);
    }

    @Override
    protected final void dispatchDraw(Canvas canvas) {
        // On both paths the children reach the canvas through drawChild; only this plain path
        // installs DRAW_FILTER.
        if (!isReflectionActive()) {
            canvas.setDrawFilter(DRAW_FILTER);
            super.dispatchDraw(canvas);
        } else {
            final android.graphics.Rect clipBounds = this.clipBounds;
            // An empty clip means nothing can be drawn, so the method leaves before saving the
            // canvas.
            if (!canvas.getClipBounds(clipBounds)) {
                return;
            }

            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            final int top = getTop();

            canvas.save();
            // The clip starts top pixels above the scroll origin, which is the parent's top edge,
            // and ends at this view's bottom.
            canvas.clipRect(scrollX, scrollY - top, scrollX + getWidth(), scrollY + getHeight());
            if (!canvas.getClipBounds(clipBounds)) {
                // an ancestor view currently hides us completely
                canvas.restore();
                return;
            }

            final android.graphics.Rect reflectionRect = this.reflectionRect;
            final android.graphics.Rect itemBounds = this.itemBounds;
            final Point offset = this.tempPoint;
            // getGlobalVisibleRect gives window coordinates and puts the view's global origin in
            // offset; subtracting that origin yields this view's coordinates.
            if (getGlobalVisibleRect(itemBounds, offset)) {
                itemBounds.offset(-offset.x, -offset.y);
            }

            final android.graphics.Rect visibleBounds = this.visibleBounds;
            visibleBounds.set(itemBounds);
            // intersect shrinks visibleBounds to the overlap and returns false when there is none.
            final boolean visible = visibleBounds.intersect(clipBounds);

            final android.graphics.Rect visibleReflectionRect = this.visibleReflectionRect;
            visibleReflectionRect.set(reflectionRect);
            final boolean intersects = visibleReflectionRect.intersect(itemBounds);

            final boolean containsAndStraddles =
                    visibleBounds.top <= visibleReflectionRect.top &&
                    visibleBounds.bottom >= visibleReflectionRect.bottom;
            final boolean containsReflection = itemBounds.contains(visibleReflectionRect);

            // one extra pixel against aliasing at the borders
            visibleBounds.inset(-1, -1);

            final boolean partlyHidden = !(containsReflection && visible
                    && (!containsAndStraddles || !intersects));
            // Because of the one-pixel outset, an item whose edges sit exactly on the clip still
            // counts as fully visible.
            final boolean fullyVisible = visibleBounds.contains(itemBounds);
            // Comparing the sums of top and bottom compares twice the vertical centres without
            // dividing: 0 and 200 match 50 and 150.
            final boolean centered = visibleBounds.contains(clipBounds)
                    && visibleBounds.top + visibleBounds.bottom == itemBounds.bottom + itemBounds.top;
            needsInvalidate = !(partlyHidden || fullyVisible || centered);

            // Each child goes through the overridden drawChild, which does the offscreen
            // reflection work.
            super.dispatchDraw(canvas);

            if (needsInvalidate) {
                invalidate();
            }

            // Balances the save taken before clipping; the early return above restores too, so the
            // save count stays even on both paths.
            canvas.restore();

            // execute batched draw operations
            drawState.execute();
        }
    }

    /**
     * Left empty, so this view's pressed state is not passed on to its child.
     */
    @Override
    protected final void dispatchSetPressed(final boolean pressed) {}

    /**
     * Returns the result of super.drawChild from the offscreen pass, which tells the framework
     * whether the child asked to be drawn again.
     */
    @Override
    protected final boolean drawChild(final Canvas canvas, final View child, final long drawingTime) {
        if (!isReflectionActive()) {
            return super.drawChild(canvas, child, drawingTime);
        }

        // get current dirty area (area that needs repainting)
        final android.graphics.Rect clipBounds = this.clipBounds;
        synchronized (clipBounds) {
            // When nothing is dirty, the child is not drawn at all and false is returned.
            if (!canvas.getClipBounds(clipBounds))
                return false;
        }

        // lease a bitmap canvas one pixel wider on each side
        final android.graphics.Rect boundsToDraw = this.sourceRect;
        boundsToDraw.set(clipBounds);
        // Grows the rect by one pixel on the left and right, so a clip spanning 0..100 becomes
        // -1..101.
        boundsToDraw.inset(-1, 0);
        // This view is the lease owner; onDetachedFromWindow hands the lease back.
        final CanvasCache.BitmapCanvas bitmapCanvas = getGraphicCache().acquire(this,
                boundsToDraw);

        final Canvas backingCanvas = bitmapCanvas.canvas;
        // The leased canvas's clip replaces the request, so the source size comes from the bitmap
        // canvas.
        backingCanvas.getClipBounds(boundsToDraw);
        backingCanvas.save();

        // map the parent clip bounds onto the offscreen bitmap
        backingCanvas.translate(-clipBounds.left, -clipBounds.top);

        // render the child into the offscreen canvas
        final boolean success = super.drawChild(backingCanvas, child, drawingTime);

        // When the child's result turns from true to false, the parent is invalidated once more.
        if (childDrawn && !success) {
            final ViewParent parent = getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).invalidate();
            }
        }
        childDrawn = success;

        backingCanvas.restore();

        final android.graphics.Rect sourceRect = this.sourceRect;
        final android.graphics.Rect destinationRect = this.clipBounds;

        synchronized (clipBounds) {
            // Read again from the real canvas, because clipBounds now serves as the blit
            // destination.
            if (!canvas.getClipBounds(destinationRect)) {
                return success;
            }
        }

        final Canvas surfaceCanvas = bitmapCanvas.canvas;
        surfaceCanvas.getClipBounds(sourceRect);

        // An empty source leaves nothing to copy.
        if (sourceRect.isEmpty()) {
            return success;
        }

        final int effectType = this.effectType;
        if (isReflectionActive()) {
            final android.graphics.Rect reflectionRect = this.reflectionRect;

            // top of the reflection area in offscreen canvas coordinates
            final int seam = -destinationRect.top + reflectionRect.top;

            // clip the reflection area of the offscreen canvas only
            surfaceCanvas.save();
            // Example: a destination top of 40 and a reflection top of 140 give a seam of 100, so
            // only rows from 100 down to 100 plus the band height are touched.
            surfaceCanvas.clipRect(0, seam, sourceRect.width(), seam + reflectionRect.height());

            // draw the content mirrored around the reflection top
            final Matrix matrix = getReflectionMatrix();
            // Together with postTranslate this maps row y to 2*seam - y. With a seam of 100, row
            // 90 lands on 110, so the rows just above the seam appear just below it.
            matrix.preTranslate(0, -seam);
            matrix.postTranslate(0, seam);
            surfaceCanvas.drawBitmap(bitmapCanvas.bitmap, matrix, null);

            final Paint maskPaint = this.maskPaint;
            final LinearGradient reflectionGradient = this.reflectionGradient;

            matrix.reset();
            // Stretches the unit gradient over the band, from the full reflection strength at the
            // seam to transparent at its bottom. A strength of 0.5 gives alpha 127 at the seam.
            matrix.setScale(1, reflectionRect.height());
            reflectionGradient.setLocalMatrix(matrix);

            // apply a gradient mask on the reflected surface
            surfaceCanvas.translate(0, seam);
            // After the translate, y 0 is the seam, which lines the rect up with the start of the
            // gradient.
            surfaceCanvas.drawRect(0, 0, sourceRect.width(), reflectionRect.height(), maskPaint);
            surfaceCanvas.restore();
        }

        // prepare paint
        final Paint paint = getEffectPaint();
        final float value = effectStrength;
        switch (effectType) {
            case 0: {
                break;
            }
            case 1: {
                // The strength is clamped to 0..1 before ColorUtils.whiteAtBrightness turns it
                // into the multiply colour.
                int brightness = ColorUtils.whiteAtBrightness(MathUtils.clamp(value, 0.0f, 1.0f));
                paint.setColorFilter(new PorterDuffColorFilter(brightness, PorterDuff.Mode.MULTIPLY));
                break;
            }
            case 2: {
                // A strength of 0.25 gives alpha (int)(0.75*255) = 191; any strength of 1 or more
                // gives 0.
                paint.setAlpha((int) (MathUtils.clamp(1 - value, 0.0f, 1.0f) * 255.0f));
                break;
            }
        }

        final int x = destinationRect.left;
        final int y = destinationRect.top;
        final int height = destinationRect.height();
        final int width = destinationRect.width();

        // match the destination size to the source size to avoid scaling
        final int targetHeight = sourceRect.height();
        final int targetWidth = sourceRect.width();
        // Example: a destination 100 wide against a source 102 wide becomes 102 wide from the same
        // left edge.
        if (targetHeight != height || targetWidth != width) {
            destinationRect.set(x, y, x + targetWidth, y + targetHeight);
        }

        canvas.drawBitmap(bitmapCanvas.bitmap, sourceRect, destinationRect, paint);

        return success;
    }

    @Override
    protected final FrameLayout.LayoutParams generateDefaultLayoutParams() {
        return new FrameLayout.LayoutParams(DEFAULT_PARAMS);
    }

    protected final float getEffectStrength() {
        return effectStrength;
    }

    public final int getFloorGap() {
        return floorGap;
    }

    public final float getReflectionHeightFactor() {
        return reflectionHeightFactor;
    }

    public final float getReflectionStrength() {
        return reflectionStrength;
    }

    /**
     * Zero until the first onLayout.
     */
    public final int getReflectionTop() {
        return reflectionRect.top;
    }

    /**
     * Null when no child has been added.
     */
    @Override
    public final View getWrappedView() { return getChildAt(0); }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (graphicCache != null) {
            // Returns the lease so the cache can reuse it; the next reflected draw fetches a cache
            // again.
            graphicCache.release(this);
            graphicCache = null;
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // lay the child out above the floor gap and reflection area
        final boolean hasReflection = isReflectionActive();
        final int floorGap = this.floorGap;
        final int distance = this.reflectionSpace;
        if (hasReflection) {
            // Keeps the two floor gaps and the reflection space out of the child's area.
            bottom -= 2 * floorGap + distance;
            changed = true;
        }
        super.onLayout(changed, left, top, right, bottom);
        int offset;
        if (hasReflection) {
            offset = getHeight();
            offset -= getPaddingBottom();
            offset -= distance + floorGap;
        } else offset = getHeight();
        // Example: with height 158, no padding, floorGap 4 and reflectionSpace 50, the child gets
        // rows 0..100 and the band rows 104..158. Without reflection the band starts at the full
        // height and has zero height when the bottom padding is 0.
        reflectionRect.set(0, offset, getWidth(), getHeight() - getPaddingBottom());
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int measuredHeight = getMeasuredHeight();
        final int measuredWidth = getMeasuredWidth();
        // A zero size skips the reflection sizing and leaves reflectionSpace as it was.
        if (measuredHeight == 0 || measuredWidth == 0)
            return;

        if (isReflectionActive()) {
            // The child's own height: under an exact spec the measured height is already the
            // full size.
            final int height = getChildCount() > 0 ? getChildAt(0).getMeasuredHeight()
                    + getPaddingTop() + getPaddingBottom() : measuredHeight;
            // Example: a child 100 high with no padding, a factor of 0.5 and floorGap 4 gives a
            // reflection of 50 and a requested height of 158.
            final int reflectionHeight = (int) (height * reflectionHeightFactor);
            // resolveSize may cut the request under AT_MOST or fix it under EXACTLY;
            // reflectionSpace absorbs any difference.
            int heightSpec = resolveSize(height + 2 * floorGap + reflectionHeight,
                    heightMeasureSpec);
            int widthSpec = resolveSize(measuredWidth, widthMeasureSpec);
            setMeasuredDimension(widthSpec, heightSpec);
            // space left for the reflection itself
            reflectionSpace = getMeasuredHeight() - height - 2 * floorGap;
        }
    }

    public final void setEffectStrength(float value) {
        // A negative strength is taken as its magnitude, so -0.4 acts as 0.4.
        effectStrength = Math.abs(value);
    }

    public final void setEffectType(int type) {
        effectType = type;
    }

    public final void setFloorGap(int floorGap) {
        this.floorGap = floorGap;
        // The relayout reruns onMeasure and onLayout so the gap enters the height.
        requestLayout();
    }

    public final void setReflected(boolean reflected) {
        this.reflected = reflected;
    }

    public final void setReflectionHeightFactor(float factor) {
        // Clamped to 0..1; a value of 0 disables the reflected path through isReflectionActive.
        reflectionHeightFactor = MathUtils.clamp(factor, 0.0f, 1.0f);
    }

    public final void setReflectionStrength(float value) {
        value = MathUtils.clamp(value, 0.0f, 1.0f);
        // Compared on the 0..255 alpha scale, so 0.5 and 0.501 both give 127 and the current
        // gradient is kept.
        final int actual = (int) (reflectionStrength * 255.0f);
        final int desired = (int) (value * 255.0f);

        // setup gradient
        LinearGradient gradient = reflectionGradient;
        if (actual != desired) {
            // Runs over y 0..1 from white at the desired alpha to fully transparent white;
            // drawChild scales it to the band height.
            gradient = new LinearGradient(0, 0, 0, 1,
                    Color.argb(desired, 255, 255, 255),
                    Color.WHITE & 0x00FFFFFF,
                    Shader.TileMode.CLAMP);

        } else if (gradient == null) {
            // Covers an unchanged alpha when no gradient exists yet, as when the constructor
            // passes 0.
            gradient = new LinearGradient(0, 0, 0, 1,
                    Color.argb(actual, 255, 255, 255),
                    Color.WHITE & 0x00FFFFFF,
                    Shader.TileMode.CLAMP);
        }
        reflectionGradient = gradient;

        // setup gradient paint mask
        maskPaint.setShader(gradient);

        // set as current
        reflectionStrength = value;
    }
}
