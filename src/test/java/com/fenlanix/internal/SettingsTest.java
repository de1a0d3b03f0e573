/*
 * Opens Settings the way a user does, through the navigation drawer's row on Home, and checks its
 * rows, the rate link and its three dialogs. Dialog button presses are observed on the app event
 * bus: open registers this test, and onDialogButton collects each DialogButtonEvent into events.
 * Search history lives in the recent-suggestions provider; saveQuery writes to it and
 * suggestionCount queries it through SUGGESTIONS. StoreResolver keeps its chosen store in a static
 * field, which newProcess clears so that each test and each store case resolves it again.
 */
package com.fenlanix.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.lifetips.tcta.TestApp;
import com.fenlanix.lifetips.tcta.app.HomeTest;
import com.fenlanix.lifetips.tcta.app.SettingActivity;
import com.squareup.otto.Subscribe;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Settings (from the navigation drawer) and its dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SettingsTest {

    /**
     * The provider's authority followed by SearchManager's suggestion query path.
     */
    private static final Uri SUGGESTIONS = Uri.parse(
            "content://com.fenlanix.lifetips.tcta.data.SimpleSuggestionProvider/" + SearchManager.SUGGEST_URI_PATH_QUERY);

    private final HomeTest home = new HomeTest();
    /**
     * Filled only by onDialogButton, and only after open has registered this test on the bus.
     */
    private final List<BaseDialogFragment.DialogButtonEvent> events = new ArrayList<BaseDialogFragment.DialogButtonEvent>();
    private SettingActivity settings;

    @After
    public void stop() throws Exception {
        home.stopImages();
        // Later tests in this process pick the store again.
        newProcess();
    }

    @Test
    public void settingsShowTwoSectionsAndFourRowsWithTitlesAndSummaries() throws Exception {
        open();
        assertEquals(settings.getString(R.string.title_feature_settings), settings.getTitle().toString());
        // Section headers are compared with literal upper-case text, so the screen's casing is
        // part of what is checked.
        assertEquals("SEARCH", text(R.id.settingSearch));
        assertEquals("INFORMATION", text(R.id.settingInfo));
        assertRow(R.id.settingSearchClearHistory, R.string.settings_title_clearSearchHistory,
                R.string.settings_summary_clearSearchHistory);
        // The rate row's summary reuses the rater's message string.
        assertRow(R.id.settingRate, R.string.settings_title_rate, R.string.apprater_rate_message);
        assertRow(R.id.settingInfoDisclaimer, R.string.settings_title_disclaimer, R.string.settings_summary_disclaimer);
        assertRow(R.id.settingInfoAbout, R.string.settings_title_about, R.string.settings_summary_about);
    }

    @Test
    public void clearHistoryOkPostsTheDialogAndLabelIdsClearsTheSuggestionsAndCloses() throws Exception {
        // Saved before open, so there is history for the dialog to clear; saveQuery waits until
        // the row exists.
        saveQuery("garlic");
        open();
        Dialog dialog = clickRow(R.id.settingSearchClearHistory);
        assertEquals(settings.getString(R.string.dialog_title_clearSearchHistory), text(dialog, R.id.dialogTitle));
        assertEquals(settings.getString(R.string.dialog_message_clearSearchHistory), text(dialog, R.id.dialogMessage));

        dialog.findViewById(R.id.dialogButtonYes).performClick();
        // Runs the posted delivery and clearing before anything is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, events.size());
        // Dialog id 0 with the framework's ok string id marks the clear-history confirmation's
        // positive button.
        assertEquals(0, events.get(0).dialogId);
        assertEquals(android.R.string.ok, events.get(0).buttonId);
        assertEquals(0, suggestionCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void clearHistoryCancelClosesWithoutPostingAndKeepsTheSuggestions() throws Exception {
        saveQuery("garlic");
        open();
        Dialog dialog = clickRow(R.id.settingSearchClearHistory);
        dialog.findViewById(R.id.dialogButtonNo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(events.isEmpty());
        // The query saved above is still the only row.
        assertEquals(1, suggestionCount());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDialogWithoutArgumentsFailsAsWritten() throws Exception {
        open();
        // Shown with no arguments. The failure comes only when the main looper runs the fragment
        // transaction, so assertThrows wraps idle rather than show.
        new ConfirmDialogFragment().show(settings.getSupportFragmentManager(), "fragment.tag");
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> shadowOf(Looper.getMainLooper()).idle());
        assertEquals("Must provide valid arguments, e.g. title, message, etc.", e.getMessage());
    }

    @Test
    public void rateOpensTheStoreOfTheInstallerElseOfTheConfiguredStoreType() throws Exception {
        open();
        // Cleared after open, so the store is resolved on the click below while no installer is
        // set.
        newProcess();
        settings.findViewById(R.id.settingRate).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // getStoreType() is 0 here: Play.
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()), store.getData());

        newProcess();
        // With an installer package recorded for this app, the resolver turns to that store's link
        // scheme.
        settings.getPackageManager().setInstallerPackageName(settings.getPackageName(), "com.amazon.venezia");
        settings.findViewById(R.id.settingRate).performClick();
        assertEquals(Uri.parse("amzn://apps/android?p=" + settings.getPackageName()),
                shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void disclaimerShowsTheRawTextWithOneButtonThatCloses() throws Exception {
        open();
        Dialog dialog = clickRow(R.id.settingInfoDisclaimer);
        assertEquals(settings.getString(R.string.dialog_title_disclaimer), text(dialog, R.id.dialogTitle));
        try (InputStream in = settings.getResources().openRawResource(R.raw.disclaimer);
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            assertEquals(scanner.next(), text(dialog, R.id.textDisclaimer));
        }
        // Only the No button is left, and it closes the dialog.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialogButtonYes).getVisibility());
        dialog.findViewById(R.id.dialogButtonNo).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aboutShowsTheIconNameVersionAndCopyrightTheScreenProduces() throws Exception {
        open();
        Dialog dialog = clickRow(R.id.settingInfoAbout);
        assertEquals(settings.getString(R.string.dialog_title_about), text(dialog, R.id.dialogTitle));
        assertEquals(R.drawable.ic_launcher,
                shadowOf(((ImageView) dialog.findViewById(R.id.iconApp)).getDrawable()).getCreatedFromResId());
        assertEquals(settings.getString(R.string.app_name), text(dialog, R.id.textAppName));
        assertEquals("1.0", text(dialog, R.id.textVersion));
        assertEquals(settings.getString(R.string.text_copyright), text(dialog, R.id.textCopyright));
    }

    /** Opens Settings from the navigation drawer's row on Home, and listens for the dialogs' button events. */
    private void open() throws Exception {
        home.start(HomeTest.openIntent(5));
        // The settings row is found by its tag, which is the config's feature.settings entry.
        home.home.getWindow().getDecorView()
                .findViewWithTag(AppServices.getConfig().getFeatures().get("feature.settings")).performClick();
        Intent intent = shadowOf(home.home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // Home is paused and stopped by hand, so Settings starts as the foreground activity.
        home.controller.pause().stop();
        settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // Registered last: events posted before this point are not collected.
        AppServices.getEventBus().register(this);
    }

    /**
     * Otto calls this for each DialogButtonEvent posted while the test is registered.
     */
    @Subscribe
    public void onDialogButton(BaseDialogFragment.DialogButtonEvent event) {
        events.add(event);
    }

    private Dialog clickRow(int row) {
        settings.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The most recent dialog shown; clickRow takes it to be the one the row opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void assertRow(int row, int title, int summary) {
        View view = settings.findViewById(row);
        assertEquals(settings.getString(title), ((TextView) view.findViewById(android.R.id.title)).getText().toString());
        assertEquals(settings.getString(summary), ((TextView) view.findViewById(android.R.id.summary)).getText().toString());
    }

    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The store is picked once per process: a new process picks it again. */
    private static void newProcess() throws ReflectiveOperationException {
        Field store = StoreResolver.class.getDeclaredField("store");
        store.setAccessible(true);
        // Static field, so set takes null for the object.
        store.set(null, null);
    }

    /** Saves a recent query as a search does, and waits for the thread that saves it. */
    private static void saveQuery(String query) throws InterruptedException {
        new SearchRecentSuggestions(context(), "com.fenlanix.lifetips.tcta.data.SimpleSuggestionProvider", 1)
                .saveRecentQuery(query, null);
        // saveRecentQuery writes on a background thread, so this polls up to 100 times at 20 ms
        // until the row appears. A save that never lands shows up later as a count of 0.
        for (int i = 0; i < 100 && suggestionCount() == 0; i++) {
            Thread.sleep(20);
        }
    }

    private static int suggestionCount() {
        // Queries the provider with the selection " ?" and an empty argument; the tests count the
        // result as the whole saved history.
        try (Cursor cursor = context().getContentResolver().query(SUGGESTIONS, null, " ?", new String[] {""}, null)) {
            return cursor.getCount();
        }
    }

    private static Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }
}
