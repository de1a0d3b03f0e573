/*
 * Stand-in for the Amazon Mobile Ads SDK's com.amazon.device.ads.AdLayout, because that SDK is not
 * served by any registry here. An ad service: a plain stand-in that lets the app's code run.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner slot, inflatable from XML. With no ad network here every load ends, on the main
 * thread, in the listener's onAdFailedToLoad.
 */
public class AdLayout extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean destroyed;

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /** Returns false once destroyed; otherwise answers the listener later with no fill. */
    public boolean loadAd(AdTargetingOptions options) {
        if (destroyed) {
            return false;
        }
        // The targeting options are ignored and nothing is requested, unlike the SDK, which sends
        // them with its ad request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdFailedToLoad(AdLayout.this, new AdError());
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
