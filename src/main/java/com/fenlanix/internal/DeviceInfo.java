package com.fenlanix.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static collector of device fields; init must run first, or context is null and every other
 * method throws NullPointerException.
 */
final class DeviceInfo {

	private static Context context;
	private static String deviceClass;
	private static String resolution;
	private static String screenScale;

	private final static DeviceProperty countryProperty = new CountryProperty();
	private final static DeviceProperty timezoneProperty = new TimezoneProperty();

	static {
		deviceClass = null;
		resolution = null;
		screenScale = null;
	}


	static String getOrientation() {
		String orientation;
		// Square and undefined orientations are reported as portrait.
		switch (context.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			orientation = "landscape";
			break;
		case Configuration.ORIENTATION_PORTRAIT:
		default:
			orientation = "portrait";
		}
		return orientation;
	}

	static void init(Context context) {
		// Keeps the application context so that no Activity is held by this static field.
		DeviceInfo.context = context.getApplicationContext();
	}


	public static void fill(JSONObject json) throws JSONException {
		// Class, resolution and scale are computed on the first fill and cached for the process,
		// so a later rotation does not change the reported resolution.
		if (deviceClass == null) {
			boolean large = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
			large = large
					|| (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE;
			// Large screens below Honeycomb are still reported as phones.
			if (large && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				deviceClass = "tablet";
			} else {
				deviceClass = "phone";
			}
		}
		json.put("class", deviceClass);
		countryProperty.fill(json);
		json.put("language", Locale.getDefault().getLanguage());
		json.put("make", Build.MANUFACTURER);
		json.put("model", Build.MODEL);
		if (resolution == null) {
			final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			final DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			resolution = metrics.widthPixels + "x" + metrics.heightPixels;
		}
		json.put("resolution", resolution);
		if (screenScale == null) {
			final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			final DisplayMetrics metrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(metrics);
			// Density keeps two decimals, so 1.5 becomes 1.50; the default locale is used, so a
			// comma may appear as the decimal separator.
			screenScale = String.format("%1.2f", metrics.density);
		}
		json.put("screen_scale", screenScale);
		json.put("system", "Android");
		timezoneProperty.fill(json);
		json.put("version", Build.VERSION.RELEASE);
	}

	final static class TimezoneProperty extends DeviceProperty {
		TimezoneProperty() {
			super("timezone");
		}

		// raw offset in minutes
		@Override
		protected final String getValue() {
			// Raw offset ignores daylight saving: UTC+5:30 gives 330 and UTC-8 gives -480.
			return String.valueOf(TimeZone.getDefault().getRawOffset() / 60000);
		}
	}

	final static class CountryProperty extends DeviceProperty {
		CountryProperty() {
			super("country");
		}

		@Override
		protected final String getValue() {
			return Locale.getDefault().getCountry();
		}
	}
}
