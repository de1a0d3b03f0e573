/*
 * Stores recent search queries for suggestions under an authority taken from the app config.
 */
package com.fenlanix.lifetips.core.data.provider;

import android.content.SearchRecentSuggestionsProvider;

import com.fenlanix.internal.AppServices;

/**
 * Content provider implementation to store search suggestions.
 * <p>
 * 
 * 
 */
public class SimpleSuggestionProvider extends SearchRecentSuggestionsProvider {

    public final static String AUTHORITY = AppServices.getConfig().getSuggestionAuthority();

    public SimpleSuggestionProvider() {
        super();
        // DATABASE_MODE_QUERIES records only the query text, with no second display line.
        setupSuggestions(AUTHORITY, DATABASE_MODE_QUERIES);
    }
}
