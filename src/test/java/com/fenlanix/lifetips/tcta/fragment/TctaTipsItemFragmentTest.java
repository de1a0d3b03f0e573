/*
 * Robolectric tests cover the tip page fragment: its title and HTML body, its image from the test
 * ImageServer, the tap-to-zoom animation, and the intents from the share and search buttons. A
 * HomeTest instance serves as the helper. Its start opens HomeActivity on a tip, page finds that
 * tip's fragment, and stopImages tears down the image server after each test. The tests read
 * fragment fields such as mTipsText, mImage and animator directly. click presses a button, checks
 * its toast and returns the next started activity. updateTips edits rows in the provider's
 * database before the screen loads.
 */
package com.fenlanix.lifetips.tcta.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import com.fenlanix.internal.AppServices;
import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.lifetips.tcta.TestApp;
import com.fenlanix.lifetips.tcta.app.HomeTest;
import com.fenlanix.lifetips.tcta.data.TctaContentProvider;
import com.fenlanix.server.ImageServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TctaTipsItemFragmentTest {

    /**
     * A plain instance used as a helper, not run as a test here; its fields hold the image server
     * and activity between calls.
     */
    private final HomeTest home = new HomeTest();

    @After
    public void tearDown() {
        home.stopImages();
    }

    @Test
    public void showsTheTipFromItsHtmlWithItsImageFromTheImageHost() throws Exception {
        ImageServer images = home.images();
        images.putImage("images/herbs_in_glass.jpg", 0x2e7d32);
        // Holding the server keeps the image request waiting, so the placeholder can be checked
        // before the picture arrives.
        images.hold();
        home.start(HomeTest.openIntent(1));
        TctaTipsItemFragment page = home.page(1);

        Spanned title = (Spanned) page.mTipsText.getText();
        assertEquals("Keep herbs fresh for weeks", title.toString());
        // The title carries exactly one style span from its markup.
        assertEquals(1, title.getSpans(0, title.length(), StyleSpan.class).length);
        assertTrue(page.mTipsDesc.getText().toString().startsWith("Trim the stems of parsley"));
        // No '<' in the description shows the HTML was parsed rather than shown as raw text.
        assertFalse(page.mTipsDesc.getText().toString().contains("<"));
        assertEquals(R.drawable.img_ph, shadowOf(page.mImage.getDrawable()).getCreatedFromResId());

        // Releasing lets the held request finish, and the loop below waits for both pages to leave
        // the placeholder.
        images.release();
        // The next page's tip (13) has no picture on the host: it gets the error art.
        TctaTipsItemFragment next = home.page(13);
        // Up to 200 rounds, each sleeping 20 ms and idling 50 ms of looper time, until neither
        // image is the placeholder.
        for (int i = 0; i < 200 && (resId(page.mImage.getDrawable()) == R.drawable.img_ph
                || resId(next.mImage.getDrawable()) == R.drawable.img_ph); i++) {
            // Picasso's dispatcher batches its answers on the looper clock.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // The host's picture, resized to fit the frame.
        assertTrue(images.getRequests().contains("images/herbs_in_glass.jpg"));
        // The loaded picture's size equals the frame's, so it was resized to fit.
        assertEquals(page.mImageFrame.getWidth(), page.mImage.getDrawable().getIntrinsicWidth());
        assertEquals(page.mImageFrame.getHeight(), page.mImage.getDrawable().getIntrinsicHeight());
        assertEquals(R.drawable.img_err, resId(next.mImage.getDrawable()));
    }

    @Test
    public void tappingTheImageZoomsItToThePageAndBackANewZoomCancellingTheRunningOne() throws Exception {
        home.start(HomeTest.openIntent(5));
        TctaTipsItemFragment page = home.page(5);

        // Tapping zooms the image out to the page's origin at full scale and hides the thumbnail
        // by setting its alpha to 0.
        page.mImage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, page.mExpandedImage.getVisibility());
        assertEquals(0f, page.mImage.getAlpha(), 0f);
        assertEquals(1f, page.mExpandedImage.getScaleX(), 0f);
        assertEquals(0f, page.mExpandedImage.getX(), 0f);
        assertEquals(0f, page.mExpandedImage.getY(), 0f);

        // Tapping the expanded image zooms back: the expanded view is gone and the thumbnail is
        // opaque again.
        page.mExpandedImage.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, page.mExpandedImage.getVisibility());
        assertEquals(1f, page.mImage.getAlpha(), 0f);

        // A zoom-in starts, and a tap on the expanded image arrives before idling. The first
        // animator must be stopped while the field now holds the running zoom-out.
        page.mImage.performClick();
        Animator zoomIn = page.animator;
        page.mExpandedImage.performClick();
        assertFalse(zoomIn.isRunning());
        assertTrue(page.animator.isRunning());
    }

    @Test
    public void actionsShareAndSearchWithTheTipsKeywords() throws Exception {
        home.start(HomeTest.openIntent(5));
        TctaTipsItemFragment page = home.page(5);

        // Share builds a chooser with the share title, wrapping an ACTION_SEND whose subject is
        // the tip's title and whose text is its body.
        Intent share = click(page, R.id.btnShare, R.string.toast_share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(page.getString(R.string.how_to_share), share.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Revive stale bread in the oven", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Run the loaf quickly under the tap"));

        // Web search sends the tip's search keyword, not its title.
        Intent web = click(page, R.id.btnInternet, R.string.toast_search_google);
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        assertEquals("refresh stale bread", web.getStringExtra(SearchManager.QUERY));

        // No YouTube app: the results page in the browser.
        assertEquals(Uri.parse("http://m.youtube.com/result?search_query=revive%20stale%20bread%20oven"),
                click(page, R.id.btnVideo, R.string.toast_search_youtube).getData());

        // The shop search uses its own keyword, URL-encoded in the query.
        assertEquals(Uri.parse("http://www.amazon.com/s?field-keywords=bread%20box"),
                click(page, R.id.btnShop, R.string.toast_search_amazon).getData());
    }

    @Test
    public void videoSearchesInTheYouTubeAppWhereItAnswers() throws Exception {
        // Registers an activity for ACTION_SEARCH with the default category under the video app's
        // package, so the video button finds it and sends the query there instead of to a browser
        // page.
        ComponentName search = new ComponentName("com.google.android.youtube", "com.google.android.youtube.SearchActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(search);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEARCH);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(search, filter);
        home.start(HomeTest.openIntent(5));

        Intent video = click(home.page(5), R.id.btnVideo, R.string.toast_search_youtube);
        assertEquals(Intent.ACTION_SEARCH, video.getAction());
        assertEquals("com.google.android.youtube", video.getPackage());
        assertEquals("revive stale bread oven", video.getStringExtra(SearchManager.QUERY));
    }

    @Test
    public void emptyKeywordsFallBackToTheSearchKeywordThenTheTitle() throws Exception {
        // Tip 5 gets an empty video keyword; tip 8 gets empty search and shop keywords and a null
        // video keyword, so both empty and null take the fallback.
        updateTips("UPDATE tips SET video_kword = '' WHERE _id = 5",
                "UPDATE tips SET search_kword = '', video_kword = NULL, azon_kword = '' WHERE _id = 8");
        home.start(HomeTest.openIntent(5));
        // Tip 5's empty video keyword falls back to its search keyword.
        assertEquals(Uri.parse("http://m.youtube.com/result?search_query=refresh%20stale%20bread"),
                click(home.page(5), R.id.btnVideo, R.string.toast_search_youtube).getData());

        // Tip 8 is the page before tip 5.
        TctaTipsItemFragment page = home.page(8);
        assertEquals("Remove a tight ring",
                click(page, R.id.btnInternet, R.string.toast_search_google).getStringExtra(SearchManager.QUERY));
        assertEquals(Uri.parse("http://m.youtube.com/result?search_query=Remove%20a%20tight%20ring"),
                click(page, R.id.btnVideo, R.string.toast_search_youtube).getData());
        assertEquals(Uri.parse("http://www.amazon.com/s?field-keywords=Remove%20a%20tight%20ring"),
                click(page, R.id.btnShop, R.string.toast_search_amazon).getData());
    }

    private Intent click(TctaTipsItemFragment page, int button, int toast) {
        page.getView().findViewById(button).performClick();
        assertEquals(page.getString(toast), ShadowToast.getTextOfLatestToast());
        // Each call takes the next started activity from the application's shadow, so one click's
        // intent is used up per call.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static int resId(Drawable drawable) {
        // Lets the loop and assertions tell the placeholder and error art from a loaded picture by
        // the resource the drawable was made from.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Changes the tips in the database the provider builds on its first query. */
    private static void updateTips(String... statements) {
        Context context = RuntimeEnvironment.getApplication();
        // The query makes the provider build its database file. That file is then opened
        // read-write by the configured name under the external files dir, the statements run in
        // order, and the database is closed before the screen reads it.
        context.getContentResolver().query(TctaContentProvider.tipsUri, null, null, null, null).close();
        File file = new File(context.getExternalFilesDir(null), AppServices.getConfig().getDatabaseName());
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        for (String statement : statements) {
            database.execSQL(statement);
        }
        database.close();
    }
}
