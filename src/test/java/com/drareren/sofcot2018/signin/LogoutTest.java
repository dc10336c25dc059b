/*
 * Signs in through the login form, lets home load so that messages and PDF files are stored, then
 * taps logout on another screen's action bar and confirms. It checks that the user is signed out
 * with an emptied first name, that both tables are empty, and that the screen starts the login
 * screen in manual mode and finishes.
 */
package com.drareren.sofcot2018.signin;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.TestServer;
import com.drareren.sofcot2018.activities.FacultyActivity;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.LoginActivity;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logout from the action bar of a screen. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void logoutClearsTheUserTheMessagesAndTheDocumentsThenOpensLogin() throws Exception {
        // The manual_login extra is the same one the login screen is expected to get again after
        // logout.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("manual_login", true)).setup().get();
        ((EditText) login.findViewById(R.id.editText_username)).setText("jdurand");
        ((EditText) login.findViewById(R.id.editText_password)).setText("congres2018");
        login.findViewById(R.id.button_sign_in).performClick();
        // Sign-in completes asynchronously; home is built only once App reports an authenticated
        // user.
        TestServer.await(App::isUserAuthenticated);
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.await(() -> App.getContext().isAppLoaded());
        DatabaseUtils db = App.getDatabase();
        // Two messages and two PDF files before logout give the later zero counts something to
        // prove.
        assertEquals(2, db.getAllMessages().size());
        assertEquals(2, db.getAllPDFFiles().size());

        // Any screen with this action bar would do; the logout icon is taken from
        // FacultyActivity's custom view.
        FacultyActivity screen = Robolectric.buildActivity(FacultyActivity.class).setup().get();
        screen.getSupportActionBar().getCustomView().findViewById(R.id.imageView_action_bar_logout).performClick();
        // getLatestDialog returns the last dialog created, here the confirmation the logout tap
        // opened.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Running pending main-looper tasks lets the dialog finish showing before isShowing is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the button's own task: the sync that logout starts again would soon bring back the messages.
        shadowOf(Looper.getMainLooper()).runOneTask();

        assertFalse(App.isUserAuthenticated());
        // After logout the user info still exists, with an empty first name rather than null.
        assertEquals("", App.getUserInfo().getFirstName());
        // The db reference was taken before logout, so these counts read the same database object
        // after it is cleared.
        assertEquals(0, db.getAllMessages().size());
        assertEquals(0, db.getAllPDFFiles().size());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("manual_login", false));
        // The screen finishes after starting login, so Back cannot return to it once the user is
        // signed out.
        assertTrue(screen.isFinishing());
    }
}
