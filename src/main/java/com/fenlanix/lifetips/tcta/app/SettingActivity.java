/*
 * Settings screen hosting a single fragment, with its own title in the bar. Between onResume and
 * onPause it is registered on the event bus and produces the About info.
 */
package com.fenlanix.lifetips.tcta.app;

import android.os.Bundle;

import com.fenlanix.internal.AppServices;
import com.fenlanix.internal.AppUtils;
import com.fenlanix.internal.SettingsFragment;
import com.fenlanix.internal.SingleFragmentActivity;
import com.fenlanix.lifetips.tcta.R;
import com.squareup.otto.Produce;

/**
 * The settings.
 * 
 */
public class SettingActivity extends SingleFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleHelper.getTitleBar().setTitle(R.string.title_feature_settings);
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

	@Produce
	public SettingsFragment.AboutInfo produceAboutInfo() {
		String appName = getString(R.string.app_name);
		String appVersion = AppUtils.getVersionName(this);
		String copyRight = getString(R.string.text_copyright);
		return new SettingsFragment.AboutInfo(appName, appVersion, copyRight);
	}

	@Override
	protected final String getFeatureKey() {
		return "feature.settings";
	}

	@Override
	protected final boolean isSearchable() {
		return true;
	}
}
