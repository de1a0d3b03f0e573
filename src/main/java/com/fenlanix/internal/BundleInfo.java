/*
 * Reads identifiers from the context that SdkConfig holds: getBundleId returns the package name,
 * and fill writes the secure ANDROID_ID setting under the key android_id.
 */
package com.fenlanix.internal;

import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's bundle id (its package name) and the id of the device it runs on.
 */
final class BundleInfo {

	private BundleInfo() {
	}

	static String getBundleId() {
		return SdkConfig.getContext().getPackageName();
	}

	static void fill(final JSONObject json) throws JSONException {
		json.put("android_id", Settings.Secure.getString(SdkConfig.getContext().getContentResolver(),
				Settings.Secure.ANDROID_ID));
	}
}
