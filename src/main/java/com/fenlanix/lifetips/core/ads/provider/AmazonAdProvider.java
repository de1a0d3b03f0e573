package com.fenlanix.lifetips.core.ads.provider;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdTargetingOptions;
import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.internal.AppServices;

import java.lang.ref.WeakReference;

/**
 * Basic ad provider implementation based on the Amazon ADL SDK.
 * <p>
 * 
 * 
 */
public class AmazonAdProvider implements AdListener, IAdProvider {

    private static final boolean localLOGV = true;

    private static final String LOG_TAG = AmazonAdProvider.class
            .getSimpleName();

    /**
     * minimum reload rate for new ads in ms
     */
    private static final long RELOAD_RATE = 60000;

    /**
     * Held weakly because the parent view owns the layout; once it is destroyed or collected,
     * resume() loads nothing.
     */
    private WeakReference<AdLayout> mAdLayout;
    /**
     * Stops new reloads from being scheduled; pause() also removes a reload already posted to the
     * handler.
     */
    private boolean mShouldReload = true;

    /**
     * Bound to the main looper so delayed reloads run on the UI thread, whichever thread delivered
     * the load callback.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final AdTargetingOptions mAdTargeting = new AdTargetingOptions();

    /**
     * @see com.fenlanix.lifetips.core.ads.provider.IAdProvider#getProviderType()
     */
    @Override
    public int getProviderType() {
        return PROVIDER_AMAZON;
    }

    /**
     * @see com.fenlanix.lifetips.core.ads.provider.IAdProvider#initialize(android.view.ViewGroup)
     */
    @Override
    public void initialize(ViewGroup parent) {
        if (parent != null) {
            // The app key is set before the layout is inflated or asked to load anything.
            AdRegistration.setAppKey(AppServices.getConfig().getAmazonAppKey());

            // inflate a AdLayout instance
            AdLayout adView = (AdLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_amazon_banner, parent, false);
            // Inflated with attachToRoot false, so it has to be added to the parent here.
            parent.addView(adView);
            adView.setListener(this);
            // No request is sent here; the first load comes from resume().
            mAdLayout = new WeakReference<>(adView);
        }
    }

    /**
     * @see com.fenlanix.lifetips.core.ads.provider.IAdProvider#destroy()
     */
    @Override
    public void destroy() {
        if (mAdLayout != null) {
            AdLayout adView = mAdLayout.get();
            if (adView != null) {
                adView.destroy();
            }
            mHandler.removeCallbacksAndMessages(null);
            mAdLayout.clear();
            mAdLayout = null;
        }
    }

    /**
     * @see com.fenlanix.lifetips.core.ads.provider.IAdProvider#pause()
     */
    @Override
    public void pause() {
        // stop reloading
        mShouldReload = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * @see com.fenlanix.lifetips.core.ads.provider.IAdProvider#resume()
     */
    @Override
    public void resume() {
        // enable reloading
        mShouldReload = true;

        if (mAdLayout != null) {
            AdLayout adView = mAdLayout.get();
            if (adView != null) {
                // Starts the refresh cycle, which onAdLoaded keeps going.
                adView.loadAd(new AdTargetingOptions());
            }
        }
    }

    /**
     * Trigger an ad load query.
     * <p>
     * 
     * @param adLayout
     *            the adlayout object handle which started the query
     */
    final void refreshAd(AdLayout adLayout) {
        adLayout.loadAd(mAdTargeting);
    }

    /**
     * @see com.amazon.device.ads.AdListener#onAdLoaded(com.amazon.device.ads.AdLayout,
     *      com.amazon.device.ads.AdProperties)
     */
    @Override
    public void onAdLoaded(final AdLayout layout, AdProperties properties) {
        // Each successful load schedules the next one RELOAD_RATE (60000 ms) later, so ads refresh
        // about once a minute while not paused. A failed load schedules nothing, so the cycle
        // stops until resume() runs again.
        if (mShouldReload) {
            // trigger a new ad query
            mHandler.postDelayed(new Runnable() {

                /**
                 * @see java.lang.Runnable#run()
                 */
                @Override
                public void run() {
                    // The runnable holds the layout strongly until the delay has passed.
                    refreshAd(layout);
                }
            }, RELOAD_RATE);
        }
    }

    /**
     * @see com.amazon.device.ads.AdListener#onAdCollapsed(com.amazon.device.ads.AdLayout)
     */
    @Override
    public void onAdCollapsed(AdLayout layout) {
    }

    /**
     * @see com.amazon.device.ads.AdListener#onAdExpanded(com.amazon.device.ads.AdLayout)
     */
    @Override
    public void onAdExpanded(AdLayout layout) {
    }

    /**
     * @see com.amazon.device.ads.AdListener#onAdFailedToLoad(com.amazon.device.ads.AdLayout,
     *      com.amazon.device.ads.AdError)
     */
    @Override
    public void onAdFailedToLoad(AdLayout view, AdError error) {
    }
}
