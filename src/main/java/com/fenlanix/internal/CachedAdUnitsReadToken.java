/*
 * Gson type token that captures ArrayList<AdUnit> through its generic superclass, so
 * AppPreferences can parse cached ad units; the preferences reference is only held.
 */
package com.fenlanix.internal;

import com.fenlanix.lifetips.core.ads.model.AdUnit;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

	final class CachedAdUnitsReadToken extends TypeToken<ArrayList<AdUnit>>
	{
		final AppServices.AppPreferences preferences;

		CachedAdUnitsReadToken(final AppServices.AppPreferences preferences)
		{
			super();
			this.preferences = preferences;
		}
	}
