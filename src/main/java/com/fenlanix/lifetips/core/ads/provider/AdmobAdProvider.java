/*
 * Shows a Google AdMob banner inside a given ViewGroup. initialize first sets up mediation with a
 * key decoded when the class loads. It then builds the AdView with the unit id from the app
 * config, adds it to the parent, and loads a request marked for emulator test ads. The view is
 * kept only through a weak reference, which destroy later reads to tear the banner down. pause and
 * resume do nothing.
 */
package com.fenlanix.lifetips.core.ads.provider;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.fenlanix.internal.SdkConfig;
import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.StringDecoder;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.ref.WeakReference;

/**
 * Ad provider implementation based on the Google Admob SDK.
 * <p>
 * 
 * 
 */
@SuppressWarnings("deprecation")
public class AdmobAdProvider implements IAdProvider {

    private static final String TAPFORTAP_APIKEY = StringDecoder.decode(new long[]{ 5065337141903931641L, 2360932115787867385L, -3009481997276745683L, -381507711485015888L, 9152385012510497541L });

    private WeakReference<AdView> mAdView;

    /**
     * @see com.fenlanix.lifetips.core.ads.provider.IAdProvider#getProviderType()
     */
    @Override
    public int getProviderType() {
        return PROVIDER_ADMOB;
    }

    /**
     * @see com.fenlanix.lifetips.core.ads.provider.IAdProvider#initialize(android.view.ViewGroup)
     */
    @Override
    public void initialize(ViewGroup parent) {
        if (parent != null) {
            // The parent must belong to an Activity, because the cast throws ClassCastException
            // for any other Context.
            Activity activity = (Activity) parent.getContext();
            // setup mediation
            initMediation(activity);

            // create the banner instance
            AdView adView = new AdView(activity, AdSize.BANNER,
                    AppServices.getConfig().getAdmobUnitId());
            parent.addView(adView);
            // The banner is held weakly so it can be collected with its parent, and destroy copes
            // with the reference already being cleared.
            mAdView = new WeakReference<>(adView);

            // setup AdRequest and load it
            AdRequest request = new AdRequest();
            // Test devices must be added before loadAd for this request to use them.
            setupAdmobTestDevices(request);
            adView.loadAd(request);
        }
    }

    /**
     * @see com.fenlanix.lifetips.core.ads.provider.IAdProvider#destroy()
     */
    @Override
    public void destroy() {
        // A second call, or a call made before initialize, finds null and does nothing.
        if (mAdView != null) {
            AdView adView = mAdView.get();
            if (adView != null) {
                adView.destroy();
            }
            mAdView.clear();
            mAdView = null;
        }
    }

    /**
     * @see com.fenlanix.lifetips.core.ads.provider.IAdProvider#pause()
     */
    @Override
    public void pause() {
    }

    /**
     * @see com.fenlanix.lifetips.core.ads.provider.IAdProvider#resume()
     */
    @Override
    public void resume() {
    }

    /**
     * Initialize the mediation SDKs chained within AdMob.
     * <p>
     * 
     * @param context
     *            current context instance
     */
    private void initMediation(Context context) {
        SdkConfig.initialize(context, TAPFORTAP_APIKEY);
    }

    private void setupAdmobTestDevices(final AdRequest builder) {
        builder.addTestDevice(AdRequest.TEST_EMULATOR);
    }
}
