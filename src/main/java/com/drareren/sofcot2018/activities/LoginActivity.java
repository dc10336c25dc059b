/*
 * Sign-in screen that offers username and password login, automatic sign-in by the device's phone
 * number, or continuing without logging in. onCreate sends a user whose stored sign hash is
 * non-empty straight to HomeActivity. Otherwise it registers with the default EventBus, wires the
 * views and, unless the intent carries manual_login set to true, starts auto sign-in. Auto sign-in
 * reads the SIM number (after a READ_PHONE_STATE request where needed), asks ApiService whether it
 * is registered, may ask the user once through AutoSignDialog, then logs in by phone and opens
 * VerificationActivity. Completion arrives as a LoginEvent, which clears the stored phone number
 * and opens the home screen.
 */
package com.drareren.sofcot2018.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.dialogs.AutoSignDialog;
import com.drareren.sofcot2018.events.LoginEvent;
import com.drareren.sofcot2018.managers.MessageManager;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.ConstantUtils;
import com.drareren.sofcot2018.utils.KeyboardUtils;
import com.drareren.sofcot2018.utils.SystemUtils;
import com.drareren.sofcot2018.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Filled by startAutoSign and read again by the registration callback and the dialog's Yes
     * button, so it stays empty until auto sign-in runs.
     */
    private String mDeviceSimNumber = "";
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult; the two uses must
     * match for auto sign-in to resume after the permission prompt.
     */
    private static final int REQUEST_READ_PHONE_STATE = 1992;

    // UI references.
    private EditText mEditTextUser;
    private EditText mEditTextPassword;
    private View mProgressBar;
    private TextView mTextViewMessages;
    private TextView mTextViewContinue;

    // Global Vars
    private ApiService mApiService;
    private MessageManager mMessageManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        if (App.getUserInfo().getSignHash().isEmpty()) {

            mApiService = ApiService.getInstance();
            mMessageManager = MessageManager.getInstance(this);
            // Registering is what lets onLoginEvent receive LoginEvent posts; it happens only on
            // this branch, because the other branch finishes immediately.
            EventBus.getDefault().register(this);

            initViews();

            boolean autoLogin = true;

            // Auto sign-in is the default: only a manual_login extra of true turns it off, and an
            // extra of false keeps it on.
            if (getIntent().hasExtra("manual_login")) {
                autoLogin = !getIntent().getBooleanExtra("manual_login", false);
            }

            if (autoLogin) {
                this.attemptToAutoSign();
            }

        } else {
            goToHomeScreen();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "resultCode(" + resultCode + ") requestCode(" + requestCode + ")");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Auto sign-in continues only when the phone-state permission was granted. A denial or an
        // empty result leaves the form in place for manual login without showing a message.
        if (requestCode == REQUEST_READ_PHONE_STATE && grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            startAutoSign();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /* *
     * UI METHODS
     * */

    //region Init Views

    private void attemptToAutoSign() {

        // On API levels above 21, the permission is checked at runtime. If it is missing, it is
        // requested and startAutoSign runs later from onRequestPermissionsResult. On 21 and below,
        // auto sign-in starts immediately.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            } else {
                startAutoSign();
            }
        } else {
            startAutoSign();
        }

    }

    private void startAutoSign() {
        // Stored in the field before the registration check because the success callback and the
        // dialog read mDeviceSimNumber rather than the parameter.
        mDeviceSimNumber = SystemUtils.getDeviceSimNumber(this);
        isRegisteredPhone(mDeviceSimNumber);
    }

    private void initViews() {

        // Continue without tapping credentials
        mTextViewContinue = findViewById(R.id.textView_continue_without_login);
        mTextViewContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent continueIntent = new Intent(LoginActivity.this, HomeActivity.class);
                // Opens HomeActivity with continue set to true. The finish call means Back from
                // home does not return to this screen.
                continueIntent.putExtra("continue", true);
                startActivity(continueIntent);
                finish(); // We just killed the Activity
            }
        });

        mProgressBar = findViewById(R.id.progressBar_login);

        mEditTextUser = findViewById(R.id.editText_username);
        mEditTextPassword = findViewById(R.id.editText_password);
        mEditTextPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {

                // Only the Done action submits. Returning false for other actions leaves them to
                // the default editor handling.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }

                return false;
            }
        });

        View mbtnSignIn = findViewById(R.id.button_sign_in);

        mbtnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
    }

    //endregion

    //region Helpers

    /**
     * After the verification process completes, go to the Home Screen
     *
     * @param loginEvent LoginEvent
     */
    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        // Clears the phone number saved by loginWithPhone and hides the spinner, whichever sign-in
        // path was in progress, before leaving.
        App.storePhoneNumber("");
        mProgressBar.setVisibility(View.INVISIBLE);
        goToHomeScreen();
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * If there are form errors (invalid password, missing user name), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        KeyboardUtils.showKeyboard(this, mEditTextPassword, false);

        // The connectivity check comes first, so when offline no field errors are set and no
        // request is sent; only a snackbar appears.
        if (!SystemUtils.isOnline(this)) {
            mMessageManager.showMessageSnackBar(mEditTextUser, getString(R.string.offline_message));
            return;
        }

        // Reset errors.
        mEditTextUser.setError(null);
        mEditTextPassword.setError(null);

        // Store values at the time of the login attempt.
        String email = mEditTextUser.getText().toString();
        String password = mEditTextPassword.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !isPasswordValid(password)) {
            mEditTextPassword.setError(getString(R.string.error_invalid_password));
            focusView = mEditTextPassword;
            cancel = true;
        }

        // Check that a user name was entered.
        if (TextUtils.isEmpty(email)) {
            mEditTextUser.setError(getString(R.string.error_field_required));
            focusView = mEditTextUser;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spin and authenticate
            authenticate();
        }
    }

    private void loginWithUsername(String username, String password) {

        // Only errorResponse is overridden here; it stops the spinner that authenticate showed and
        // displays the error text in a snackbar.
        mApiService.login(username, password, new ApiService.ResponseListener() {

            @Override
            public void errorResponse(String error) {
                mProgressBar.setVisibility(View.INVISIBLE);
                mMessageManager.showMessageSnackBar(mEditTextUser, error);
            }
        });
    }

    private void isRegisteredPhone(final String deviceSimNumber) {

        mApiService.isPhoneRegistered(deviceSimNumber, new ApiService.Callback() {

            @Override
            public void onSuccess(String response) {

                // A reply of ok, in any letter case, means the number is registered. If the user
                // already answered the auto-sign prompt, phone login runs only when they agreed;
                // otherwise the prompt is shown. Any other reply skips login and opens the home
                // screen.
                if (response.equalsIgnoreCase("ok")) {
                    App appContext = App.getContext();
                    if (appContext.isCanAutoSignFlagSet()) {
                        if (appContext.isCanAutoSign()) {
                            loginWithPhone(mDeviceSimNumber);
                        }
                    } else {
                        showAutoSignPopup();
                    }
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    goToHomeScreen();
                    Log.i(TAG, "isRegisteredPhone not registered");
                }
            }

            @Override
            public void onFail(String error) {
                // A failed check shows a message and still opens the home screen instead of
                // leaving the user on the form.
                mProgressBar.setVisibility(View.INVISIBLE);
                mMessageManager.showMessageSnackBar(mEditTextUser, "Login failed");
                goToHomeScreen();
                Log.i(TAG, "isRegisteredPhone error: " + error);
            }
        });
    }

    private void loginWithPhone(final String deviceSimNumber) {

        mApiService.login(deviceSimNumber, new ApiService.Callback() {

            @Override
            public void onSuccess(String response) {

                mProgressBar.setVisibility(View.INVISIBLE);
                Log.i(TAG, "loginWithUsername success: " + response);

                // On ok, the number is stored for the verification step, the
                // continue-without-login link is hidden and VerificationActivity is started. Any
                // other reply clears the stored number and stays on this screen.
                if (response.equalsIgnoreCase("ok")) {

                    App.storePhoneNumber(deviceSimNumber);

                    if (mTextViewContinue.getVisibility() == View.VISIBLE) {
                        mTextViewContinue.setVisibility(View.GONE);
                    }

                    verifyCode();
                } else {
                    App.storePhoneNumber("");
                    mMessageManager.showMessageSnackBar(mEditTextUser, "Login Failed");
                }
            }

            @Override
            public void onFail(String error) {
                App.storePhoneNumber("");
                mProgressBar.setVisibility(View.INVISIBLE);
                mMessageManager.showMessageSnackBar(mEditTextUser, "Login Failed");
                Log.i(TAG, "loginWithUsername error: " + error);
            }
        });
    }

    private boolean isPasswordValid(String password) {
        // Requires at least five characters; there is no other rule.
        return password.length() > 4;
    }

    private void verifyCode() {
        Intent verCodeIntent = new Intent(LoginActivity.this, VerificationActivity.class);
        // Started for a result with request code 2018; onActivityResult only logs the codes it
        // gets back.
        startActivityForResult(verCodeIntent, ConstantUtils.AppConfig.REQUEST_VERIFY_CODE);
    }

    private void goToHomeScreen() {
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        // Finishing removes the login screen from the back stack, so Back from home does not
        // return here.
        finish(); // Kill LoginActivity
    }

    private void showAutoSignPopup() {
        final AutoSignDialog dialog = AutoSignDialog.newInstance();
        String message = getString(R.string.auto_sign_message);
        String title = getString(R.string.auto_sign_title);

        // Either button records the answer through setCanAutoSign and sets the asked flag, so later
        // launches skip the dialog. Only Yes starts phone login right away.
        dialog.setContent(title, message, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (view.getId()) {
                    case R.id.button_yes:
                        setCanAutoSign(true);
                        loginWithPhone(mDeviceSimNumber);
                        break;
                    case R.id.button_no:
                        setCanAutoSign(false);
                        break;
                }

                App.getContext().setCanAutoSignFlag(true);
                dialog.dismiss(); // Close Dialog
            }
        });

        dialog.show(UIUtils.removePreviousDialog(AutoSignDialog.TAG, getSupportFragmentManager()),
                AutoSignDialog.TAG);
    }

    /**
     * Hides the spinner and saves the user's auto-sign answer in App, where isRegisteredPhone
     * reads it on later launches.
     */
    private void setCanAutoSign(boolean autoSign) {
        mProgressBar.setVisibility(View.INVISIBLE);
        App.getContext().canAutoSign(autoSign);
    }

    //endregion

    //region Business

    /**
     * Shows the progress bar and logs in with the entered user name and password.
     */
    private void authenticate() {
        // The fields are read again here rather than passed from attemptLogin; the two run back to
        // back, so the values match the ones just validated.
        mProgressBar.setVisibility(View.VISIBLE);
        String username = mEditTextUser.getText().toString();
        String password = mEditTextPassword.getText().toString();


        Log.i(TAG, "login with username");
        loginWithUsername(username, password);
    }

    //endregion
}
