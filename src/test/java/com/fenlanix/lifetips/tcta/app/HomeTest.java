/*
 * Robolectric tests drive HomeActivity through an ActivityController and check several behaviors:
 * which tip the pager opens on, when the rate prompt appears based on launch and day counts, how
 * back presses are handled, how starring works, and what happens with an empty tips table. Most
 * tests go through start. It first makes sure a local ImageServer exists and publishes its
 * template in the "tips.images" system property, then builds the activity and waits for the
 * pager's adapter to fill. The server and that property are instance state, cleared in stopImages
 * after each test. openIntent, images, start and page are public so another test class can use an
 * instance of this class as a helper.
 */
package com.fenlanix.lifetips.tcta.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.TipsDatabaseHelper;
import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.lifetips.tcta.TestApp;
import com.fenlanix.lifetips.tcta.fragment.TctaTipsItemFragment;
import com.fenlanix.server.ImageServer;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HomeTest {

    /** Tip 5's place among the 15 tips sorted by title; tip 8 is the one before it. */
    static final int TIP_5_PAGE = 10;

    /**
     * Both are set by start, or directly in the first test; each start replaces them, so an
     * earlier activity is only reachable through locals a test kept.
     */
    public ActivityController<HomeActivity> controller;
    public HomeActivity home;
    /**
     * Created lazily by images() and stopped after each test; stays null if a test never asks for
     * it.
     */
    private ImageServer images;

    @After
    public void stopImages() {
        // Cleared first so the template of a server about to stop does not stay in the JVM's
        // properties for a later test.
        System.clearProperty("tips.images");
        if (images != null) {
            images.stop();
        }
    }

    @Test
    public void opensTheGivenTipBehindProgressUnderTheAppTitle() throws Exception {
        images();
        // Only create runs here so the progress indicator can be checked while the pages are still
        // loading; start would run the full setup and wait past that point.
        controller = Robolectric.buildActivity(HomeActivity.class, openIntent(5)).create();
        // The circular progress id belongs to the framework, not the app's R, so it is looked up
        // by name in the "android" package.
        View progress = controller.get().getWindow().getDecorView().findViewById(
                Resources.getSystem().getIdentifier("progress_circular", "id", "android"));
        assertEquals(View.VISIBLE, progress.getVisibility());
        // The remaining lifecycle steps are run by hand, since create was run alone above.
        controller.start().postCreate(null).resume().visible();
        home = controller.get();
        waitForPages();

        assertEquals(View.GONE, progress.getVisibility());
        assertEquals(15, pager().getAdapter().getCount());
        // The pager opens on the page holding tip 5, which is the tenth in title order, not on
        // page 5.
        assertEquals(TIP_5_PAGE, pager().getCurrentItem());
        assertEquals("Revive stale bread in the oven",
                ((TextView) page(5).getView().findViewById(R.id.tipsText)).getText().toString());
        assertEquals(home.getString(R.string.app_name), home.getTitle().toString());
        // The page transformer scales the page beside it down.
        assertEquals(1f, page(5).getView().getScaleX(), 0f);
        // Tip 8 is the page just before tip 5; a tolerance of 0.001 allows for float rounding in
        // the transformer's scale.
        assertEquals(0.92f, page(8).getView().getScaleX(), 0.001f);
    }

    @Test
    public void opensTheLastSessionTipElseTheFirst() throws Exception {
        // The intent carries no tip id, so the first run opens page 0; moving to TIP_5_PAGE and
        // destroying the activity stores that tip, and the second start reopens it.
        start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals(0, pager().getCurrentItem());
        pager().setCurrentItem(TIP_5_PAGE);
        // The whole pause, stop and destroy sequence runs before the second start, so the last tip
        // has been saved by the time the activity is built again.
        controller.pause().stop().destroy();

        start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertEquals(TIP_5_PAGE, pager().getCurrentItem());
    }

    @Test
    public void ratePromptAfterSevenLaunchesAndThreeDays() throws Exception {
        SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // 4 days × 24 × 60 × 60 × 1000 = 345,600,000 ms, past the three-day mark the test name
        // gives.
        long fourDaysAgo = System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L;

        // Later: the days are counted again from now.
        rater.edit().putLong("launch_count", 6).putLong("date_firstlaunch", fourDaysAgo).commit();
        // A seeded count of 6 makes the launch inside clickRatePrompt the seventh, so the prompt
        // shows. The neutral button leaves dontshowagain false, and the following launch shows
        // nothing.
        clickRatePrompt(AlertDialog.BUTTON_NEUTRAL);
        assertFalse(rater.getBoolean("dontshowagain", false));
        start(openIntent(5));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Only the date is moved back; the launch count left by the earlier launches is reused, so
        // this launch passes both checks again.
        rater.edit().putLong("date_firstlaunch", fourDaysAgo).commit();
        clickRatePrompt(AlertDialog.BUTTON_POSITIVE);
        // The positive button opens a market view for this app's own package and sets
        // dontshowagain.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), store.getData());
        assertTrue(rater.getBoolean("dontshowagain", false));

        // clear drops the dontshowagain flag set just above, so the negative case starts from the
        // same seeded state; after declining, the next launch shows no prompt.
        rater.edit().clear().putLong("launch_count", 6).putLong("date_firstlaunch", fourDaysAgo).commit();
        clickRatePrompt(AlertDialog.BUTTON_NEGATIVE);
        start(openIntent(5));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backShowsTheHintAndLeavesOnASecondPressWithinTwoSeconds() throws Exception {
        start(openIntent(5));
        String hint = home.getString(R.string.text_press_again_to_exit);

        home.onBackPressed();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        // 2001 ms is just past the two-second window, so this press counts as a new first press
        // and shows the hint again instead of finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2001));
        // Reset so the next assertion sees the toast from this press, not the one from the first
        // press.
        ShadowToast.reset();
        home.onBackPressed();
        assertEquals(hint, ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // 1500 ms is inside the window, so this press finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backWithTheContentsDrawerOpenClosesIt() throws Exception {
        start(openIntent(5));
        shadowOf(home).clickMenuItem(R.id.menu_item_toc);
        // One second of looper time lets the drawer's open animation complete before isDrawerOpen
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(home.getDrawerView().isDrawerOpen());

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(home.getDrawerView().isDrawerOpen());
        assertFalse(home.isFinishing());
        // No toast means back was used to close the drawer and never reached the exit hint.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void starIsToastedPostedAndKeptAcrossARestartWithoutDuplicates() throws Exception {
        final List<TctaTipsItemFragment.FavoriteEvent> events = new ArrayList<TctaTipsItemFragment.FavoriteEvent>();
        // Collects FavoriteEvents from the app's event bus. It is registered after start and
        // unregistered before the restart, so events.get(0) is the star click's event.
        Object listener = new Object() {
            @Subscribe
            public void on(TctaTipsItemFragment.FavoriteEvent event) {
                events.add(event);
            }
        };
        start(openIntent(5));
        AppServices.getEventBus().register(listener);
        star(5).performClick();
        assertEquals(home.getString(R.string.toast_add_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(5L, events.get(0).itemId);
        assertTrue(events.get(0).starred);
        AppServices.getEventBus().unregister(listener);
        // Destroying the activity between the two starts is what lets the second start show the
        // star already checked.
        controller.pause().stop().destroy();

        start(openIntent(5));
        assertTrue(star(5).isChecked());
        // Another page of the same tip stars it again: the id is kept once.
        AppServices.getEventBus().post(new TctaTipsItemFragment.FavoriteEvent(5, true));
        // Pausing lets the activity write its preferences before they are read; the list holding 5
        // only once shows the repeated star was not added twice.
        controller.pause();
        assertEquals(Arrays.asList(5L), AppServices.getAppPreferences().getStarredIds());
    }

    @Test
    public void pausesOnAnEmptyTableWithoutATipToRemember() throws Exception {
        // Building the helper creates the database file; the test takes the first file in the
        // external files dir as that file and deletes every row of the tips table.
        new TipsDatabaseHelper(RuntimeEnvironment.getApplication()).getDatabase();
        File file = RuntimeEnvironment.getApplication().getExternalFilesDir(null).listFiles()[0];
        SQLiteDatabase tips = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        tips.delete("tips", null, null);
        tips.close();
        start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));

        controller.pause();
        assertEquals(0, pager().getAdapter().getCount());
        // With no pages there is no tip to remember, so the stored last tip is -1.
        assertEquals(-1L, AppServices.getAppPreferences().getLastSessionItem());
    }

    // The tip page's tests use these too.

    /** Home as HomeActivity.open starts it from another screen. */
    public static Intent openIntent(long id) {
        // A throwaway Activity acts as the caller. The intent HomeActivity.open starts is taken
        // from its shadow, so tests get exactly the extras that open puts in.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HomeActivity.open(caller, id);
        return shadowOf(caller).getNextStartedActivity();
    }

    /** The image host the tips' pictures come from in these tests. */
    public ImageServer images() throws IOException {
        // At most one server per test instance. start and the first test both call this before
        // building the activity, so the property is set before HomeActivity runs.
        if (images == null) {
            images = new ImageServer();
            System.setProperty("tips.images", images.getTemplate());
        }
        return images;
    }

    public void start(Intent intent) throws Exception {
        images();
        // setup runs create through visible in one call.
        controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        home = controller.get();
        waitForPages();
    }

    private void waitForPages() throws InterruptedException {
        // Polls up to 200 times at 20 ms each, about 4 seconds, while the adapter is empty, idling
        // the main looper each round so results posted from the background load run. On timeout it
        // falls through and the caller's assertions fail.
        for (int i = 0; i < 200 && pager().getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pager scrolls to the opening tip; the host draws no frames, so the scroll is
        // finished here as a frame's draw would.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        pager().computeScroll();
    }

    private ViewPager pager() {
        return (ViewPager) home.findViewById(R.id.pager);
    }

    /** The page showing the tip with this id. */
    public TctaTipsItemFragment page(long id) {
        // Only resumed fragments count, so a page fragment the manager holds but has not resumed
        // is skipped; matching is by the row id of the fragment's item.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TctaTipsItemFragment && fragment.isResumed()
                    && ((TctaTipsItemFragment) fragment).item.getRowId() == id) {
                return (TctaTipsItemFragment) fragment;
            }
        }
        // Failing here names the tip id, instead of returning null for a later call to trip on.
        throw new AssertionError("no page for tip " + id);
    }

    private CheckBox star(long id) {
        return (CheckBox) page(id).getView().findViewById(R.id.btnStar);
    }

    private void clickRatePrompt(int button) throws Exception {
        start(openIntent(5));
        // The latest dialog is the rate prompt from this launch; its title has the app name filled
        // into the prompt's string.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.apprater_dialog_title, home.getString(R.string.app_name)),
                shadowOf(dialog).getTitle().toString());
        dialog.getButton(button).performClick();
        // Idling lets the click's dismissal and any activity start run before isShowing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Reset so a later assertNull on the latest dialog only sees dialogs shown after this
        // point.
        ShadowAlertDialog.reset();
    }
}
