package com.fenlanix.lifetips.tcta.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanix.internal.AppServices;
import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.lifetips.tcta.TestApp;
import com.fenlanix.lifetips.tcta.fragment.TctaTipsItemFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Favourites (from the navigation drawer) and search (from the search action). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FavoritesSearchTest {

    private static final String TIP_5 = "Revive stale bread in the oven";

    /** Home, started the way its own tests start it. */
    private final HomeTest home = new HomeTest();

    @After
    public void stopImages() {
        home.stopImages();
    }

    @Test
    public void favouritesListTheStarredTipsByTitleWithThumbnailsBehindProgressAndOpenTheTappedOne() throws Exception {
        home.images().putImage("images/herbs_in_glass.jpg", 0x2e7d32);
        home.start(HomeTest.openIntent(5));
        ((CheckBox) home.page(5).getView().findViewById(R.id.btnStar)).performClick();
        // Another page stars tip 1, as the pager's pages report to Home.
        AppServices.getEventBus().post(new TctaTipsItemFragment.FavoriteEvent(1, true));

        ActivityController<? extends Activity> star = fromDrawer("feature.starred")
                .create().start().postCreate(null).resume();
        assertEquals(View.VISIBLE, star.get().findViewById(android.R.id.progress).getVisibility());
        ListView list = awaitList(star.get());
        assertEquals(star.get().getString(R.string.title_feature_favorite), star.get().getTitle().toString());
        assertEquals(Arrays.asList("Keep herbs fresh for weeks", TIP_5), titles(list));
        assertEquals(View.GONE, star.get().findViewById(android.R.id.progress).getVisibility());

        // The thumbnail comes from the image host, sized for the row.
        ImageView thumbnail = (ImageView) list.getChildAt(0).findViewById(R.id.imageView);
        for (int i = 0; i < 200 && resId(thumbnail.getDrawable()) == R.drawable.img_ph; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(star.get().getResources().getDimensionPixelSize(R.dimen.list_image_width),
                thumbnail.getDrawable().getIntrinsicWidth());
        assertTrue(home.images().getRequests().contains("images/herbs_in_glass.jpg"));

        assertOpensInHome(star.get(), list, 1, 5L);
    }

    @Test
    public void aTipUnstarredOnHomeLeavesTheFavouritesWhichThenShowTheEmptyText() throws Exception {
        home.start(HomeTest.openIntent(5));
        CheckBox box = (CheckBox) home.page(5).getView().findViewById(R.id.btnStar);
        box.performClick();
        assertEquals(Arrays.asList(TIP_5), titles(awaitList(fromDrawer("feature.starred").setup().get())));

        home.start(HomeTest.openIntent(5));
        box = (CheckBox) home.page(5).getView().findViewById(R.id.btnStar);
        assertTrue(box.isChecked());
        box.performClick();
        Activity star = fromDrawer("feature.starred").setup().get();
        awaitList(star);
        assertEquals(View.VISIBLE, star.findViewById(android.R.id.empty).getVisibility());
        assertEquals(star.getString(R.string.text_list_empty), ((TextView) star.findViewById(android.R.id.empty)).getText().toString());
    }

    @Test
    public void searchListsMatchingTipsByPrefixHighlightedUnderTheQueryAndSavesTheQuery() throws Exception {
        home.start(HomeTest.openIntent(5));
        // Favourites are searchable: the menu offers the search action, which opens Android's search.
        Activity star = fromDrawer("feature.starred").setup().get();
        assertTrue(shadowOf(star).getOptionsMenu().findItem(R.id.menu_item_search).isVisible());
        assertTrue(shadowOf(star).clickMenuItem(R.id.menu_item_search));

        Activity results = Robolectric.buildActivity(SearchResultsActivity.class, search("fres")).setup().get();
        ListView list = awaitList(results);
        assertEquals(results.getString(R.string.text_search_result_title, "fres"), results.getTitle().toString());
        assertEquals(Arrays.asList("Keep herbs fresh for weeks", "Tell if an egg is still fresh"), titles(list));
        // The title's emphasised word takes the highlight colour.
        Spanned title = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.textTitle)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals("herbs", title.subSequence(title.getSpanStart(spans[0]), title.getSpanEnd(spans[0])).toString());
        assertEquals(results.getResources().getColor(R.color.spanner_highlight), spans[0].getForegroundColor());
        assertEquals(Arrays.asList("fres"), suggestions("fr"));

        assertOpensInHome(results, list, 1, 11L);
    }

    @Test
    public void aLaterSearchReplacesTheResultsAndOneWithoutMatchShowsTheEmptyText() throws Exception {
        ActivityController<SearchResultsActivity> results = Robolectric.buildActivity(SearchResultsActivity.class,
                search("garlic")).setup();
        assertEquals(1, titles(awaitList(results.get())).size());

        results.pause().newIntent(search("zebra")).resume();
        ListView list = awaitList(results.get());
        assertEquals(results.get().getString(R.string.text_search_result_title, "zebra"), results.get().getTitle().toString());
        assertEquals(0, titles(list).size());
        assertEquals(View.VISIBLE, results.get().findViewById(android.R.id.empty).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void severalWordsMustAllMatchAsPrefixesAndAQuotedPhraseWordForWord() throws Exception {
        ActivityController<SearchResultsActivity> results = Robolectric.buildActivity(SearchResultsActivity.class,
                search("sta bre")).setup();
        assertEquals(Arrays.asList(TIP_5), titles(awaitList(results.get())));
        assertEquals(Arrays.asList(TIP_5), titlesFor(results, "\"stale bread\""));
        assertEquals(Arrays.asList(), titlesFor(results, "\"sta bre\""));
        assertEquals(Arrays.asList(), titlesFor(results, "stale garlic"));
    }

    @Test
    public void suggestionsServeTheRecentQueriesThatBeginWithWhatIsTyped() throws Exception {
        ActivityController<SearchResultsActivity> results = Robolectric.buildActivity(SearchResultsActivity.class,
                search("garlic")).setup();
        awaitList(results.get());
        titlesFor(results, "bread");
        assertEquals(Arrays.asList("garlic"), suggestions("gar"));
        assertEquals(Arrays.asList("bread"), suggestions("br"));
    }

    /** Clicks the navigation drawer's row of this feature on Home, and leaves Home for the screen it starts. */
    private ActivityController<? extends Activity> fromDrawer(String feature) throws Exception {
        home.home.getWindow().getDecorView()
                .findViewWithTag(AppServices.getConfig().getFeatures().get(feature)).performClick();
        Intent intent = shadowOf(home.home).getNextStartedActivity();
        home.controller.pause().stop();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent);
    }

    /** The intent Android's search sends for this query to the app's default searchable activity. */
    private static Intent search(String query) throws Exception {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        String searchable = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("android.app.default_searchable");
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)
                .setComponent(new ComponentName(context.getPackageName(),
                        searchable.startsWith(".") ? context.getPackageName() + searchable : searchable));
    }

    /** The recent queries Android's search box gets for what is typed, from the searchable's provider. */
    private static List<String> suggestions(String typed) throws InterruptedException {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://com.fenlanix.lifetips.tcta.data.SimpleSuggestionProvider/"
                + SearchManager.SUGGEST_URI_PATH_QUERY);
        List<String> out = new ArrayList<String>();
        // The query is saved on a thread of its own.
        for (int i = 0; i < 100 && out.isEmpty(); i++) {
            Thread.sleep(20);
            try (Cursor cursor = context.getContentResolver().query(uri, null, " ?", new String[] {typed}, null)) {
                while (cursor.moveToNext()) {
                    out.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
                }
            }
        }
        return out;
    }

    private List<String> titlesFor(ActivityController<SearchResultsActivity> results, String query)
            throws Exception {
        results.pause().newIntent(search(query)).resume();
        return titles(awaitList(results.get()));
    }

    private static void assertOpensInHome(Activity screen, ListView list, int position, long id) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getLongExtra("com.fenlanix.lifetips.core.key_tips_id", -1));
    }

    /** Runs the main looper until the list has loaded (the progress panel is gone), and lays it out. */
    private static ListView awaitList(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && activity.findViewById(android.R.id.progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static List<String> titles(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The list's footer (its load-more panel) has no title.
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.textTitle);
            if (title != null) {
                out.add(title.getText().toString());
            }
        }
        return out;
    }

    private static int resId(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
