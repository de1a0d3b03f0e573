/*
 * Drives Home's two sliding drawers under Robolectric, the left navigation drawer and the right
 * table of contents, and checks their open state, offset, title and what a tapped row starts.
 * Drawers are opened through menu items or through synthetic taps and drags. Each test first calls
 * startHome, which stores the activity in home; rows, pager and progress then read from that
 * field. Touches are built as MotionEvents and dispatched to the window's decor view, so they go
 * through the drawers' own touch handling. Every action ends with idle, so posted animations and
 * callbacks finish before the asserts run.
 */
package com.fenlanix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.lifetips.tcta.TestApp;
import com.fenlanix.lifetips.tcta.app.HomeActivity;
import com.fenlanix.lifetips.tcta.app.HomeTest;
import com.fenlanix.lifetips.tcta.app.SettingActivity;
import com.fenlanix.lifetips.tcta.app.StarActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class DrawerTest {

    /**
     * Helper that starts Home and holds its controller and activity; its stopImages runs after
     * every test.
     */
    private final HomeTest app = new HomeTest();
    /**
     * Set by startHome and replaced by recreate, so the helpers read the current activity rather
     * than a destroyed one.
     */
    private HomeActivity home;

    @After
    public void stopImages() {
        app.stopImages();
    }

    @Test
    public void navigationDrawerListsTheFeaturesMarksHomeAndOpensTheTappedScreen() throws Exception {
        SlidingDrawer nav = startHome().navigationDrawer.drawer;
        assertTrue(nav instanceof LeftDrawer);
        // The up button, android.R.id.home, opens the navigation drawer here.
        shadowOf(home).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(nav.isDrawerOpen());

        ViewGroup rows = rows();
        List<String> labels = new ArrayList<String>();
        // Each row must have a top compound drawable (index 1 of getCompoundDrawables is the top
        // one). Only row 0, Home, may be selected, because Home is the screen on show.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.text1);
            labels.add(label.getText().toString());
            assertNotNull(label.getCompoundDrawables()[1]);
            assertEquals(i == 0, rows.getChildAt(i).isSelected());
        }
        assertEquals(Arrays.asList("HOME", "FAVOURITES", "SPECIAL", "SETTINGS"), labels);

        // A tap through the window, beside the content the drawer pushed aside.
        tap(home, rows.getChildAt(1));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StarActivity.class.getName(), next.getComponent().getClassName());
        // Compared with assertEquals, so the test fails if any other flag is added alongside
        // CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags());

        // Back while a drawer is open only closes the drawer, so Home is not finishing afterwards.
        home.onBackPressed();
        idle();
        assertFalse(nav.isDrawerOpen());
        assertFalse(home.isFinishing());
    }

    @Test
    public void tableOfContentsOpensOnThePageAndMovesThePagerToTheTappedTipOnClosing() throws Exception {
        SlidingDrawer toc = startHome().getDrawerView();
        assertTrue(toc instanceof RightDrawer);
        // Read before opening, so the test can check that the contents mark and scroll to the
        // current tip.
        int page = pager().getCurrentItem();
        shadowOf(home).clickMenuItem(R.id.menu_item_toc);
        idle();
        assertTrue(toc.isDrawerOpen());
        assertEquals(home.getString(R.string.title_auxdrawer_open), home.getTitle().toString());
        ListView list = (ListView) toc.getDrawerContainer().findViewById(android.R.id.list);
        assertTrue(list.isShown());
        // The list holds 15 tips; footers are subtracted because a ListView adapter's count
        // includes them.
        assertEquals(15, list.getAdapter().getCount() - list.getFooterViewsCount());
        assertEquals(page, list.getCheckedItemPosition());
        // Strict bounds, so the current tip is scrolled into view with at least one row above it
        // and one below it.
        assertTrue(list.getFirstVisiblePosition() < page && page < list.getLastVisiblePosition());

        // The check above guarantees this row differs from page, so the pager must really move.
        int target = list.getFirstVisiblePosition();
        list.performItemClick(list.getChildAt(0), target, list.getItemIdAtPosition(target));
        // The move waits behind progress until the contents have closed.
        assertEquals(View.GONE, pager().getVisibility());
        assertEquals(View.VISIBLE, progress().getVisibility());
        assertEquals(page, pager().getCurrentItem());
        // Only after the close animation has run is the pager moved and shown again, progress
        // hidden and the title restored.
        idle();
        assertFalse(toc.isDrawerOpen());
        assertEquals(View.VISIBLE, pager().getVisibility());
        assertEquals(target, pager().getCurrentItem());
        assertEquals(View.GONE, progress().getVisibility());
        assertEquals(home.getString(R.string.app_name), home.getTitle().toString());
    }

    @Test
    public void aDragFromTheLeftEdgeOpensTheNavigationDrawerAndATapBesideItClosesIt() throws Exception {
        SlidingDrawer nav = startHome().navigationDrawer.drawer;
        // Starts 2 px from the left edge and moves 70% of the drawer width, slowly, so the release
        // settles by position. The drawer then reports state 4 and its offset equals its full
        // width.
        drag(home, 2, 2 + nav.drawerWidthPx * 0.7f, true);
        assertEquals(4, nav.getDrawerState());
        assertEquals(nav.drawerWidthPx, nav.offsetPixels);

        // 20 px past the open drawer's edge, on the content beside it, at mid height.
        tap(home, nav.drawerWidthPx + 20, height(home) / 2);
        assertEquals(0, nav.getDrawerState());
        assertFalse(nav.isDrawerOpen());
    }

    @Test
    public void togglesOpenAndCloseAndTheContentsHoldTheNavigationButton() throws Exception {
        SlidingDrawer toc = startHome().getDrawerView();
        SlidingDrawer nav = home.navigationDrawer.drawer;
        shadowOf(home).clickMenuItem(R.id.menu_item_toc);
        idle();
        shadowOf(home).clickMenuItem(android.R.id.home);
        idle();
        assertTrue(toc.isDrawerOpen());
        assertFalse(nav.isDrawerOpen());
        shadowOf(home).clickMenuItem(R.id.menu_item_toc);
        idle();
        assertFalse(toc.isDrawerOpen());

        shadowOf(home).clickMenuItem(android.R.id.home);
        idle();
        shadowOf(home).clickMenuItem(R.id.menu_item_toc);
        idle();
        assertTrue(nav.isDrawerOpen());
        assertFalse(toc.isDrawerOpen());
        shadowOf(home).clickMenuItem(android.R.id.home);
        idle();
        assertFalse(nav.isDrawerOpen());
    }

    @Test
    public void contentEnabledSetsTheContentsSlideAndLeavesTheDrawerOpen() throws Exception {
        // DrawerAttacher holds the SlidingDrawer in its drawer field.
        DrawerAttacher nav = startHome().navigationDrawer;
        shadowOf(home).clickMenuItem(android.R.id.home);
        idle();
        // Switching content off while the drawer is open only clears contentSlideEnabled; the
        // drawer stays open.
        nav.setContentEnabled(false);
        idle();
        assertTrue(nav.drawer.isDrawerOpen());
        assertFalse(nav.drawer.contentSlideEnabled);
    }

    @Test
    public void aSlowReleaseSettlesToTheNearerEndAndAFlingGoesItsWay() throws Exception {
        SlidingDrawer toc = startHome().getDrawerView();
        // 2 px in from the right edge, where the right-hand drawer is dragged from.
        float edge = toc.getWidth() - 2;
        int width = toc.drawerWidthPx;
        // A slow 30% drag falls back to state 0; a slow 70% drag settles at state 4 with the
        // offset at full width.
        drag(home, edge, edge - width * 0.3f, true);
        assertEquals(0, toc.getDrawerState());
        drag(home, edge, edge - width * 0.7f, true);
        assertEquals(4, toc.getDrawerState());
        assertEquals(width, toc.offsetPixels);

        // Open, the drag starts on the content beside it.
        float beside = toc.getWidth() - width - 20;
        // Dragging right from the content beside the open drawer: slowly, 30% keeps it open; fast,
        // the same 30% closes it, because a fling's direction wins over the distance covered.
        drag(home, beside, beside + width * 0.3f, true);
        assertEquals(4, toc.getDrawerState());
        drag(home, beside, beside + width * 0.3f, false);
        assertEquals(0, toc.getDrawerState());
        // From closed, a fast 30% drag leftward opens it.
        drag(home, edge, edge - width * 0.3f, false);
        assertEquals(4, toc.getDrawerState());
    }

    @Test
    public void onlyTheBezelOfAScreenThatAllowsSwipingOpensTheNavigationDrawer() throws Exception {
        SlidingDrawer nav = startHome().navigationDrawer.drawer;
        // 40 px in is outside the left bezel, so even a 70% drag leaves the drawer shut.
        drag(home, 40, 40 + nav.drawerWidthPx * 0.7f, true);
        assertFalse(nav.isDrawerOpen());

        shadowOf(home).clickMenuItem(android.R.id.home);
        idle();
        ViewGroup rows = rows();
        // Row 3 is SETTINGS, in the label order asserted in the first test.
        rows.getChildAt(3).performClick();
        // Robolectric does not launch the started activity, so Settings is built by hand from the
        // intent Home started.
        Activity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        SlidingDrawer settingsNav = ((BaseFragmentActivity) settings).navigationDrawer.drawer;
        // The same edge drag that opens Home's drawer leaves the drawer on Settings closed.
        drag(settings, 2, 2 + settingsNav.drawerWidthPx * 0.7f, true);
        assertFalse(settingsNav.isDrawerOpen());
    }

    @Test
    public void recreationKeepsEachDrawerOpenOrClosed() throws Exception {
        startHome();
        shadowOf(home).clickMenuItem(R.id.menu_item_toc);
        idle();
        // After recreation the open contents drawer and its title must come back on the new
        // activity.
        recreate();
        assertTrue(home.getDrawerView().isDrawerOpen());
        assertFalse(home.navigationDrawer.drawer.isDrawerOpen());
        assertEquals(home.getString(R.string.title_auxdrawer_open), home.getTitle().toString());

        shadowOf(home).clickMenuItem(R.id.menu_item_toc);
        idle();
        // The contents are closed first, so that the navigation drawer alone is open before the
        // second recreate.
        shadowOf(home).clickMenuItem(android.R.id.home);
        idle();
        recreate();
        assertFalse(home.getDrawerView().isDrawerOpen());
        assertTrue(home.navigationDrawer.drawer.isDrawerOpen());
    }

    private HomeActivity startHome() throws Exception {
        app.start(HomeTest.openIntent(5));
        home = app.home;
        return home;
    }

    private void recreate() {
        app.controller.recreate();
        // The controller now holds a new activity; home is refreshed so later lookups do not hit
        // the destroyed one.
        home = app.controller.get();
        idle();
    }

    /** The navigation drawer's rows, one a feature. */
    private ViewGroup rows() {
        // Climbs two parents from the first label inside the drawer container to reach the view
        // that holds every row. This works only while each row's label stays a grandchild of that
        // view.
        return (ViewGroup) home.findViewById(R.id.fragment_drawer_container)
                .findViewById(R.id.text1).getParent().getParent();
    }

    private ViewPager pager() {
        return (ViewPager) home.findViewById(R.id.pager);
    }

    private View progress() {
        // The progress circle is the framework's own view, so it is looked up by its android id
        // name in the decor view.
        return home.getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("progress_circular", "id", "android"));
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running every task due in that time,
        // including the drawers' posted animation steps.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static int height(Activity activity) {
        return activity.getWindow().getDecorView().getHeight();
    }

    private static void tap(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Taps the centre of the view in window coordinates. The tap therefore reaches the
        // drawer's touch handling first, unlike performClick.
        tap(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void tap(Activity activity, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(activity, t, t, MotionEvent.ACTION_DOWN, x, y);
        // The up comes 50 ms after the down, with no move in between.
        touch(activity, t, t + 50, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    /** Drags across the window at mid height in 100 ms; a slow drag rests at its end before the release. */
    private static void drag(Activity activity, float from, float to, boolean slow) {
        long t = SystemClock.uptimeMillis();
        float y = height(activity) / 2f;
        touch(activity, t, t, MotionEvent.ACTION_DOWN, from, y);
        // Ten moves 10 ms apart, evenly spaced; at i = 10 the last move lands exactly on to.
        for (int i = 1; i <= 10; i++) {
            touch(activity, t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y);
        }
        if (slow) {
            // An extra move on the end point, stamped at 1000 ms, leaves the velocity near zero at
            // release, so the drawer settles by position.
            touch(activity, t, t + 1000, MotionEvent.ACTION_MOVE, to, y);
        }
        touch(activity, t, t + (slow ? 1000 : 100), MotionEvent.ACTION_UP, to, y);
        idle();
    }

    private static void touch(Activity activity, long down, long time, int action, float x, float y) {
        // down is the gesture's start time and is shared by every event in it; metaState is 0.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        // Returned to the pool after dispatch, so the event must not be used again.
        event.recycle();
    }
}
