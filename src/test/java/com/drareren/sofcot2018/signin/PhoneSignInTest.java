/*
 * Tests sign-in by the SIM's phone number. Home's first run offers it, and the server is asked
 * both to check the number and to send a code by SMS. The helpers take the newest SMS from the
 * stub server's outbox, encode it as a GSM SMS-DELIVER PDU and broadcast it as a received SMS, so
 * VerificationActivity can read the code itself. Other tests cover the SMS permission being asked
 * once, the question coming back after a rotation, a wrong code, the sign-in link in the SMS, and
 * an unreachable server. setUp gives the device a French SIM number and the READ_PHONE_STATE
 * permission; tests override that as needed.
 */
package com.drareren.sofcot2018.signin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.TestServer;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.LoginActivity;
import com.drareren.sofcot2018.activities.VerificationActivity;
import com.drareren.sofcot2018.dialogs.AutoSignDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by the device's phone number and the code the server sends by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    private static final StubServer SERVER = TestServer.SERVER;
    /** The GSM 7-bit default alphabet, by septet value. */
    private static final String GSM = "@£$¥èéùìòÇ\nØø\rÅåΔ_ΦΓΛΩΠΨΣΘΞ\u001bÆæßÉ !\"#¤%&'()*+,-./0123456789:;<=>?"
            + "¡ABCDEFGHIJKLMNOPQRSTUVWXYZÄÖÑÜ§¿abcdefghijklmnopqrstuvwxyzäöñüà";

    /**
     * Set in setUp and used by the tests and by receiveNewestSms to send the SMS broadcast.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // The device: a SIM holding Julie Durand's number, and the login screen's permission granted.
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The number is stored in national form with the SIM country "fr". The requests expect it
        // in international form: the leading 0 dropped and +33 put in front, URL-encoded as %2B33.
        shadowOf(telephony).setLine1Number("0612345678");
        shadowOf(telephony).setSimCountryIso("fr");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void homesFirstRunOffersThePhoneSignInAndTheCodeReceivedBySmsSignsTheUserIn() throws Exception {
        // Home asks for READ_SMS, which is enough to read the SIM's number.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The question is shown as a dialog fragment, looked up by AutoSignDialog.TAG once it has
        // been added.
        TestServer.await(() -> home.getSupportFragmentManager().findFragmentByTag(AutoSignDialog.TAG) != null);
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag(AutoSignDialog.TAG);
        dialog.getDialog().findViewById(R.id.button_yes).performClick();
        // peek leaves the started intent in place so getNextStartedActivityForResult can take it
        // below.
        TestServer.await(() -> shadowOf(home).peekNextStartedActivityForResult() != null);

        assertTrue(SERVER.requests().contains("POST /register/ext/mobile/attendee.ashx?e=937&phone=%2B33612345678"));
        // The number is first checked and then sent again with signin=1; both requests must have
        // reached the server before verification opens.
        assertTrue(SERVER.requests().contains("POST /register/ext/mobile/attendee.ashx?e=937&phone=%2B33612345678&signin=1"));
        ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(VerificationActivity.class.getName(), next.intent.getComponent().getClassName());
        ActivityController<VerificationActivity> verification = Robolectric.buildActivity(VerificationActivity.class, next.intent).setup();
        // The verification screen is already running when the SMS is broadcast, so its receiver
        // can fill in the code field.
        String sms = receiveNewestSms();
        // The code is whatever follows the last slash of the SMS text; a text ending in "/4821"
        // would give "4821".
        String code = sms.substring(sms.lastIndexOf('/') + 1);
        EditText field = verification.get().findViewById(R.id.edit_text_code);
        assertEquals(code, field.getText().toString());

        verification.get().findViewById(R.id.button_verify_code).performClick();
        TestServer.await(() -> verification.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verification.get()).getResultCode());
        // Home only learns the outcome when the verification result is delivered back to it.
        shadowOf(home).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertEquals("Julie", App.getUserInfo().getFirstName());
        assertTrue(App.isUserAuthenticated() && App.getContext().getAutoSignState());
    }

    @Test
    public void homeAsksForTheSmsPermissionOnlyOnceWhenTheUserDeniesItOrTheRequestIsCancelled() throws Exception {
        // Neither READ_PHONE_STATE nor READ_SMS is granted, so home has to ask for the SMS
        // permission.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestServer.await(() -> App.getContext().isAppLoaded());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Robolectric records the permission request as a started activity, so draining the queue
        // means any start found later is a new request.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the permission request already made
        }

        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Empty arrays are what Android delivers when the permission request is cancelled. Neither
        // this nor the denial above may start another request.
        home.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void homeAsksThePhoneSignInQuestionAgainAfterARotation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.await(() -> home.get().getSupportFragmentManager().findFragmentByTag(AutoSignDialog.TAG) != null);

        // recreate() destroys the activity and builds a new one, as a rotation does. The await
        // reads the dialog from the new instance's fragment manager.
        home.recreate();
        TestServer.await(() -> app.getString(R.string.auto_sign_title).equals(((TextView) ((DialogFragment) home.get()
                .getSupportFragmentManager().findFragmentByTag(AutoSignDialog.TAG)).getView().findViewById(R.id.textview_title)).getText().toString()));
    }

    @Test
    public void aWrongCodeShowsTheServersError() throws Exception {
        // No intent is given, so the code is typed by hand and checked by the server.
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class).setup().get();
        ((EditText) verification.findViewById(R.id.edit_text_code)).setText("12345");
        verification.findViewById(R.id.button_verify_code).performClick();
        TestServer.await(() -> verification.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text) != null);

        TextView error = verification.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Code incorrect", error.getText().toString());
        // Both must be false: the user stays signed out and the verification screen stays open.
        assertFalse(App.isUserAuthenticated() || verification.isFinishing());
    }

    @Test
    public void theSignInLinkOfTheSmsOpensVerificationAndSignsTheUserIn() throws Exception {
        // The user already agreed to sign in by phone: no question this time.
        App.getContext().canAutoSign(true);
        // Both the state and the flag are set, so the login screen goes straight to sending the
        // code.
        App.getContext().setCanAutoSignFlag(true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Verification started for a result means the code was requested, so the SMS is already in
        // the outbox.
        TestServer.await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        String sms = newestSms();

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(sms.substring(sms.indexOf("http://"))));
        // Resolving through the package manager proves the manifest's intent filter sends this
        // link to VerificationActivity.
        ActivityInfo opened = app.getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(VerificationActivity.class.getName(), opened.name);
        VerificationActivity verification = Robolectric.buildActivity(VerificationActivity.class, link).setup().get();
        // Verify is clicked without typing anything, so the code must come from the link in the
        // intent.
        verification.findViewById(R.id.button_verify_code).performClick();
        TestServer.await(() -> verification.isFinishing());

        assertEquals("Julie", App.getUserInfo().getFirstName());
        assertTrue(App.getContext().getAutoSignState());
        assertEquals(HomeActivity.class.getName(), shadowOf(verification).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnreachableServerDuringThePhoneCheckLeadsHome() throws Exception {
        // Points the app at a port where nothing listens. The finally block puts the stub server
        // back so that later tests reach it.
        System.setProperty("app.server.url", "http://127.0.0.1:1");
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            TestServer.await(login::isFinishing);
            // When the phone check cannot reach the server, the login screen moves on to home
            // instead of waiting.
            assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            System.setProperty("app.server.url", SERVER.baseUrl());
        }
    }

    /** Reads the newest SMS of the server's outbox and delivers it to the device as a received SMS. */
    private String receiveNewestSms() throws Exception {
        String text = newestSms();
        String name = newestSmsFile().getFileName().toString();
        // The sender is the part of the file name between "-from" and the name's last four
        // characters.
        String sender = name.substring(name.indexOf("-from") + 5, name.length() - 4);
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{deliverPdu(sender, text)});
        // "3gpp" marks the PDUs as GSM format when they are turned back into an SMS message.
        sms.putExtra("format", "3gpp");
        app.sendBroadcast(sms);
        // Running the main looper delivers the broadcast to the receivers before the text is
        // returned.
        ShadowLooper.idleMainLooper();
        return text;
    }

    private static Path newestSmsFile() throws Exception {
        try (Stream<Path> files = Files.list(SERVER.outbox())) {
            // Paths are compared as names, so the newest file is the one whose name sorts last. An
            // empty outbox makes get() throw NoSuchElementException.
            return files.max(Path::compareTo).get();
        }
    }

    private static String newestSms() throws Exception {
        // The outbox file is read as UTF-8 text.
        return new String(Files.readAllBytes(newestSmsFile()), StandardCharsets.UTF_8);
    }

    /** A GSM SMS-DELIVER PDU, 7-bit default alphabet, without service centre address. */
    private static byte[] deliverPdu(String sender, String text) {
        // Only the digits are encoded; a leading + is carried by the type-of-address byte instead.
        String digits = sender.replaceAll("\\D", "");
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // The address length counts digits, not bytes.
        pdu.write(digits.length());
        // 0x91 marks an international number, used when the sender starts with +; otherwise 0x81.
        pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
        // An odd number of digits is padded with F to fill the last byte.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < padded.length(); i += 2) {
            // Each pair of digits is written with its nibbles swapped: "1234" gives 0x21 0x43, and
            // "123" padded to "123F" gives 0x21 0xF3.
            pdu.write(Character.digit(padded.charAt(i + 1), 16) << 4 | Character.digit(padded.charAt(i), 16));
        }
        pdu.write(0x00); // protocol identifier
        pdu.write(0x00); // data coding: GSM 7-bit
        for (int b : new int[]{0x81, 0x11, 0x21, 0x01, 0x00, 0x00, 0x00}) {
            pdu.write(b); // time stamp: 2018-11-12 10:00:00 UTC
        }
        // The user-data length counts septets, that is characters, not packed bytes.
        pdu.write(text.length());
        // Seven bits per character, rounded up to whole bytes: ten characters take (70 + 7) / 8 =
        // 9 bytes, and eight take exactly 7.
        byte[] packed = new byte[(text.length() * 7 + 7) / 8];
        for (int i = 0; i < text.length(); i++) {
            // Each character's septet is its index in the GSM table, so the text is expected to
            // use only characters from that table.
            int septet = GSM.indexOf(text.charAt(i));
            int bit = i * 7;
            // Septet i starts at bit 7i. Character 1 starts at bit 7, so its lowest bit lands in
            // the top bit of byte 0.
            packed[bit / 8] |= (byte) (septet << (bit % 8));
            // When the septet starts at bit 0 or 1 of a byte it fits in that byte. From bit 2 on,
            // the rest spills into the next byte; for character 1 the spill is septet >> 1 into
            // byte 1.
            if (bit % 8 > 1) {
                packed[bit / 8 + 1] |= (byte) (septet >> (8 - bit % 8));
            }
        }
        pdu.write(packed, 0, packed.length);
        return pdu.toByteArray();
    }
}
