/*
 * Shows an ad banner image and reports the ad's events on the app event bus. setAdUnit cancels any
 * Picasso load still running into this view and stores the new ad; init then posts a request event
 * and loads the banner URL, resized to the gallery item dimensions, with placeholder and error
 * drawables. When a load succeeds, ImpressionCallback posts an impression event. setAdUnit has to
 * be called before init, because with a null ad init posts nothing and loads nothing.
 */
package com.fenlanix.lifetips.core.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.fenlanix.lifetips.tcta.R;
import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.SelectableImageView;
import com.fenlanix.lifetips.core.ads.model.AdUnit;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AdImageView extends SelectableImageView {

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The ad the view currently shows. The impression callback compares its own ad against this
     * field by reference.
     */
    private AdUnit adUnit;

    final class ImpressionCallback extends Callback.EmptyCallback {
        private final AdUnit adUnit;

        ImpressionCallback(final AdUnit adUnit) {
            this.adUnit = adUnit;
        }

        @Override
        public final void onSuccess() {
            // Only report if the view still shows the ad this load was started for
            if (AdImageView.this.adUnit == adUnit) {
                AppServices.getEventBus().post(
                        new AdUnit.AdActionEvent(adUnit, AdUnit.AdActionEvent.ACTION_IMPRESSION));
            }
        }
    }

    public final void init() {
        // Captures the current ad unit, so onSuccess() does nothing if setAdUnit() swaps the ad
        // before the image arrives.
        ImpressionCallback callback = new ImpressionCallback(adUnit);
        if (adUnit != null) {
            AppServices.getEventBus().post(
                    new AdUnit.AdActionEvent(adUnit, AdUnit.AdActionEvent.ACTION_REQUEST));
            Picasso.with(getContext()).load(adUnit.getAdBannerUrl())
                    .resizeDimen(R.dimen.ads_gallery_item_width,
                            R.dimen.ads_gallery_item_height)
                    .placeholder(R.drawable.ads_ph)
                    .error(R.drawable.ads_err)
                    .into(this, callback);
        }
    }

    public AdUnit getAdUnit() {
        return adUnit;
    }

    public void setAdUnit(AdUnit adUnit) {
        // Cancelling first stops an earlier load from putting its image into the view after the ad
        // has changed.
        Picasso.with(getContext()).cancelRequest(this);
        this.adUnit = adUnit;
    }

}
