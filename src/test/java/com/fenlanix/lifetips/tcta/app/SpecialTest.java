/*
 * Robolectric tests cover SpecialActivity, which loads the ad zone named by
 * TctaAppConfig.getSpecialScreenName from a local AdServer and shows its banners in a
 * GalleryFlowZoom. They also test the default banner of BaseDetailActivity and the reload timing
 * of AmazonAdProvider. Before each test a fresh server comes from AdReportTest.server. A test
 * seeds ads with putAd, starts the screen through special, then waits on background loads with
 * AdReportTest.await. zoneRequests reduces the server's recorded requests to the Cache-Control
 * header of each zone call, which is how a first load is told apart from a forced refresh.
 */
package com.fenlanix.lifetips.tcta.app;

import static com.fenlanix.lifetips.core.ads.AdReportTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdTargetingOptions;
import com.bralavo.widget.gallery.GalleryFlowZoom;
import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.BaseDetailActivity;
import com.fenlanix.internal.SelectableImageView;
import com.fenlanix.internal.TctaAppConfig;
import com.fenlanix.lifetips.core.ads.AdReportTest;
import com.fenlanix.lifetips.core.ads.provider.AmazonAdProvider;
import com.fenlanix.lifetips.core.ui.AdImageView;
import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.lifetips.tcta.TestApp;
import com.fenlanix.server.AdServer;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SpecialTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The zone the ads are seeded under, so the activity's request finds them.
     */
    private final String zone = TctaAppConfig.getSpecialScreenName();
    /**
     * Replaced before every test, so recorded requests and ads never carry over.
     */
    private AdServer server;

    @Before
    public void startServer() throws Exception {
        server = AdReportTest.server();
    }

    /** Special as the drawer's Special row starts it. */
    private ActivityController<SpecialActivity> special() {
        // The clear-top flag matches the drawer's launch, and setup runs the lifecycle through
        // visible.
        return Robolectric.buildActivity(SpecialActivity.class,
                new Intent(app, SpecialActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
    }

    /** The Cache-control headers of the zone requests received, in order. */
    private List<String> zoneRequests() {
        // Filtering by path prefix leaves out banner image fetches; a null entry is a zone request
        // sent without a Cache-Control header.
        return server.getRequests().stream().filter(r -> r.path.startsWith("/ads/get_by_zone/"))
                .map(r -> r.cacheControl).collect(Collectors.toList());
    }

    @Test
    public void showsTheZoneBannersInTheGallery() throws Exception {
        // Two ads in the zone with ad unit ids 301 and 302; the gallery's views report those ids.
        server.putAd(zone, 3, 301, 401, "https://ads.example/a", "INAPP", 0xcc3333);
        server.putAd(zone, 3, 302, 402, "https://ads.example/b", "INAPP", 0x3333cc);
        SpecialActivity special = special().get();
        GalleryFlowZoom gallery = special.findViewById(R.id.galleryflow);
        // A selected view appears only once the adapter has items, so this waits for the zone load
        // to reach the screen.
        await(() -> gallery.getSelectedView() != null);
        assertEquals(View.GONE, special.findViewById(android.R.id.progress).getVisibility());
        assertEquals(2, gallery.getCount());
        assertEquals(301, ((AdImageView) gallery.getSelectedWrappedView()).getAdUnit().getAdUnitId());
        // The selected banner's image is fetched from the server at a path built from its ad unit
        // id.
        await(() -> server.getRequests().stream().anyMatch(r -> r.path.equals("/banners/301.png")));
        // Exactly one zone request was sent and it carried no Cache-Control header, so the first
        // load does not force a refresh.
        assertEquals(Collections.singletonList(null), zoneRequests());
        // The detail ad slot stays empty on this screen.
        assertEquals(0, ((ViewGroup) special.findViewById(R.id.detail_ads)).getChildCount());
    }

    @Test
    public void anEmptyZoneShowsTheEmptyText() throws Exception {
        // No ads are seeded, so the zone comes back empty; the empty text shows while the gallery
        // and progress are hidden.
        SpecialActivity special = special().get();
        View empty = special.findViewById(android.R.id.empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, special.findViewById(R.id.galleryflow).getVisibility());
        assertEquals(View.GONE, special.findViewById(android.R.id.progress).getVisibility());
    }

    @Test
    public void refreshAsksAgainAndAFailureShowsTheCachedAds() throws Exception {
        server.putAd(zone, 3, 101, 201, "https://ads.example/a", "INAPP", 0xcc3333);
        SpecialActivity special = special().get();
        GalleryFlowZoom gallery = special.findViewById(R.id.galleryflow);
        // Waits until the one ad is stored as cached, so the failing refresh below has something
        // to fall back on.
        await(() -> AppServices.getAppPreferences().getCachedAdUnits().size() == 1);

        // Every answer from here on is a 500.
        server.setStatus(500);
        // Refresh shows progress at once and sends a zone request with max-age=0. When that fails,
        // the gallery shows the single cached ad and the empty text stays hidden.
        shadowOf(special).clickMenuItem(R.id.menu_item_refresh);
        assertEquals(View.VISIBLE, special.findViewById(android.R.id.progress).getVisibility());
        await(() -> gallery.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList(null, "max-age=0"), zoneRequests());
        assertEquals(1, gallery.getCount());
        assertEquals(View.GONE, special.findViewById(android.R.id.empty).getVisibility());
    }

    @Test
    public void aClickOnTheSelectedBannerOpensItsLinkByKind() throws Exception {
        // Four ads, one per link kind: an in-app page, an mp4 clip, a BROWSER-kind link and a
        // market link, with ad unit ids 101 to 104.
        server.putAd(zone, 3, 101, 201, "https://ads.example/page", "INAPP", 0xcc3333);
        server.putAd(zone, 3, 102, 202, "http://ads.example/clip.mp4", "INAPP", 0x33cc33);
        server.putAd(zone, 3, 103, 203, "https://ads.example/shop", "BROWSER", 0x3333cc);
        server.putAd(zone, 3, 104, 204, "market://details?id=ads.example", "INAPP", 0xcccc33);
        SpecialActivity special = special().get();
        GalleryFlowZoom gallery = special.findViewById(R.id.galleryflow);
        await(() -> gallery.getSelectedView() != null);

        Intent[] opened = new Intent[4];
        for (int i = 0; i < 4; i++) {
            gallery.setSelection(i);
            final int position = i;
            // Waiting until the selected banner's id is 101 + i makes sure the click lands on the
            // intended ad. The two seconds of idling after the click let the started intent be
            // recorded.
            await(() -> gallery.getSelectedView() != null
                    && ((AdImageView) gallery.getSelectedWrappedView()).getAdUnit().getAdUnitId() == 101 + position);
            gallery.performItemClick(gallery.getSelectedView(), i, i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            opened[i] = shadowOf(special).getNextStartedActivity();
        }

        // An in-app page goes to the app's web view activity with the URL in extra_url, and the
        // mp4 link gets a video type with the link as data.
        assertEquals(TctaInAppWebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("https://ads.example/page", opened[0].getStringExtra("extra_url"));
        assertEquals("video/mp4", opened[1].getType());
        assertEquals("http://ads.example/clip.mp4", opened[1].getDataString());
        // BROWSER-kind and market links leave the app: implicit ACTION_VIEW intents with no
        // component.
        for (Intent outside : new Intent[] {opened[2], opened[3]}) {
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertNull(outside.getComponent());
        }
        assertEquals("market://details?id=ads.example", opened[3].getDataString());

        // Starting the web view activity from the recorded intent shows it loads that URL into the
        // WebView, which is the first child of base_content.
        TctaInAppWebViewActivity page = Robolectric.buildActivity(TctaInAppWebViewActivity.class, opened[0]).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.base_content)).getChildAt(0);
        assertEquals("https://ads.example/page", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aClickOnABannerWithoutLinkOpensNothing() throws Exception {
        // A banner with a null link; clicking it must start nothing.
        server.putAd(zone, 3, 101, 201, null, "BROWSER", 0xcc3333);
        SpecialActivity special = special().get();
        GalleryFlowZoom gallery = special.findViewById(R.id.galleryflow);
        await(() -> gallery.getSelectedView() != null);

        gallery.performItemClick(gallery.getSelectedView(), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(special).getNextStartedActivity());
    }

    @Test
    public void aBannersTouchOverlayRedrawsItWhenItAsks() throws Exception {
        // A standalone banner is measured, laid out and drawn at 50×50 so it is no longer dirty.
        // Invalidating its private selectableBackground drawable through reflection must then make
        // it dirty again, which shows the drawable's invalidation reaches the view.
        AdImageView banner = new AdImageView(special().get());
        int size = View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.EXACTLY);
        banner.measure(size, size);
        banner.layout(0, 0, 50, 50);
        banner.draw(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
        Field overlay = SelectableImageView.class.getDeclaredField("selectableBackground");
        overlay.setAccessible(true);
        ((Drawable) overlay.get(banner)).invalidateSelf();
        assertTrue(banner.isDirty());
    }

    /** A detail screen that keeps BaseDetailActivity's own ad provider. */
    public static class DefaultDetailActivity extends BaseDetailActivity {
        @Override
        protected String getFeatureKey() {
            return "feature.special";
        }

        @Override
        protected boolean isSearchable() {
            return false;
        }

        @Override
        protected String getScreenName() {
            return "default";
        }
    }

    @Test
    public void theDefaultProviderBannerLivesWithTheScreen() {
        ActivityController<DefaultDetailActivity> detail = Robolectric.buildActivity(DefaultDetailActivity.class).setup();
        ViewGroup slot = detail.get().findViewById(R.id.detail_ads);
        AdView banner = (AdView) slot.getChildAt(0);
        // After setup the first child of the detail slot is an AdView that has sent a request.
        assertNotNull(banner.getLastRequest());

        detail.pause().stop().destroy();
        // Once the screen is destroyed, the banner's last request is null.
        assertNull(banner.getLastRequest());
    }

    @Test
    public void theDefaultProviderBannerAsksForTestAdsOnTheEmulator() throws Exception {
        AdView banner = (AdView) ((ViewGroup) Robolectric.buildActivity(DefaultDetailActivity.class).setup().get()
                .findViewById(R.id.detail_ads)).getChildAt(0);
        // The private testDevices field is read through reflection; the set holds only the
        // emulator marker.
        Field testDevices = AdRequest.class.getDeclaredField("testDevices");
        testDevices.setAccessible(true);
        assertEquals(Collections.singleton(AdRequest.TEST_EMULATOR), testDevices.get(banner.getLastRequest()));
    }

    @Test
    public void anAmazonReloadPostedBeforeAPauseDoesNotRunAfterTheResume() {
        // The counter lives in an array so the anonymous subclass can increment it.
        final int[] loads = new int[1];
        AdLayout loaded = new AdLayout(app, null) {
            @Override
            public boolean loadAd(AdTargetingOptions options) {
                loads[0]++;
                return true;
            }
        };
        AmazonAdProvider provider = new AmazonAdProvider();
        // A loaded ad, then pause and resume. Two minutes of looper time must pass without any
        // loadAd call, so a reload scheduled before the pause never runs after the resume.
        provider.onAdLoaded(loaded, null);
        provider.pause();
        provider.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(0, loads[0]);
    }
}
