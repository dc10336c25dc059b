/*
 * Saves a recent query through SearchRecentSuggestions, then queries SuggestionProvider the way
 * the system search box does: the suggestion-query path on the provider's authority, with the
 * typed prefix as the only selection argument. The saved query is expected back in
 * SUGGEST_COLUMN_TEXT_1.
 */
package com.drareren.sofcot2018.search;

import android.app.Application;
import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.SearchRecentSuggestions;

import com.drareren.sofcot2018.TestServer;
import com.drareren.sofcot2018.providers.SuggestionProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search suggestions provider, as the system's search box queries it. */
@RunWith(RobolectricTestRunner.class)
public class SuggestionProviderTest {

    @Test
    public void itAnswersASuggestionsQueryWithTheSavedSearches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // saveRecentQuery writes on a worker thread, so the row may not exist yet when this call
        // returns.
        new SearchRecentSuggestions(app, SuggestionProvider.AUTHORITY, SuggestionProvider.MODE).saveRecentQuery("hanche", null);
        // SUGGEST_URI_PATH_QUERY is the path the search framework appends when it asks a provider
        // for suggestions.
        Uri uri = Uri.parse("content://" + SuggestionProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY);

        // Polls until the prefix "han" matches exactly one saved query, which covers the delayed
        // write.
        TestServer.await(() -> count(app, uri, "han") == 1);
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, new String[]{"han"}, null)) {
            assertTrue(cursor.moveToFirst());
            // The column is looked up by name, so the test does not depend on column order.
            assertEquals("hanche", cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        }
    }

    private static int count(Application app, Uri uri, String typed) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, new String[]{typed}, null)) {
            // A null cursor gives -1, which never equals 1, so the await keeps polling instead of
            // failing with a null pointer.
            return cursor == null ? -1 : cursor.getCount();
        }
    }
}
