package com.fenlanix.lifetips.tcta.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.BaseDetailActivity;
import com.fenlanix.internal.TctaAppConfig;
import com.fenlanix.lifetips.core.ads.model.AdUnit;
import com.fenlanix.lifetips.core.ads.provider.IAdProvider;
import com.fenlanix.lifetips.tcta.R;
import com.squareup.otto.Subscribe;

/**
 * Special information.
 * 
 */
public class SpecialActivity extends BaseDetailActivity {

	@Override
	protected final String getFeatureKey() {
		return "feature.special";
	}

	@Override
	protected final boolean isSearchable() {
		return false;
	}

	@Override
	protected final String getScreenName() {
		AppServices.getConfig();
		return TctaAppConfig.getSpecialScreenName();
	}

	@Override
	protected final IAdProvider createAdProvider() {
		// This screen provides no ads of its own.
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleHelper.getTitleBar().setTitle(R.string.title_feature_special);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppServices.getEventBus().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppServices.getEventBus().register(this);
	}

	@Subscribe
	public void adClicked(AdUnit.AdActionEvent event) {
		// Only click events are handled; all other types are ignored.
		if (event.getEventType() == AdUnit.AdActionEvent.ACTION_CLICK) {
			AdUnit ad = event.getAd();
			String adClickUrl = ad.getAdClickUrl();
			// An ad without a click URL has nothing to open.
			if (adClickUrl == null) {
				return;
			}
			// The URL opens outside the app when the open type is missing or not INAPP, or when it
			// is not http or https.
			if (ad.getAdClickOpenType() == null
					|| !ad.getAdClickOpenType().equals(AdUnit.ClickType.INAPP)
					|| (!adClickUrl.startsWith("http://") && !adClickUrl
							.startsWith("https://"))) {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(adClickUrl));
				startActivity(intent);

			}
			else if (adClickUrl.endsWith(".mp4")) {
				Intent videoIntent = new Intent(Intent.ACTION_VIEW);
				// The explicit MIME type lets a video player take the URL.
				videoIntent.setDataAndType(Uri.parse(adClickUrl), "video/mp4");
				startActivity(videoIntent);
			}
			else {
				Intent intent = new Intent(this,
						TctaInAppWebViewActivity.class);
				// The web view activity reads the target URL from "extra_url".
				intent.putExtra("extra_url", adClickUrl);
				startActivity(intent);
			}
		}
	}

}
