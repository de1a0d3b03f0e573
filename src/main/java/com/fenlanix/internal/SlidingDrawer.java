/*
 * Hosts a content container and a drawer container and slides the drawer by offsetPixels, from 0
 * when closed up to drawerWidthPx when fully open. onInterceptTouchEvent and onTouchEvent start a
 * drag once a horizontal move passes the touch slop, then move the offset through dragBy; release
 * either settles to the nearer end or ends through endDrag. Settling uses a Scroller that
 * continueSettling advances one frame at a time via SettleRunnable. Subclasses supply layout,
 * clipping, dragging and overlay drawing, while setOffsetPixels keeps the offset, the open flag
 * and the lazily attached drawer content in step.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.bralavo.widget.action.__ActionDrawer_SavedState;

/**
 * Basic abstract class implementation of a sliding drawer.
 */
@SuppressWarnings({"NullableProblems", "StatementWithEmptyBody"})
public abstract class SlidingDrawer extends ViewGroup {

    private final static int drawerId;
    private final static int contentId;
    private final static Interpolator scrollInterpolator;
    // About 3 dp in pixels; an intercepted touch while the offset is at or below this snaps the
    // drawer shut.
    private final static int closeThreshold;

    final static Paint shadowPaint;
    final static Interpolator accelerateInterpolator;

    public final static int defaultShadowWidth;
    public final static DrawerAttacher.DrawerMode defaultDrawerMode;
    public final static DrawerAttacher.DrawerPosition defaultPosition;
    public final static int defaultBezelWidth;

    /**
     * Container holding the drawer contents.
     */
    final HardwareLayerFrame drawerView;

    // Container for the main content; whether it sits above or below the drawer depends on
    // drawerOnTop.
    final TouchBlockerView contentView;

    View arrowAnchor;
    // The byte constructor makes it start as opaque black.
    final SolidColorDrawable dimDrawable;

    DrawerAttacher.BezelSwipeFilter drawingListener;
    private DrawerAttacher.DrawerStateListener stateListener;

    private final Action tracer = AppContext.getService();
    private final DrawerAttacher.ContentViewProvider drawerContentProvider;

    /**
     * 0 closed, 1 closing, 2 dragging, 3 opening, 4 open.
     */
    private int drawerState = 0;

    final Rect contentRect = new Rect();
    final Rect drawerRect = new Rect();

    // Recomputed from drawerWidthFraction on every onMeasure; it is 0 until the first measure.
    int drawerWidthPx;
    private float drawerWidthFraction = .8f;
    private final int touchSlop;
    final int maxFlingVelocity;

    boolean parallaxEnabled = true;
    boolean dropShadowEnabled = true;
    Drawable dropShadow;
    int shadowWidth = defaultShadowWidth;
    private final Scroller scroller;
    private boolean hardwareLayerEnabled = true;
    // True while enableLayers has put both children on hardware layers; this stops setLayerType
    // from being called again until disableLayers runs.
    private boolean layersActive;

    boolean bezelSwipeEnabled = true;
    int bezelSwipeWidth = defaultBezelWidth;

    private final Runnable scrollRunnable = new SettleRunnable(this);
    boolean open;
    // Set only when a DOWN passes canStartDrag; until then both touch handlers ignore the gesture,
    // and UP or CANCEL resets it.
    private boolean touchStarted;
    boolean dragging;
    // lastX and lastY are the reference point for slop checks and drag deltas, and lastX moves
    // forward on each dragged MOVE; -1 means no touch yet.
    float lastX = -1, lastY = -1, downX;

    VelocityTracker velocityTracker;
    Bitmap arrowBitmap;
    final Rect arrowRect = new Rect(), arrowDrawRect = new Rect();
    // Current slide distance in pixels; in this class only setOffsetPixels assigns it, and any
    // non-zero value counts as open.
    int offsetPixels;

    // dispatchDraw draws parallax only when both this and drawPending are true, and
    // onInterceptTouchEvent's early take-over of an open drawer also needs this.
    boolean drawCacheReady = true;

    boolean drawPending = false;

    private DrawerAttacher.DrawerMode drawerMode;

    private boolean drawerEnabled = true;
    boolean hideArrowOnThreshold = false;
    private boolean fadeEnabled = true;

    float parallaxFactor = 0.25f;

    boolean contentSlideEnabled = true;
    // Fixed at construction; it sets the child order, and a child added later draws over the one
    // added before it.
    final boolean drawerOnTop;

    static {
        drawerId = ResourceUtils.getViewId(ResourceType.ContainerId.DRAWER_CONTAINER);
        contentId = ResourceUtils.getViewId(ResourceType.ContainerId.CONTENT_CONTAINER);
        scrollInterpolator = new DecelerateQuintInterpolator();
        closeThreshold = ResourceUtils.dpToPx(3);
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        accelerateInterpolator = new AccelerateInterpolator();
        defaultShadowWidth = ResourceUtils.dpToPx(6);
        defaultDrawerMode = DrawerAttacher.DrawerMode.WINDOW_OVERLAY;
        defaultPosition = DrawerAttacher.DrawerPosition.LEFT;
        defaultBezelWidth = ResourceUtils.dpToPx(16);
    }

    public SlidingDrawer(Context context, DrawerAttacher.ContentViewProvider drawerCallback, boolean drawerOnTop) {
        super(context);
        setFocusable(false);
        this.drawerContentProvider = drawerCallback;
        this.drawerOnTop = drawerOnTop;
        contentView = new TouchBlockerView(context);
        contentView.setId(contentId);
        drawerView = new HardwareLayerFrame(context);
        drawerView.setId(drawerId);
        // The provider's view is attached now; setOffsetPixels asks the provider again only if the
        // drawer container is empty when the drawer opens.
        final View content = drawerCallback.getContentView();
        final HardwareLayerFrame drawerLayer = drawerView;
        drawerLayer.addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Adding the drawer last makes it draw over the content; otherwise the content covers the
        // drawer.
        if (drawerOnTop) {
            addView(contentView);
            addView(drawerLayer);
        } else {
            addView(drawerLayer);
            addView(contentView);
        }
        dimDrawable = new SolidColorDrawable((byte) 0);
        touchSlop = ResourceUtils.getTouchSlop();
        maxFlingVelocity = ResourceUtils.getMaxFlingVelocity();
        scroller = new Scroller(context, scrollInterpolator);
    }

    // When a drawing listener is set, the drawer's open fraction is passed to it before the drawer
    // is drawn: an offset of 432 with a width of 864 gives 0.5. Every child is then drawn by
    // ViewGroup.drawChild.
    private boolean drawChildWithOffset(Canvas canvas, View child, long drawingTime) {
        boolean drawChild = true;
        DrawerAttacher.BezelSwipeFilter l = drawingListener;
        int offset = offsetPixels;
        if (l != null) {
            if (child == drawerView) {
                canvas.save();
                final float openFactor = offset / (float) drawerWidthPx;
                drawingListener.shouldSwipeOpen(openFactor);
                canvas.restore();
                drawChild = super.drawChild(canvas, child, drawingTime);
            } else if (child == contentView) {
                canvas.save();
                canvas.restore();
                drawChild = super.drawChild(canvas, child, drawingTime);
            } else {
                drawChild = super.drawChild(canvas, child, drawingTime);
            }
        } else {
            drawChild = super.drawChild(canvas, child, drawingTime);
        }
        return drawChild;
    }

    // Layers are used only on API 11 and later and only while enabled, and they are added once per
    // drag or settle; disableLayers removes them when that ends.
    private void enableLayers() {
        if (SdkVersion.isAtLeastApi(Build.VERSION_CODES.HONEYCOMB)) {
            if (hardwareLayerEnabled) {
                if (!layersActive) {
                    layersActive = true;
                    contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    drawerView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }
            }
        }
    }

    private void disableLayers() {
        if (layersActive) {
            layersActive = false;
            contentView.setLayerType(View.LAYER_TYPE_NONE, null);
            drawerView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
    }

    // Cancels any pending settle frame and the Scroller, so a new touch takes over from the
    // current offset.
    private void stopScrolling() {
        removeCallbacks(scrollRunnable);
        scroller.abortAnimation();
        disableLayers();
    }

    // While the Scroller runs and has not reached its final X, this applies the current X and
    // schedules itself again. Otherwise it jumps to the final X, sets state 0 if that X is 0 or
    // state 4 if not, and drops the layers.
    final void continueSettling() {
        if (scroller.computeScrollOffset()) {
            int oldX = offsetPixels;
            int x = scroller.getCurrX();
            if (x != oldX) {
                setOffsetPixels(x);
            }
            if (x != scroller.getFinalX()) {
                // postOnAnimation ties the next step to a display frame on API 16 and later; older
                // versions repost every 16 ms, about one frame at 60 Hz.
                if (SdkVersion.isAtLeastApi(Build.VERSION_CODES.JELLY_BEAN)) {
                    postOnAnimation(scrollRunnable);
                } else {
                    postDelayed(scrollRunnable, 16);
                }
                return;
            }
        }
        // Reached when the animation has finished, including when its last frame landed on the
        // target; forcing the final X makes the offset end exactly there.
        scroller.abortAnimation();
        final int finalX = scroller.getFinalX();
        setOffsetPixels(finalX);
        final int nextState;
        if (finalX == 0) {
            nextState = 0;
        } else {
            nextState = 4;
        }
        setDrawerState(nextState);
        disableLayers();
    }

    // Listeners hear only real changes, so setting the same state twice notifies once.
    private void setDrawerState(int newState) {
        if (newState != drawerState) {
            drawerState = newState;
            DrawerAttacher.DrawerStateListener listener = stateListener;
            if (listener != null) {
                listener.onDrawerStateChanged(newState);
            }
        }
    }

    // Turns on the parallax pass that dispatchDraw runs while the drawer is open.
    public final void markDrawReady() {
        drawCacheReady = true;
        drawPending = true;
    }

    abstract void dragBy(float dx);

    abstract void onOffsetChanged(int offset);

    abstract void layoutChildren(int l, int t, int r, int b);

    // Releases any velocity tracker and ends the drag, then moves to targetOffsetX. The move is
    // instant when there is no distance or animate is false, ending in state 4 or 0. Otherwise it
    // runs through the Scroller in state 3 when opening (dx > 0) or state 1 when closing. Nothing
    // happens while the drawer is disabled.
    final void animateToOffset(int targetOffsetX, int initialVelocity, boolean animate) {
        if (drawerEnabled) {
            dragging = false;
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
            }
            int startX = offsetPixels;
            int dx = targetOffsetX - startX;
            final int newState;
            if (dx == 0 || !animate) {
                setOffsetPixels(targetOffsetX);
                if (targetOffsetX != 0) {
                    newState = 4;
                } else {
                    newState = 0;
                }
                setDrawerState(newState);
                disableLayers();
            } else {
                final int MAX_MILLIS = 600;
                int duration = MAX_MILLIS;
                int velocity = Math.abs(initialVelocity);
                if (velocity > 0) {
                    final int PER_SECOND = 1000;
                    // With a velocity, the duration is four times the time needed at that speed:
                    // dx 400 px at 2000 px/s takes 0.2 s, which is 200 ms, times 4 gives 800, and
                    // the cap below cuts that to 600.
                    final float ratio = Math.abs(dx / (float) velocity);
                    duration = Math.round(ratio * PER_SECOND)
                            * 4;
                } else {
                    // Without a velocity, the duration scales with the share of the drawer width
                    // still to cover, so half the width gives 300 ms.
                    final float dw = drawerWidthPx;
                    final float ratio = Math.abs(dx / dw);
                    duration = (int) (duration * ratio);
                }
                duration = Math.min(duration, MAX_MILLIS);
                if (dx > 0) {
                    newState = 3;
                } else {
                    newState = 1;
                }
                setDrawerState(newState);
                scroller.startScroll(startX, 0, dx, 0, duration);
                enableLayers();
                // Runs the first frame immediately instead of waiting for a post.
                continueSettling();
            }
        }
    }

    abstract void drawArrow(Canvas c, int offsetPixels);

    public final void closeDrawer(boolean animate) {
        if (drawerEnabled) {
            animateToOffset(0, 0, animate);
        }
    }

    abstract boolean canStartDrag(MotionEvent event);

    abstract Rect getDrawerClipRect(int offsetPixels);

    // States 3 and 4 close the drawer; states 0 and 1 open it to full width. If the width is still
    // 0 because no measure has happened yet, only state 4 is set, and onLayout later applies the
    // full-width offset.
    public final void toggleDrawer() {
        int state = drawerState;
        final int max = drawerWidthPx;

        // While dragging, nothing happens.
        if (state == 4 || state == 3) {
            closeDrawer(true);
        } else if (state == 0 || state == 1) {
            if (drawerEnabled) {
                if (max == 0 && drawerWidthFraction > 0) {
                    setDrawerState(4);
                } else {
                    animateToOffset(max, 0, true);
                }
            }
        }
    }

    abstract void drawDropShadow(Canvas c, int offsetPixels);

    abstract void endDrag(MotionEvent ev);

    abstract Rect getContentClipRect(int offsetPixels);

    abstract void drawDrawerFade(Canvas c, int offsetPixels);

    // True whenever the offset is non-zero, including partway through a drag or a settle.
    public final boolean isDrawerOpen() {
        return open;
    }

    abstract void drawParallax(Canvas canvas, int offset);

    abstract boolean isBezelTouch();

    // Children are drawn first. Then, only while the drawer is open, the subclass overlays go on
    // top in this order: parallax once markDrawReady has been called, then fade, drop shadow and
    // arrow.
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        tracer.execute();

        if (open) {
            int offset = offsetPixels;
            if (drawCacheReady && drawPending) {
                drawParallax(canvas, offset);
            }
            if (fadeEnabled) {
                drawDrawerFade(canvas, offset);
            }
            if (dropShadowEnabled) {
                drawDropShadow(canvas, offset);
            }
            if (arrowBitmap != null) {
                drawArrow(canvas, offset);
            }
        }
    }

    // The drawer is always clipped to getDrawerClipRect; the content is clipped to
    // getContentClipRect only when content sliding is off.
    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int offset = offsetPixels;
        boolean drawChild;
        if (child == contentView) {
            if (!contentSlideEnabled) {
                Rect contentClip = getContentClipRect(offset);
                canvas.save();
                canvas.clipRect(contentClip);
                drawChild = drawChildWithOffset(canvas, child, drawingTime);
                canvas.restore();
            } else {
                drawChild = drawChildWithOffset(canvas, child, drawingTime);
            }
        } else if (child == drawerView) {
            Rect drawerClip = getDrawerClipRect(offset);
            canvas.save();
            canvas.clipRect(drawerClip);
            drawChild = drawChildWithOffset(canvas, child, drawingTime);
            canvas.restore();
        } else {
            drawChild = drawChildWithOffset(canvas, child, drawingTime);
        }
        return drawChild;
    }

    abstract boolean isDragAllowed();

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        if (drawerMode == DrawerAttacher.DrawerMode.WINDOW_OVERLAY) {
            drawerView.setPadding(0, insets.top, 0, 0);
        }
        return super.fitSystemWindows(insets);
    }

    public ViewGroup getContentContainer() {
        return contentView;
    }

    public ViewGroup getDrawerContainer() {
        return drawerView;
    }

    public boolean getDrawerEnabled() {
        return drawerEnabled;
    }

    public boolean getDrawerFadeEnabled() {
        return fadeEnabled;
    }

    public DrawerAttacher.DrawerMode getDrawerMode() {
        return drawerMode;
    }

    public int getDrawerState() {
        return drawerState;
    }

    public DrawerAttacher.DrawerStateListener getOnDrawerStateChangeListener() {
        return stateListener;
    }

    public DrawerAttacher.BezelSwipeFilter getOnDrawingListener() {
        return drawingListener;
    }

    public float getParallaxFactor() {
        return parallaxFactor;
    }

    // Drops the anchor so a detached drawer holds no reference to that view.
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        arrowAnchor = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = drawerEnabled;
        if (intercept) {
            final int action = ev.getAction() & MotionEvent.ACTION_MASK;

            // A gesture is ignored until its DOWN passes canStartDrag; later events of a rejected
            // gesture return false here.
            if (!touchStarted) {
                if (action == MotionEvent.ACTION_DOWN) {
                    touchStarted = canStartDrag(ev);
                }
                if (!touchStarted) {
                    return false;
                }
            }

            // An offset of 3 dp or less counts as closed: it snaps to 0, cancels any settle and
            // reports state 0 before the event is handled.
            if (open) {
                final boolean lowerBound = offsetPixels <= closeThreshold;
                if (lowerBound) {
                    setOffsetPixels(0);
                    stopScrolling();
                    setDrawerState(0);
                }
            }

            // Once the draw cache is ready, an open drawer takes every event that canStartDrag
            // accepts, so its children receive a cancel instead.
            if (drawCacheReady & open && canStartDrag(ev)) {
                return true;
            }

            // After a drag has started, every later event of the gesture is taken.
            if (action != MotionEvent.ACTION_DOWN && dragging) {
                return true;
            }

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    lastX = downX = ev.getX();
                    lastY = ev.getY();

                    // A bezel touch stops any settle and sets the state matching the current open
                    // flag, so a new drag starts from the current offset.
                    if (isBezelTouch()) {
                        if (open) {
                            setDrawerState(4);
                        } else {
                            setDrawerState(0);
                        }
                        stopScrolling();
                        dragging = false;
                    }

                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    // Settles to whichever end is nearer: with a width of 864, an offset of 500
                    // opens fully and an offset of 400 closes.
                    animateToOffset(offsetPixels > (drawerWidthPx / 2) ? drawerWidthPx : 0, 0, true);
                    // A gesture the children kept never reaches onTouchEvent, so it ends here.
                    touchStarted = false;
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final float x = ev.getX();
                    final float dx = Math.abs(x - lastX);
                    final float y = ev.getY();
                    final float dy = Math.abs(y - lastY);
                    final int slop = touchSlop;
                    intercept = dx > slop;
                    // A horizontal move past the slop starts a drag if isDragAllowed agrees; a
                    // mostly vertical move is left to the children.
                    if (intercept && dx > dy && isDragAllowed()) {
                        setDrawerState(2);
                        dragging = true;
                        lastX = x;
                        lastY = y;
                    }
                    break;
                }
            }

            // Each event that gets this far is added to the velocity tracker, which is created on
            // first use and recycled in animateToOffset.
            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
                this.velocityTracker = velocityTracker;
            }
            velocityTracker.addMovement(ev);

            // The return value is recomputed here, so the slop result above matters only through
            // the dragging flag.
            intercept = touchStarted & dragging;
        }
        return intercept;
    }

    // While the state is 4, every layout resets the offset to the current drawerWidthPx, so a
    // width change, a restored state or a toggle made before the first measure all end fully open.
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        tracer.execute();

        layoutChildren(l, t, r, b);

        if (getDrawerState() == 4) {
            setOffsetPixels(drawerWidthPx);
        }

    }

    /**
     * Measure the size of the view.
     *
     * @param widthMeasureSpec  Width description imposed by parent view.
     * @param heightMeasureSpec Height description imposed by parent view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalArgumentException("Wrong measure specification.  Requires exact specification.");
        }

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // A value below 1 is a fraction of the width and anything else is a width in pixels: 0.8
        // on a 1080 px view gives 864, and 300 gives 300.
        drawerWidthPx = (int) (drawerWidthFraction < 1 ? drawerWidthFraction * width : drawerWidthFraction);

        // An offset of -1 asks for the drawer to open fully once the width is known.
        if (offsetPixels == -1) {
            setOffsetPixels(drawerWidthPx);
        }

        int drawerWidthSpec = getChildMeasureSpec(widthMeasureSpec, 0, drawerWidthPx);
        int drawerHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, height);
        // The drawer is measured at drawerWidthPx by the full height and the content at the full
        // size, both derived from the parent's exact specs.
        drawerView.measure(drawerWidthSpec, drawerHeightSpec);

        int contentWidthChildSpec = getChildMeasureSpec(widthMeasureSpec, 0, width);
        int contentHeightChildSpec = getChildMeasureSpec(heightMeasureSpec, 0, height);
        contentView.measure(contentWidthChildSpec, contentHeightChildSpec);

        setMeasuredDimension(width, height);
    }

    // Only the state is restored; the offset stays where it is until onLayout applies the full
    // width for state 4.
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        final __ActionDrawer_SavedState savedState = (__ActionDrawer_SavedState) state;
        final Parcelable superState = savedState.getSuperState();
        super.onRestoreInstanceState(superState);
        drawerState = savedState.drawerOpen ? 4 : 0;
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final __ActionDrawer_SavedState ss = new __ActionDrawer_SavedState(superState);
        // A drawer that was opening is saved as open; a drawer that was dragging or closing is
        // saved as closed.
        ss.drawerOpen = drawerState == 4 || drawerState == 3;
        return ss;
    }

    // Acts only on gestures that passed canStartDrag in onInterceptTouchEvent, and consumes every
    // event of such a gesture, including ones it does nothing with.
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = drawerEnabled;
        if (handled && touchStarted) {
            final int action = ev.getAction() & MotionEvent.ACTION_MASK;

            VelocityTracker velocityTracker = this.velocityTracker;
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
                this.velocityTracker = velocityTracker;
            }
            velocityTracker.addMovement(ev);

            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    final float x = ev.getX();
                    lastX = downX = x;
                    lastY = ev.getY();

                    if (isBezelTouch()) {
                        stopScrolling();
                        enableLayers();
                    }

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Repeats the slop test from onInterceptTouchEvent for a drag that has not
                    // started yet.
                    if (!dragging) {
                        final float x = ev.getX();
                        final float dx = Math.abs(x - lastX);
                        final float dy = Math.abs(ev.getY() - lastY);
                        final int slop = touchSlop;
                        if (dx > slop && dx > dy && isDragAllowed()) {
                            setDrawerState(2);
                            dragging = true;
                            lastX = x;
                        }
                    }

                    // Each move passes only the change since the previous event, so dragBy
                    // receives deltas, not totals.
                    if (dragging) {
                        enableLayers();
                        final float x = ev.getX();
                        final float dx = x - lastX;
                        lastX = x;
                        dragBy(dx);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // endDrag decides where to settle; touchStarted is reset so the next gesture
                    // must pass canStartDrag again.
                    endDrag(ev);
                    touchStarted = false;
                    break;
                }
            }
            handled = true;
        }
        return handled;
    }

    public void setArrowAnchor(View anchor) {
        arrowAnchor = anchor;
        invalidate();
    }

    public void setArrowBitmap(Bitmap arrowBitmap) {
        this.arrowBitmap = arrowBitmap;
    }

    public void setBezelSwipeEnabled(boolean enabled) {
        bezelSwipeEnabled = enabled;
    }

    /**
     * Sets the width of the bezel swipe area in pixels.
     *
     * @param width Desired width of the bezel swipe area in pixels.
     */
    public void setBezelSwipeWidth(int width) {
        bezelSwipeWidth = width;
    }

    public void setContentSlideEnabled(boolean slidingEnabled) {
        contentSlideEnabled = slidingEnabled;
    }

    /**
     * If the SlidingDrawer is disabled, it will animate closed and not respond to input events until enabled again.
     *
     * @param enabled true if the drawer is enabled, false if it is not.
     */
    public void setDrawerEnabled(boolean enabled) {
        // closeDrawer is called before the flag is cleared, because closeDrawer and
        // animateToOffset do nothing while the drawer is disabled.
        if (enabled != drawerEnabled) {
            if (!enabled && open) {
                closeDrawer(true);
            }
            drawerEnabled = enabled;
        }
    }

    public void setDrawerFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        invalidate();
    }

    /**
     * Sets the drawer mode. In {@link DrawerAttacher.DrawerMode#WINDOW_OVERLAY} mode the drawer
     * is padded by the top system window inset.
     *
     * @param mode the mode to use. See {@link DrawerAttacher.DrawerMode} for available options
     * @see DrawerAttacher.DrawerMode
     */
    public void setDrawerMode(DrawerAttacher.DrawerMode mode) {
        drawerMode = mode;
    }

    public void setDrawerWidth(float w) {
        drawerWidthFraction = w;
        requestLayout();
        invalidate();
    }

    public void setDropShadowDrawable(Drawable drawable) {
        dropShadow = drawable;
        invalidate();
    }

    public void setDropShadowEnabled(boolean enabled) {
        dropShadowEnabled = enabled;
        invalidate();
    }

    public void setDropShadowWidth(int width) {
        shadowWidth = width;
        invalidate();
    }

    // Passes the flag to both containers and drops any active layers at once; enableLayers checks
    // the flag before adding new layers.
    public void setHardwareLayerEnabled(boolean enabled) {
        if (hardwareLayerEnabled != enabled) {
            hardwareLayerEnabled = enabled;
            drawerView.setHardwareLayersEnabled(enabled);
            contentView.setHardwareLayersEnabled(enabled);
            disableLayers();
        }
    }

    public void setHideArrowOnThreshold(boolean hideArrowOnThreshold) {
        this.hideArrowOnThreshold = hideArrowOnThreshold;
        invalidate();
    }

    // onOffsetChanged runs before the field is updated, so a subclass still sees the old offset
    // there. On the change from closed to open, the content is fetched from the provider again if
    // the container is empty, then passed to shouldInterceptTouch; on the change from open to
    // closed, the arrow anchor is dropped.
    void setOffsetPixels(int x) {
        if (x != offsetPixels) {
            onOffsetChanged(x);
            offsetPixels = x;
            final boolean oldOpen = open;
            open = x != 0;
            if (oldOpen != open) {
                if (open) {
                    final HardwareLayerFrame drawer = drawerView;
                    View drawerContent = drawer.getChildAt(0);
                    if (drawerContent == null) {
                        final DrawerAttacher.ContentViewProvider drawerCallbacks = drawerContentProvider;
                        drawerContent = drawerCallbacks.getContentView();
                        drawer.removeAllViews();
                        drawer.addView(drawerContent, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    }
                    if (drawerContent != null) {
                        drawerContentProvider.shouldInterceptTouch(drawerContent);
                    }
                } else {
                    arrowAnchor = null;
                }
                invalidate();
            }
        }
    }

    /**
     * Register a callback to be invoked when the drawer state changes.
     *
     * @param onDrawerStateChangeListener the callback
     */
    public void setOnDrawerStateChangeListener(DrawerAttacher.DrawerStateListener onDrawerStateChangeListener) {
        stateListener = onDrawerStateChangeListener;
    }

    /**
     * Sets the listener that is notified while the drawer is drawn.
     *
     * @param onDrawingListener The listener to be notified.
     */
    public void setOnDrawingListener(DrawerAttacher.BezelSwipeFilter onDrawingListener) {
        drawingListener = onDrawingListener;
    }

    /**
     * Turn the parallax effect on or off.
     *
     * @param parallaxEnabled - True to turn on the parallax effect.
     */
    public void setParallaxEnabled(boolean parallaxEnabled) {
        if (this.parallaxEnabled != parallaxEnabled) {
            this.parallaxEnabled = parallaxEnabled;
            requestLayout();
            invalidate();
        }
    }

    public void setParallaxFactor(float parallaxFactor) {
        this.parallaxFactor = parallaxFactor;
    }

}
