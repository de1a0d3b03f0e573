/*
 * Holds request, impression and click counters for one ad, plus the ids that identify it. Gson
 * serializes it under snake_case keys for upload. create copies four ids from an AdUnit and leaves
 * every counter at zero, and the increase methods add one each. AdReportStatsAvailableEvent
 * carries a batch of reports to AdserveManager, which queues them as one upload task.
 */
package com.fenlanix.lifetips.core.ads.model;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class AdReport {

    @SerializedName(value = "zone_id")
    private int mZoneId;

    @SerializedName(value = "publication_id")
    private int mPublicationId;

    /**
     * Gets the ad unit id of the AdUnit, under the same "adv_id" key that AdUnit reads.
     */
    @SerializedName(value = "adv_id")
    private int mAdUnitId;

    @SerializedName(value = "campaign_id")
    private int mCampaignId;

    @SerializedName(value = "impression_count")
    private int mImpressionCount;

    @SerializedName(value = "click_count")
    private int mClickCount;

    @SerializedName(value = "request_count")
    private int mRequestCount;


    /**
     * Code outside this class can only build reports through create. Gson can still use this
     * no-argument constructor when queued tasks are read back from the file.
     */
    private AdReport() {}

    /**
     * The channel and zone size are not copied. Example: after increaseRequest, increaseImpression
     * twice and increaseClick once, the report serializes request_count 1, impression_count 2 and
     * click_count 1.
     */
    public static AdReport create(AdUnit ad) {
        AdReport result = new AdReport();

        result.mPublicationId = ad.getPublicationId();
        result.mZoneId = ad.getZoneId();
        result.mAdUnitId = ad.getAdUnitId();
        result.mCampaignId = ad.getCampaignId();

        return result;
    }

    public int getAdUnitId() {
        return mAdUnitId;
    }

    public int getCampaignId() {
        return mCampaignId;
    }

    public int getClickCount() {
        return mClickCount;
    }

    public int getImpressionCount() {
        return mImpressionCount;
    }

    public int getPublicationId() {
        return mPublicationId;
    }

    public int getRequestCount() {
        return mRequestCount;
    }

    public int getZoneId() {
        return mZoneId;
    }

    public void increaseClick() {
        ++mClickCount;
    }

    public void increaseImpression() {
        ++mImpressionCount;
    }

    public void increaseRequest() {
        ++mRequestCount;
    }

    /**
     * Posted on the event bus to hand a batch of reports over for upload. It keeps the given
     * collection without copying it.
     */
    public static class AdReportStatsAvailableEvent {

        private final Collection<AdReport> reports;

        public AdReportStatsAvailableEvent(Collection<AdReport> reports) {
            this.reports = reports;
        }

        public Collection<AdReport> getReports() {
            return reports;
        }
    }
}
