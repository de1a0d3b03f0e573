/*
 * Each app implements this interface and hands it to BaseApplication. Other code reads it back
 * through AppServices.getConfig(), as BaseDetailActivity does when it picks its default banner
 * provider.
 */
package com.fenlanix.internal;

import com.fenlanix.lifetips.core.ads.provider.IAdProvider;

import java.util.Map;

/**
 * The app's configuration, as AppServices hands it out: names, keys, addresses, authorities,
 * drawer features and the ad provider.
 */
public interface AppConfig {

    String getDatabaseName();

    String getDatabaseKey();

    String getServerUrl();

    String getPublicationId();

    String getPublicationKey();

    String getAdmobUnitId();

    String getAmazonAppKey();

    String getAssociatesAppKey();

    /**
     * Makes a relative image path absolute.
     */
    String toAbsoluteUrl(String parameter);

    String getAuthority();

    String getSuggestionAuthority();

    Map<String, CompositeKey> getFeatures();

    /**
     * BaseDetailActivity uses this as its default banner provider, and a null result means the
     * screen shows no banner at all.
     */
    IAdProvider getAdProvider();

    int getStoreType();
}
