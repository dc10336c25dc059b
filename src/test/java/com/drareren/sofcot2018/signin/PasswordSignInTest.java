/*
 * Drives the login form by setting the two fields and clicking sign-in. It covers three cases:
 * good credentials, which authenticate, start home and show the user's name there; a wrong
 * password, which shows the server's message in a snackbar; and field checks that reject an empty
 * user and a short password without sending any request. A fresh LoginActivity in manual mode is
 * built before each test.
 */
package com.drareren.sofcot2018.signin;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.TestServer;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in with login and password on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSignInTest {

    private static final StubServer SERVER = TestServer.SERVER;

    /**
     * Rebuilt in setUp for every test, so field errors and snackbars never carry over between
     * tests.
     */
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("manual_login", true)).setup().get();
    }

    @Test
    public void goodCredentialsSignInAndOpenHomeWithTheUsersName() throws Exception {
        signIn("jdurand", "congres2018");
        // The login screen finishes only after a successful sign-in has handed over to home.
        TestServer.await(() -> login.isFinishing());

        assertTrue(App.isUserAuthenticated());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // Home is built from the intent the login screen started, so it gets the same extras. The
        // action bar then shows the signed-in user's full name.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        assertEquals("Julie Durand", ((TextView) home.findViewById(R.id.textView_action_bar_login)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersError() throws Exception {
        signIn("jdurand", "wrong-password");
        // snackbarText stays null until the snackbar view exists, which happens when the server's
        // error arrives.
        TestServer.await(() -> snackbarText() != null);

        assertEquals("Identifiant ou mot de passe incorrect", snackbarText());
        // The login screen stays open and the user stays signed out after the error.
        assertTrue(!App.isUserAuthenticated() && !login.isFinishing());
    }

    @Test
    public void theFormRefusesAnEmptyUserAndAShortPassword() throws Exception {
        // The stub server's request log is shared and grows across tests, so the test compares
        // against a baseline instead of expecting zero.
        long before = signInRequests();
        signIn("", "congres2018");
        // getError returns null when there is no error. String.valueOf turns that into "null", so
        // a missing error fails the comparison rather than throwing.
        assertEquals(login.getString(R.string.error_field_required), String.valueOf(((EditText) login.findViewById(R.id.editText_username)).getError()));

        signIn("jdurand", "abcd");
        assertEquals(login.getString(R.string.error_invalid_password), String.valueOf(((EditText) login.findViewById(R.id.editText_password)).getError()));
        // With a non-empty user, the second attempt clears the user field's earlier error and
        // flags only the password.
        assertNull(((EditText) login.findViewById(R.id.editText_username)).getError());
        // The pause gives a request that was wrongly sent time to reach the server before the
        // counts are compared.
        Thread.sleep(300);
        assertEquals(before, signInRequests());
    }

    private void signIn(String user, String password) {
        ((EditText) login.findViewById(R.id.editText_username)).setText(user);
        ((EditText) login.findViewById(R.id.editText_password)).setText(password);
        login.findViewById(R.id.button_sign_in).performClick();
    }

    private static long signInRequests() {
        // Counts every logged request that contains attendee.ashx, whatever its parameters.
        return SERVER.requests().stream().filter(r -> r.contains("attendee.ashx")).count();
    }

    private String snackbarText() {
        View text = login.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        // The snackbar's text view is found through the window's decor view. It is absent, giving
        // null, until a snackbar is shown.
        return text == null ? null : ((TextView) text).getText().toString();
    }
}
