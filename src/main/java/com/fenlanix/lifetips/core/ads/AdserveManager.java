/*
 * Gives the rest of the app one ad-server REST service and one report upload queue, both created
 * once when the class initializes. Instances fetch ads for a zone with the publication id and key
 * from config. They also subscribe on the event bus, so each AdReportStatsAvailableEvent posted
 * after construction becomes one queued upload task. The static getters let the upload task and
 * service reach the shared service and queue without holding a manager.
 */
package com.fenlanix.lifetips.core.ads;

import com.fenlanix.internal.AppServices;
import com.fenlanix.lifetips.core.ads.model.AdReport;
import com.fenlanix.lifetips.core.ads.model.AdUnit;
import com.fenlanix.lifetips.core.ads.rest.AdserveService;
import com.squareup.otto.Subscribe;

import java.util.Collection;
import java.util.List;

import retrofit.Callback;

public class AdserveManager {

    private static final AdReportUploadTaskQueue sQueue;
    private static final AdserveService sAdserveService ;

    static {
        // The service is created before the queue. Creating the queue can start the upload service
        // when old tasks remain, and the upload task reads this field.
        sAdserveService = AppServices.getRestAdapter().create(AdserveService.class);
        sQueue = AdReportUploadTaskQueue.create();
    }

    public AdserveManager() {
        AppServices.getEventBus().register(this);
    }

    public static AdserveService getAdserveService() {
        return sAdserveService;
    }

    public static AdReportUploadTaskQueue getAdReportUploadTaskQueue() {
        return sQueue;
    }

    public void getAds(String zoneTag, Callback<List<AdUnit>> callback) {
        getAds(false, zoneTag, callback);
    }

    public void getAds(boolean refresh, String zoneTag, Callback<List<AdUnit>> callback) {

        // For example, refresh true passes "max-age=0" as the cache control value, and false
        // passes null.
        String cacheControl = refresh ? "max-age=0" : null;

        String publicationId = AppServices.getConfig().getPublicationId();
        String publicationKey = AppServices.getConfig().getPublicationKey();

        sAdserveService.getAds(publicationId, publicationKey, cacheControl, zoneTag, callback);
    }


    @Subscribe
    public void queueAdReportStats(AdReport.AdReportStatsAvailableEvent event) {
        Collection<AdReport> reports = event.getReports();
        // The event's collection is handed over as is, so later changes to those reports before
        // serialization would show up in the upload.
        sQueue.add(new AdReportUploadTask(reports));
    }

}
