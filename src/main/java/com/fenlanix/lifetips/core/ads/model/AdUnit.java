/*
 * Describes one ad as returned by the ad server, filled in by Gson from snake_case JSON keys. The
 * ids it carries are what AdReport copies to attribute counts. ClickType names the ways a click
 * can open, and getAdClickOpenType turns the raw server string into one of them. AdActionEvent
 * pairs an ad with an integer action code for listeners on the event bus.
 */
package com.fenlanix.lifetips.core.ads.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class AdUnit {

    public static enum ClickType {
        INAPP,
        BROWSER;

        /**
         * Matches the constant name without regard to case, so "Browser" gives BROWSER. An unknown
         * string such as "popup", or null, gives null because no name equals it.
         */
        public static ClickType getValue(String value) {
            for (ClickType item : ClickType.values()) {
                if (item.name().equalsIgnoreCase(value)) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * The event type is meant to be one of the ACTION_ constants, but the constructor accepts any
     * int without checking it.
     */
    public static class AdActionEvent {

        public static final int ACTION_REQUEST = 0;
        public static final int ACTION_IMPRESSION = 1;
        public static final int ACTION_CLICK = 2;

        private final int eventType;
        private final AdUnit ad;

        public AdActionEvent(AdUnit ad, int event) {
            this.ad = ad;
            this.eventType = event;
        }

        public AdUnit getAd() {
            return ad;
        }

        public int getEventType() {
            return eventType;
        }
    }

    /**
     * The four ids publication, zone, campaign and adv are what AdReport.create copies into a
     * report.
     */
    @SerializedName(value = "publication_id")
    private int mPublicationId;

    @SerializedName(value = "channel")
    private int mChannelId;

    @SerializedName(value = "zone_id")
    private int mZoneId;

    @SerializedName(value = "zone_width")
    private int mZoneWidth;

    @SerializedName(value = "zone_height")
    private int mZoneHeight;

    @SerializedName(value = "campaign_id")
    private int mCampaignId;

    @SerializedName(value = "adv_id")
    private int mAdUnitId;

    @SerializedName(value = "adv_bannerurl")
    private String mAdBannerUrl;

    @SerializedName(value = "adv_click_url")
    private String mAdClickUrl;

    /**
     * Kept exactly as the server sent it and only interpreted by getAdClickOpenType.
     */
    @SerializedName(value = "adv_click_opentype")
    private String mAdClickOpenType;


    public String getAdBannerUrl() {
        return mAdBannerUrl;
    }

    /**
     * A missing or empty value defaults to INAPP. A non-empty value that matches no constant
     * returns null, so callers must handle null; for example "browser" gives BROWSER, while
     * "popup" gives null.
     */
    public ClickType getAdClickOpenType() {
        return TextUtils.isEmpty(mAdClickOpenType) ? ClickType.INAPP : ClickType.getValue(mAdClickOpenType);
    }

    public String getAdClickUrl() {
        return mAdClickUrl;
    }

    public int getAdUnitId() {
        return mAdUnitId;
    }

    public int getCampaignId() {
        return mCampaignId;
    }

    public int getChannelId() {
        return mChannelId;
    }

    public int getPublicationId() {
        return mPublicationId;
    }

    public int getZoneHeight() {
        return mZoneHeight;
    }

    public int getZoneId() {
        return mZoneId;
    }

    public int getZoneWidth() {
        return mZoneWidth;
    }
}
