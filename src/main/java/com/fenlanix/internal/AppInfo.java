/*
 * Adds the app's label and version fields to a JSON request body, reading them through the context
 * that SdkConfig holds.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's name and version, for the request body.
 */
final class AppInfo {

	private AppInfo() {
	}

	static void fill(final JSONObject json) throws JSONException {
		final Context context = SdkConfig.getContext();
		// String.valueOf turns the CharSequence label into plain text before it is stored.
		json.put("app_name", String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager())));
		try {
			// Flags of 0 ask for no extra package details, because only the version name and
			// version code are needed.
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			json.put("app_version", info.versionName);
			json.put("app_version_code", info.versionCode);
		} catch (final PackageManager.NameNotFoundException e) {
			// When the package is not found, app_version is written as an empty string and
			// app_version_code is not written at all.
			json.put("app_version", "");
		}
	}
}
