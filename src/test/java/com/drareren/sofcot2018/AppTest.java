/*
 * Checks that the App instance Robolectric creates opens an empty database and writes the phone
 * number to its shared preferences.
 */
package com.drareren.sofcot2018;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void onCreateOpensTheDatabaseAndThePreferences() {
        App app = (App) RuntimeEnvironment.getApplication();

        assertSame(app, App.getContext());
        // A freshly created app has no sessions before any sync.
        assertTrue(App.getDatabase().getAllSessions().isEmpty());
        // storePhoneNumber writes under the key phone_number in the sofcot2018.shared preferences
        // file, read back here directly.
        App.storePhoneNumber("+33600000000");
        assertEquals("+33600000000", app.getSharedPreferences("sofcot2018.shared", Context.MODE_PRIVATE)
                .getString("phone_number", null));
    }
}
