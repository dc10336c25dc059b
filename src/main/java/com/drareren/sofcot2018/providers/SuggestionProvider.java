/*
 * Remembers search queries typed by the user so the search UI can offer them again as recent
 * suggestions.
 */
package com.drareren.sofcot2018.providers;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Suggests searched content.
 */

public class SuggestionProvider extends SearchRecentSuggestionsProvider {

    public static final String AUTHORITY = "com.drareren.cfa2018.providers.SuggestionProvider";
    public static final int MODE = DATABASE_MODE_QUERIES;

    public SuggestionProvider() {
        // The authority and mode must be set in the constructor, before the provider answers any
        // query, and must match those used when queries are saved.
        setupSuggestions(AUTHORITY, MODE);
    }

}
