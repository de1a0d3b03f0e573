/*
 * Writes two fields into a request body. The connection field is none, wifi or mobile, chosen from
 * the active network, and the carrier field is the mobile operator's name from TelephonyManager.
 */
package com.fenlanix.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's connection type and mobile carrier, for the request body.
 */
final class ConnectionInfo {

	private ConnectionInfo() {
	}

	static void fill(final JSONObject json) throws JSONException {
		final Context context = SdkConfig.getContext();
		final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo active = cm.getActiveNetworkInfo();
		final String connection;
		// When there is no active network, or the active one is not yet connected, the field
		// reports none.
		if (active == null || !active.isConnected()) {
			connection = "none";
		} else if (active.getType() == ConnectivityManager.TYPE_WIFI) {
			connection = "wifi";
		} else {
			// Every connected type other than Wi-Fi, such as Ethernet, is also reported as mobile.
			connection = "mobile";
		}
		json.put("connection", connection);
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		json.put("carrier", tm.getNetworkOperatorName());
	}
}
