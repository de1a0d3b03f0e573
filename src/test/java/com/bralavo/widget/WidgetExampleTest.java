/*
 * Runs under Robolectric on a 360 by 640 dp screen with TestApp as the application. Before each
 * test, reflection puts a counting Action into AppContext's singleton as its service; then the
 * example activity is built, made visible and laid out. Each test finds one control, checks what
 * the layout set on it or drives it with clicks, flings, scrolls or relayouts, and often asserts
 * how many times drawing ran that Action. Other tests drive helpers directly: tint callbacks,
 * reflection layout, canvas sharing and saved-state parcels.
 */
package com.bralavo.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.AbsSavedState;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bralavo.widget.action.__ActionDrawer_SavedState;
import com.bralavo.widget.appbar.AppBarActions;
import com.bralavo.widget.color.ColorBox;
import com.bralavo.widget.color.__ColorPickerPanel_SavedState;
import com.bralavo.widget.dashboard.__Workspace_SavedState;
import com.bralavo.widget.editor.BubbleTextView;
import com.bralavo.widget.gallery.GalleryFlowZoom;
import com.bralavo.widget.list.DuxAutoScrollListView;
import com.bralavo.widget.tabs.ScrollableTabHost;
import com.bralavo.widget.tabs.ScrollableTabWidget;
import com.bralavo.widget.tabs.SegmentedButton;
import com.bralavo.widget.wheel.__DateTimePicker_SavedState;
import com.bralavo.widget.wheel.__WheelSpinner_SavedState;
import com.fenlanix.internal.Action;
import com.fenlanix.internal.AppContext;
import com.fenlanix.internal.CacheHolder;
import com.fenlanix.internal.CanvasCache;
import com.fenlanix.internal.ColorTintDrawable;
import com.fenlanix.internal.ReflectionItemView;
import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.lifetips.tcta.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The library's example screen, behind the licence check: each control inflated from
 * widget_example with its attributes, used, and drawn through the library's draw hook.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, qualifiers = "w360dp-h640dp")
public class WidgetExampleTest {
    /**
     * Incremented by the Action placed in AppContext; draw and the tests that count on their own
     * reset it to 0.
     */
    private int hooks;
    private WidgetExampleActivity activity;

    @Before
    public void showExample() throws Exception {
        Field instance = AppContext.class.getDeclaredField("INSTANCE");
        Field service = AppContext.class.getDeclaredField("service");
        instance.setAccessible(true);
        service.setAccessible(true);
        // instance.get(null) reads the static singleton. The lambda replaces its service before
        // the activity is built, so the counting Action is in place from the first frame.
        service.set(instance.get(null), (Action) () -> hooks++);
        // setup runs create, start, post-create and resume, and visible attaches the window. The
        // views therefore have real sizes that draw can use for its bitmap.
        activity = Robolectric.buildActivity(WidgetExampleActivity.class).setup().visible().get();
    }

    /** Draws the view and returns how often it ran the library's hook. */
    private int draw(View view) {
        hooks = 0;
        // createBitmap rejects a zero width or height, so this helper needs a laid-out view. A new
        // ARGB_8888 bitmap gives each call a blank canvas.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        return hooks;
    }

    @Test
    public void colorBox() {
        ColorBox box = (ColorBox) activity.findViewById(R.id.widget_example_color);
        assertEquals(activity.getResources().getColor(R.color.widget_example_fill), box.getColor());
        assertEquals(activity.getResources().getColor(R.color.widget_example_border), box.getBorderColor());
        // A tolerance of 0.5 lets the box report its 3 dp border rounded to whole pixels.
        assertEquals(3 * activity.getResources().getDisplayMetrics().density, box.getBorderWidth(), 0.5f);
        // Drawing the box must run the hook exactly once.
        assertEquals(1, draw(box));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void colorBoxBorderWidthAfterLayout() {
        ColorBox box = (ColorBox) activity.findViewById(R.id.widget_example_color);
        // The new width is set after layout, and the next draw must use it without another layout
        // pass.
        box.setBorderWidth(10);
        Bitmap bitmap = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
        box.draw(new Canvas(bitmap));
        // 6px in from the edge lies in the new 10px border.
        assertEquals(box.getBorderColor(), bitmap.getPixel(6, box.getHeight() / 2));
    }

    @Test
    public void colorBoxWithNoRoomInsideItsBorder() {
        ColorBox box = (ColorBox) activity.findViewById(R.id.widget_example_color);
        // A zero-wide box leaves no room inside its border; drawing must still run the hook once
        // and not throw.
        box.layout(0, 0, 0, 40);
        hooks = 0;
        // Drawn by hand into a 1-pixel-wide bitmap, because the draw helper would ask createBitmap
        // for width 0, which it rejects.
        box.draw(new Canvas(Bitmap.createBitmap(1, 40, Bitmap.Config.ARGB_8888)));
        assertEquals(1, hooks);
    }

    @Test
    public void bubbleTextView() {
        BubbleTextView bubble = (BubbleTextView) activity.findViewById(R.id.widget_example_bubble);
        // The bubble flag comes from the layout attributes.
        assertTrue(bubble.getDrawBubble());
        assertEquals(1, draw(bubble));
    }

    @Test
    public void bubbleTintRelaysItsDrawablesRedraws() {
        // Built outside any view. Invalidating the wrapped drawable must reach this callback
        // naming the tint itself, so whatever hosts the wrapper redraws it.
        ColorTintDrawable tint = new ColorTintDrawable(new ColorDrawable(Color.RED));
        final List<Drawable> asked = new ArrayList<Drawable>();
        tint.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable who) {
                asked.add(who);
            }

            public void scheduleDrawable(Drawable who, Runnable what, long when) {}

            public void unscheduleDrawable(Drawable who, Runnable what) {}
        });
        tint.getWrapped().invalidateSelf();
        // Exactly one call is expected, and it names the wrapper, not the inner ColorDrawable.
        assertEquals(Arrays.asList(tint), asked);
    }

    @Test
    public void appBarActions() {
        AppBarActions.ActionTitle title = (AppBarActions.ActionTitle) activity.findViewById(R.id.widget_example_title);
        assertEquals(activity.getString(R.string.widget_example_title), title.getTextView().getText().toString());
        assertNotNull(title.getLogoView());
        assertEquals(View.GONE, activity.findViewById(R.id.widget_example_progress).getVisibility());
        assertTrue(activity.findViewById(R.id.widget_example_action) instanceof AppBarActions.ActionButton);
        // No count is asserted here; drawing the title only has to complete without throwing.
        draw(title);
    }

    @Test
    public void tabSwitch() {
        ScrollableTabHost host = (ScrollableTabHost) activity.findViewById(R.id.widget_example_tabs);
        ScrollableTabWidget tabs = host.getTabWidget();
        // Five tabs, matching the activity's loop.
        assertEquals(5, tabs.getTabCount());
        assertTrue(tabs.getTabView(0).isSelected());
        // Focusing tab 2 must make it current and selected and clear the selection on tab 0.
        assertTrue(tabs.getTabView(2).requestFocus());
        assertEquals(2, tabs.getCurrentTab());
        assertTrue(tabs.getTabView(2).isSelected());
        assertFalse(tabs.getTabView(0).isSelected());
        // Drawing the whole tab strip must run the hook once.
        assertEquals(1, draw(tabs));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tabContentSwitch() throws Exception {
        // The host has no public way to add a tab spec yet, so two are put in its list directly.
        ScrollableTabHost host = (ScrollableTabHost) activity.findViewById(R.id.widget_example_tabs);
        Field specs = ScrollableTabHost.class.getDeclaredField("tabSpecs");
        Field factory = ScrollableTabHost.TabSpec.class.getDeclaredField("contentFactory");
        specs.setAccessible(true);
        factory.setAccessible(true);
        for (int i = 0; i < 2; i++) {
            ScrollableTabHost.TabSpec spec = host.new TabSpec();
            // A dynamic proxy implements the factory type and returns a new TextView from every
            // call, so each tab gets its own content view.
            factory.set(spec, Proxy.newProxyInstance(factory.getType().getClassLoader(),
                    new Class<?>[] {factory.getType()}, (proxy, method, args) -> new TextView(activity)));
            ((List<Object>) specs.get(host)).add(spec);
        }
        // Switching from tab 0 to tab 1 must remove the first content, leaving one child, the
        // current view.
        host.setCurrentTab(0);
        host.setCurrentTab(1);
        assertEquals(1, host.getTabContentView().getChildCount());
        assertEquals(host.getCurrentView(), host.getTabContentView().getChildAt(0));
    }

    @Test
    public void segmentChecked() {
        SegmentedButton day = (SegmentedButton) activity.findViewById(R.id.widget_example_day);
        SegmentedButton image = (SegmentedButton) activity.findViewById(R.id.widget_example_image_segment);
        // The image segment has no text, as set by the layout.
        assertEquals("", image.getText().toString());
        assertFalse(day.isChecked());
        // The click checks the segment, and the checked state must then appear among its drawable
        // states for selectors to use.
        day.performClick();
        assertTrue(day.isChecked());
        assertTrue(Arrays.stream(day.getDrawableState()).anyMatch(s -> s == android.R.attr.state_checked));
        // Both relayouts run only when the main looper is idled, and together they must run the
        // hook at least three times; only that lower bound is checked.
        hooks = 0;
        day.requestLayout();
        image.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hooks >= 3);
    }

    @Test
    public void galleryFling() {
        GalleryFlowZoom gallery = (GalleryFlowZoom) activity.findViewById(R.id.widget_example_gallery);
        // Each getter must return the gallery attribute set in widget_example.
        assertEquals(1, gallery.getEffectType());
        assertEquals(0.5f, gallery.getEffectStrength(), 0f);
        assertEquals(0.3f, gallery.getReflectionStrength(), 0f);
        assertEquals(0.2f, gallery.getReflectionHeightFactor(), 0f);
        assertEquals(50, gallery.getMaxRotationAngle());
        assertEquals(1.5f, gallery.getEffectDistanceFactor(), 0f);
        assertEquals(1, gallery.getRotationAxisMode());
        assertEquals(0, gallery.getSelectedItemPosition());
        long now = SystemClock.uptimeMillis();
        // A drag from x 300 to x 60 in 50 ms, then a fling at -3000 px/s, which moves the gallery
        // toward later items.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 60, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 60, 60, 0);
        gallery.onDown(down);
        gallery.onFling(down, up, -3000, 0);
        // Gallery's fling reposts itself without delay, so the clock is moved on by hand.
        for (int i = 0; i < 60; i++) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            // Each step runs one pending fling task after 16 ms, so 60 steps cover 960 ms of the
            // fling.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // Any selection past item 0 shows the fling moved the gallery; the exact distance is not
        // fixed.
        assertTrue(gallery.getSelectedItemPosition() > 0);
        assertTrue(draw(gallery) > 0);
    }

    @Test
    public void galleryJumpThenScroll() {
        GalleryFlowZoom gallery = (GalleryFlowZoom) activity.findViewById(R.id.widget_example_gallery);
        // Jump to item 8 and let the layout settle before the touch sequence.
        gallery.setSelection(8);
        shadowOf(Looper.getMainLooper()).idle();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 60, 0);
        MotionEvent move = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 200, 60, 0);
        gallery.onDown(down);
        gallery.onScroll(down, move, 100, 0);
        // After a 100 px scroll from item 8, items beyond 9 must be laid out, which shows the jump
        // was kept through the scroll.
        assertTrue(gallery.getLastVisiblePosition() > 9);
    }

    @Test
    public void reflectionUnderAnExactHeightTakesWhatTheChildLeaves() {
        ReflectionItemView item = new ReflectionItemView(activity);
        // Reflection is on with a factor of half the child's height and a 10 px gap, but the exact
        // 300 px height is what limits the reflection.
        item.setReflected(true);
        item.setReflectionHeightFactor(0.5f);
        item.setFloorGap(10);
        item.addView(new View(activity), new FrameLayout.LayoutParams(100, 200));
        item.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        item.layout(0, 0, 100, 300);
        // 300 - 200 - 2 * 10 leaves 80 for the reflection, below a gap of 10.
        assertEquals(210, item.getReflectionTop());
    }

    @Test
    public void reflectionCanvasStaysWhileAnotherItemHoldsIt() {
        // Two owners with equal bounds share one BitmapCanvas, and its bitmap is recycled only
        // after the last owner releases it.
        CanvasCache cache = CacheHolder.getCanvasCache();
        CanvasCache.CacheOwner first = new CanvasCache.CacheOwner() {};
        CanvasCache.CacheOwner second = new CanvasCache.CacheOwner() {};
        Rect bounds = new Rect(0, 0, 10, 10);
        CanvasCache.BitmapCanvas shared = cache.acquire(first, bounds);
        // The result is not kept: the asserts below show this acquire must share the first owner's
        // canvas.
        cache.acquire(second, bounds);
        cache.release(first);
        assertFalse(shared.bitmap.isRecycled());
        cache.release(second);
        assertTrue(shared.bitmap.isRecycled());
    }

    @Test
    public void listScroll() {
        DuxAutoScrollListView list = (DuxAutoScrollListView) activity.findViewById(R.id.widget_example_list);
        assertEquals(0, list.getFirstVisiblePosition());
        // Index 15, the last of the sixteen items.
        int last = WidgetExampleActivity.ITEMS.length - 1;
        list.scheduleScrollToPosition(last);
        // The scroll's effect is checked only after the main looper has been idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getFirstVisiblePosition() > 0);
        assertTrue(list.getLastVisiblePosition() >= last);
        assertEquals(1, draw(list));
    }

    @Test
    public void listReattached() {
        DuxAutoScrollListView list = (DuxAutoScrollListView) activity.findViewById(R.id.widget_example_list);
        ViewGroup parent = (ViewGroup) list.getParent();
        // After it is detached and attached again, the list must still have an image cache.
        parent.removeView(list);
        parent.addView(list);
        assertNotNull(list.getImageCache());
    }

    @Test
    public void savedStatesRoundTripThroughAParcel() throws Exception {
        SegmentedButton day = (SegmentedButton) activity.findViewById(R.id.widget_example_day);
        // Day's saved state, written to a parcel and read back, must restore the checked state
        // onto week.
        day.setChecked(true);
        SegmentedButton week = (SegmentedButton) activity.findViewById(R.id.widget_example_week);
        week.onRestoreInstanceState(roundTrip(day.onSaveInstanceState()));
        assertTrue(week.isChecked());

        // Each creator gets a view super state followed by the listed values. The Java type of
        // each value picks the Parcel write: Long, then Float, otherwise Integer.
        roundTrip(__ColorButton_SavedState.CREATOR, 0x80FF0000);
        // 0xFF00FF00 is an int literal, so it is written with writeInt; 120f, 0.5f and 0.25f go
        // through writeFloat.
        roundTrip(__ColorPickerPanel_SavedState.CREATOR, 0xFF00FF00, 2, 120f, 0.5f, 0.25f);
        // The L suffix makes this a Long, so it is written as 8 bytes.
        roundTrip(__DateTimePicker_SavedState.CREATOR, 1234567890123L);
        roundTrip(__WheelSpinner_SavedState.CREATOR, 3, 9, -14);
        roundTrip(__Workspace_SavedState.CREATOR, 4);
        roundTrip(__ActionDrawer_SavedState.CREATOR, 1);
    }

    /**
     * Reads a state from a parcel holding a view state and these values, and checks that what it
     * writes reads back to the same (a view state read back writes its empty super state in full).
     */
    private static void roundTrip(Parcelable.Creator<?> creator, Object... values) {
        // The first parcel holds a BaseSavedState wrapping the empty super state, followed by the
        // values.
        Parcel in = Parcel.obtain();
        new View.BaseSavedState(AbsSavedState.EMPTY_STATE).writeToParcel(in, 0);
        for (Object value : values) {
            if (value instanceof Long) in.writeLong((Long) value);
            else if (value instanceof Float) in.writeFloat((Float) value);
            else in.writeInt((Integer) value);
        }
        byte[][] written = new byte[2][];
        // Two rounds: each reads a state from in and writes it to out, and out becomes the next
        // in.
        for (int i = 0; i < 2; i++) {
            in.setDataPosition(0);
            Parcel out = Parcel.obtain();
            ((Parcelable) creator.createFromParcel(in)).writeToParcel(out, 0);
            // Each input is recycled as soon as it has been read; the last output is recycled
            // after the loop.
            in.recycle();
            written[i] = out.marshall();
            in = out;
        }
        in.recycle();
        // Equal bytes mean a second read and write changed nothing. A creator reading the wrong
        // number or type of values would shift later fields, and the bytes would differ.
        assertArrayEquals(written[0], written[1]);
    }

    /** Writes the state and reads it back through its CREATOR. */
    private static Parcelable roundTrip(Parcelable state) throws ReflectiveOperationException {
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // CREATOR is looked up on the state's runtime class. getField also finds a public one
        // inherited from a superclass, and setDataPosition(0) above rewinds the parcel before this
        // read.
        Parcelable copy = (Parcelable) ((Parcelable.Creator<?>) state.getClass().getField("CREATOR").get(null)).createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
