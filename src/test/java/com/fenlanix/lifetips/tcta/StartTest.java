package com.fenlanix.lifetips.tcta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.AppUtils;
import com.fenlanix.internal.TipsContentProvider;
import com.fenlanix.lifetips.tcta.app.HomeActivity;
import com.fenlanix.lifetips.tcta.app.HomeTest;

import java.io.File;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's start from its launcher: the splash prepares the tips database, then Home opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StartTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** Home's pictures come from the image host stand-in, as in Home's own tests. */
    private final HomeTest home = new HomeTest();

    @Before
    public void pointImagesAtTheStandIn() throws Exception {
        home.images();
    }

    @After
    public void stopImages() {
        home.stopImages();
    }

    @Test
    public void firstRunShowsItsTextBuildsTheDatabaseAndOpensHomeOnTheFirstTipByTitle() throws Exception {
        Activity splash = launch();
        TextView loading = await(() -> (TextView) splash.findViewById(R.id.loadingText));
        assertEquals(context.getString(R.string.text_initializing_data), loading.getText().toString());
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(15, countTips());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        TextView title = await(() -> currentPageTitle(pager));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Chill a drink in fifteen minutes", title.getText().toString());
    }

    @Test
    public void statusZeroOpensHomeWithoutPreparingTheDatabase() throws Exception {
        AppServices.getAppPreferences().saveVersionBeforeUpgrade();
        File database = databaseFile();
        database.getParentFile().mkdirs();
        database.createNewFile();

        Activity splash = launch();
        Intent next = await(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertNull(splash.findViewById(R.id.loadingText));
        assertEquals(0, database.length());
    }

    @Test
    public void statusTwoDeletesAndRebuildsTheDatabaseAndRecordsTheVersion() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("key.last.version.before.upgrade", AppUtils.getVersionCode(context) - 1).commit();
        File database = databaseFile();
        database.getParentFile().mkdirs();
        database.createNewFile();

        Activity splash = launch();
        TextView loading = await(() -> (TextView) splash.findViewById(R.id.loadingText));
        assertEquals(context.getString(R.string.text_upgrading_data), loading.getText().toString());
        assertNotNull(await(() -> shadowOf(splash).getNextStartedActivity()));
        assertEquals(15, countTips());
        assertEquals(AppUtils.getVersionCode(context), PreferenceManager.getDefaultSharedPreferences(context)
                .getInt("key.last.version.before.upgrade", -1));
    }

    /** Starts the launcher activity from the intent Android's launcher sends. */
    private Activity launch() throws ClassNotFoundException {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    private File databaseFile() {
        return new File(context.getExternalFilesDir(null), AppServices.getConfig().getDatabaseName());
    }

    private int countTips() {
        try (Cursor cursor = context.getContentResolver().query(TipsContentProvider.tipsUri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    /** The title on the page the pager shows. */
    private static TextView currentPageTitle(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getWidth() > 0 && page.getLeft() == pager.getScrollX()) {
                return (TextView) page.findViewById(R.id.tipsText);
            }
        }
        return null;
    }

    /** Runs the main looper until the value is there (the splash's task runs on a background thread). */
    private static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T out = value.get();
            if (out != null) {
                return out;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }
}
