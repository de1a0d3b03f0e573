/*
 * Left-edge form of SlidingDrawer. It turns the shared offsetPixels, which runs from 0 when closed
 * to drawerWidthPx when open, into child translations, clip rects and painted shadow, dim and
 * arrow. From the touch position and the fling velocity it decides whether a drag may start and
 * where a release settles. Drags reach the offset through dragBy and setOffsetPixels.
 * layoutChildren calls onOffsetChanged with the current offset after placing the children, so the
 * translations still match the offset after a relayout.
 */
package com.fenlanix.internal;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Drawer that opens from the left edge; the offset grows as it moves right.
 */
final class LeftDrawer extends SlidingDrawer {

    LeftDrawer(Activity activity, DrawerAttacher.ContentViewProvider contentProvider, boolean drawerOnTop) {
        super(activity, contentProvider, drawerOnTop);
    }

    // A move to the right opens, one to the left closes, within 0 and the drawer width.
    @Override
    void dragBy(float dx) {
        // Rounding happens after clamping, so the stored offset is an int within range; e.g. width
        // 300, offset 280 and dx 50 give 330, which is clamped to 300.
        setOffsetPixels(Math.round(MathUtils.clamp(offsetPixels + dx, 0, drawerWidthPx)));
    }

    // Sliding content follows the offset. The drawer moves by the parallax share of the part still
    // hidden, so a factor of 1 slides it in whole and 0 leaves it in place to be uncovered.
    @Override
    void onOffsetChanged(int offset) {
        contentView.setTranslationX(contentSlideEnabled ? offset : 0);
        final float factor = parallaxEnabled ? parallaxFactor : 0;
        // Example: width 300, offset 100 and factor 0.5 shift the drawer by -(200)*0.5 = -100 px,
        // partly off the left edge; at offset 300 the shift is 0.
        drawerView.setTranslationX(-(drawerWidthPx - offset) * factor);
        // The shadow, dim and arrow are painted from the offset rather than moved by the
        // translations, so they need a redraw.
        invalidate();
    }

    @Override
    void layoutChildren(int l, int t, int r, int b) {
        final int height = b - t;
        // The drawer is always placed at its fully open spot, from 0 to drawerWidthPx; the offset
        // is applied only through onOffsetChanged.
        drawerView.layout(0, 0, drawerWidthPx, height);
        contentView.layout(0, 0, r - l, height);
        onOffsetChanged(offsetPixels);
    }

    // The arrow slides out from under the drawer's edge, level with the anchor's center.
    @Override
    void drawArrow(Canvas c, int offsetPixels) {
        final View anchor = arrowAnchor;
        final float openRatio = offsetPixels / (float) drawerWidthPx;
        // With hideArrowOnThreshold set, the arrow shows only when the drawer is fully open.
        if (anchor == null || (hideArrowOnThreshold && openRatio < 1f)) {
            return;
        }
        anchor.getDrawingRect(arrowRect);
        offsetDescendantRectToMyCoords(anchor, arrowRect);
        // The arrow's width is the bitmap width scaled by the interpolated open ratio.
        final int width = (int) (arrowBitmap.getWidth() * accelerateInterpolator.getInterpolation(openRatio));
        final int top = arrowRect.centerY() - arrowBitmap.getHeight() / 2;
        // The rect ends at the drawer's right edge, x = offset, and reaches left by width, so the
        // arrow comes out from under that edge.
        arrowDrawRect.set(offsetPixels - width, top, offsetPixels, top + arrowBitmap.getHeight());
        c.save();
        // The bitmap is drawn from the rect's left, so the clip shows only its leftmost width
        // pixels, and more of it shows as the drawer opens.
        c.clipRect(arrowDrawRect);
        c.drawBitmap(arrowBitmap, arrowDrawRect.left, arrowDrawRect.top, null);
        c.restore();
    }

    @Override
    boolean canStartDrag(MotionEvent event) {
        return isTouchArea(event.getX());
    }

    @Override
    Rect getDrawerClipRect(int offsetPixels) {
        // The visible strip of the drawer runs from the left edge to x = offset.
        drawerRect.set(0, 0, offsetPixels, getHeight());
        return drawerRect;
    }

    // The shadow falls on whichever child lies below: on the content beside a drawer on top, on
    // the drawer beside content on top.
    @Override
    void drawDropShadow(Canvas c, int offsetPixels) {
        // Example: with shadow width 10 and offset 200, a drawer on top puts the shadow at
        // 200..210 over the content; content on top puts it at 190..200 over the drawer.
        final int left = drawerOnTop ? offsetPixels : offsetPixels - shadowWidth;
        if (dropShadow != null) {
            dropShadow.setBounds(left, 0, left + shadowWidth, getHeight());
            dropShadow.draw(c);
        } else {
            shadowPaint.setColor(0x40000000);
            c.drawRect(left, 0, left + shadowWidth, getHeight(), shadowPaint);
        }
    }

    // A fling faster than the system's minimum decides by its direction; a slower release settles
    // to the nearer end. A press without a drag on the content beside an open drawer closes it.
    @Override
    void endDrag(MotionEvent ev) {
        final int offset = offsetPixels;
        if (dragging) {
            // Units of 1000 give pixels per second, capped at maxFlingVelocity.
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            final int velocity = (int) velocityTracker.getXVelocity();
            final int target;
            if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
                // A positive x velocity is rightward, which opens a left drawer.
                target = velocity > 0 ? drawerWidthPx : 0;
            } else {
                // The test is strict: with width 300, offset 160 opens but 150 closes.
                target = offset > drawerWidthPx / 2 ? drawerWidthPx : 0;
            }
            animateToOffset(target, velocity, true);
        } else if (open && ev.getX() >= offset) {
            closeDrawer(true);
        } else {
            animateToOffset(offset > drawerWidthPx / 2 ? drawerWidthPx : 0, 0, true);
        }
    }

    @Override
    Rect getContentClipRect(int offsetPixels) {
        contentRect.set(offsetPixels, 0, getWidth(), getHeight());
        return contentRect;
    }

    // The shown part of the drawer is darkened the more the closer it is to closed.
    @Override
    void drawDrawerFade(Canvas c, int offsetPixels) {
        final float openRatio = offsetPixels / (float) drawerWidthPx;
        dimDrawable.setBounds(getDrawerClipRect(offsetPixels));
        // Alpha runs from 185 when closed to 0 when fully open; half open gives 92.
        dimDrawable.setAlpha((int) (185 * (1f - openRatio)));
        dimDrawable.draw(c);
    }

    // The content beside the drawer is dimmed by the parallax factor as the drawer opens.
    @Override
    void drawParallax(Canvas canvas, int offset) {
        final float openRatio = offset / (float) drawerWidthPx;
        dimDrawable.setBounds(getContentClipRect(offset));
        // Example: factor 0.5 gives alpha 64 when fully open and 0 when closed.
        dimDrawable.setAlpha((int) (128 * parallaxFactor * openRatio));
        dimDrawable.draw(canvas);
    }

    @Override
    boolean isBezelTouch() {
        return isTouchArea(downX);
    }

    @Override
    boolean isDragAllowed() {
        return isTouchArea(downX);
    }

    // Open, the drawer takes presses on the content beside it; closed, presses on the bezel strip at
    // the left edge.
    private boolean isTouchArea(float x) {
        // Example: open at offset 250, a press at x = 260 counts; closed with bezel width 30, only
        // x <= 30 counts, and only while bezel swipes are enabled.
        return open ? x >= offsetPixels : bezelSwipeEnabled && x <= bezelSwipeWidth;
    }

}
