/*
 * Gson type token that captures ArrayList<Long>, which AppPreferences uses to parse the starred
 * ids JSON.
 */
package com.fenlanix.internal;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class StarredIdsReadToken extends TypeToken<ArrayList<Long>>
	{
		final AppServices.AppPreferences preferences;

		StarredIdsReadToken(final AppServices.AppPreferences preferences)
		{
			super();
			this.preferences = preferences;
		}
	}
