package com.fenlanix.lifetips.core.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.JsonConverter;
import com.fenlanix.internal.R;
import com.fenlanix.internal.TctaAppConfig;
import com.fenlanix.lifetips.core.ads.model.AdReport;
import com.fenlanix.lifetips.core.ads.model.AdUnit;
import com.fenlanix.lifetips.tcta.TestApp;
import com.fenlanix.lifetips.tcta.app.SpecialActivity;
import com.fenlanix.server.AdServer;
import com.google.gson.JsonParser;
import com.squareup.otto.Subscribe;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class AdReportTest {

    private static AdServer server;

    /**
     * The ad server stand-in, one for the run (the app keeps its ad service once made), emptied; and the image
     * loads that earlier tests' screens left running in the process's Picasso cancelled, so that their banners'
     * impressions don't reach this test's event bus.
     */
    public static AdServer server() throws Exception {
        if (server == null) {
            server = new AdServer(AppServices.getConfig().getPublicationId(), AppServices.getConfig().getPublicationKey(), 7);
            System.setProperty("adserve.server", server.getUrl());
        }
        server.reset();
        Picasso picasso = Picasso.with(RuntimeEnvironment.getApplication());
        Field loads = Picasso.class.getDeclaredField("targetToAction");
        loads.setAccessible(true);
        for (Object target : new ArrayList<>(((Map<?, ?>) loads.get(picasso)).keySet())) {
            picasso.cancelRequest((ImageView) target);
        }
        return server;
    }

    /** Runs the main looper, as the app's time goes on, until done or about 10 s have passed. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<AdReport.AdReportStatsAvailableEvent> sent = new ArrayList<>();

    @Before
    public void emptyQueue() throws Exception {
        server();
        AdReportUploadTaskQueue queue = AdserveManager.getAdReportUploadTaskQueue();
        while (queue.size() > 0) {
            queue.remove();
        }
    }

    private long uploads() {
        return server.getRequests().stream().filter(r -> r.method.equals("PUT")).count();
    }

    @Subscribe
    public void sent(AdReport.AdReportStatsAvailableEvent event) {
        sent.add(event);
    }

    @Test
    public void countsOfTheSpecialScreenReachTheServer() throws Exception {
        String zone = TctaAppConfig.getSpecialScreenName();
        server.putAd(zone, 3, 101, 201, "https://ads.example/a", "BROWSER", 0xcc3333);
        server.putAd(zone, 3, 102, 202, "https://ads.example/b", "BROWSER", 0x3333cc);
        ActivityController<SpecialActivity> special = Robolectric.buildActivity(SpecialActivity.class,
                new Intent(app, SpecialActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
        Gallery gallery = special.get().findViewById(R.id.galleryflow);
        await(() -> gallery.getSelectedView() != null);
        View banner = gallery.getSelectedView();
        gallery.performItemClick(banner, gallery.getSelectedItemPosition(), gallery.getSelectedItemId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppServices.getEventBus().register(this);
        special.pause();

        assertEquals(1, sent.size());
        Collection<AdReport> counted = sent.get(0).getReports();
        int clicks = 0;
        for (AdReport report : counted) {
            assertTrue(report.getRequestCount() > 0);
            clicks += report.getClickCount();
        }
        assertEquals(1, clicks);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(AdReportUploadTaskService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(AdReportUploadTaskService.class, start).create().startCommand(0, 1);
        await(() -> AdserveManager.getAdReportUploadTaskQueue().size() == 0);
        assertEquals(1, server.getReports().size());
        assertEquals(AppServices.getGson().toJsonTree(counted), JsonParser.parseString(server.getReports().get(0)));
    }

    @Test
    public void aFailedUploadKeepsTheTaskUntilTheServerTakesIt() throws Exception {
        server.setStatus(500);
        AdserveManager.getAdReportUploadTaskQueue().add(new AdReportUploadTask(new ArrayList<AdReport>()));
        ServiceController<AdReportUploadTaskService> service = Robolectric.buildService(AdReportUploadTaskService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await(() -> uploads() == 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(5, uploads());
        assertEquals(1, AdserveManager.getAdReportUploadTaskQueue().size());

        server.setStatus(204);
        service.startCommand(0, 2);
        await(() -> AdserveManager.getAdReportUploadTaskQueue().size() == 0);
        assertEquals("[]", server.getReports().get(0));
    }

    @Test
    public void theQueueSurvivesReopeningAndRestartsTheService() {
        AdReportUploadTaskQueue.create().add(new AdReportUploadTask(new ArrayList<AdReport>()));
        shadowOf(app).clearStartedServices();

        AdReportUploadTaskQueue reopened = AdReportUploadTaskQueue.create();
        assertEquals(1, reopened.size());
        assertEquals(AdReportUploadTaskService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aTaskRoundTripsThroughJson() throws Exception {
        AdUnit ad = AppServices.getGson().fromJson(
                "{\"publication_id\":7,\"zone_id\":3,\"campaign_id\":201,\"adv_id\":101}", AdUnit.class);
        AdReport report = AdReport.create(ad);
        report.increaseRequest();
        report.increaseImpression();
        report.increaseClick();
        List<AdReport> reports = new ArrayList<>();
        reports.add(report);
        JsonConverter<AdReportUploadTask> converter = new JsonConverter<>(AppServices.getGson(), AdReportUploadTask.class);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        converter.toStream(new AdReportUploadTask(reports), out);
        String json = out.toString("UTF-8");
        assertTrue(json, json.contains("\"adv_id\":101") && json.contains("\"click_count\":1"));

        ByteArrayOutputStream again = new ByteArrayOutputStream();
        converter.toStream(converter.from(out.toByteArray()), again);
        assertEquals(json, again.toString("UTF-8"));
    }
}
