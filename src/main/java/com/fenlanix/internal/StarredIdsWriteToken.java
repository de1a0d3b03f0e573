/*
 * Gson type token that captures ArrayList<Long>, which AppPreferences uses to write starred ids as
 * JSON.
 */
package com.fenlanix.internal;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class StarredIdsWriteToken extends TypeToken<ArrayList<Long>>
	{
		final AppServices.AppPreferences preferences;

		StarredIdsWriteToken(final AppServices.AppPreferences preferences)
		{
			super();
			this.preferences = preferences;
		}
	}
