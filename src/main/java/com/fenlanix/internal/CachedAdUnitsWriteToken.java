/*
 * Gson type token for ArrayList<AdUnit>, the same type as the read token, which AppPreferences
 * uses to turn cached ad units into JSON.
 */
package com.fenlanix.internal;

import com.fenlanix.lifetips.core.ads.model.AdUnit;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

	final class CachedAdUnitsWriteToken extends TypeToken<ArrayList<AdUnit>>
	{
		final AppServices.AppPreferences preferences;

		CachedAdUnitsWriteToken(final AppServices.AppPreferences preferences)
		{
			super();
			this.preferences = preferences;
		}
	}
