/*
 * Collects a sign-in code and sends it, with the device SIM number, for verification. The code can
 * be typed in, taken from intent data when a link opens the screen, or taken from an SmsEvent on
 * the EventBus. In the last two cases, receivedSms copies the text after the sign-in prefix into
 * the code field. mIsFromSmsApp, set when the intent has data, picks the exit path: link launches
 * go on to the home screen, while other launches return RESULT_OK or RESULT_CANCELED to the
 * caller.
 */
package com.drareren.sofcot2018.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.events.LoginEvent;
import com.drareren.sofcot2018.events.SmsEvent;
import com.drareren.sofcot2018.managers.MessageManager;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.SystemUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VerificationActivity extends AppCompatActivity implements View.OnClickListener {
    private final static String TAG = "VerificationActivity";

    private EditText mEditTextCode;
    private ProgressBar mProgress;
    /**
     * True when the screen was opened with intent data. It decides between opening the home screen
     * and returning a result.
     */
    private boolean mIsFromSmsApp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        EventBus.getDefault().register(this);

        initViews();

        String message = "";

        // Without intent data the message stays empty, which marks a normal launch.
        if (getIntent().getData() != null) {
            message = getIntent().getDataString();
        }

        Log.i(TAG, "message data: " + message);

        mIsFromSmsApp = !message.isEmpty();

        if (mIsFromSmsApp) {
            receivedSms(message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {

        // Back from a link launch opens the home screen instead of returning a cancelled result.
        if (mIsFromSmsApp) {
            goToNextPage();
        } else {
            setResult(Activity.RESULT_CANCELED);
            super.onBackPressed();
        }
    }

    @Subscribe
    public void onSmsReceived(SmsEvent event) {
        receivedSms(event.getMessage());
    }


    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        App.storePhoneNumber("");
        Log.i(TAG, "We logged in successfully");
        mProgress.setVisibility(View.GONE);

        if (mIsFromSmsApp) {
            // Logins from a link also turn on auto sign-in before opening the home screen.
            App.getContext().setAutoSignState(true);
            goToNextPage();
        } else {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void goToNextPage() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void initViews() {
        mEditTextCode = findViewById(R.id.edit_text_code);
        mProgress = findViewById(R.id.progressBar_verify);

        Button cancel = findViewById(R.id.button_cancel);
        cancel.setOnClickListener(this);

        Button verify = findViewById(R.id.button_verify_code);
        verify.setOnClickListener(this);
    }

    private void receivedSms(String message) {
        Log.d(TAG, "ReceivedSms: " + message);

        // The text after the last match of the prefix is taken as the code, so "Tap <prefix>1234"
        // gives "1234". A message that is only the prefix splits into no pieces, because trailing
        // empty strings are dropped, and the length check covers that case.
        if (message.contains("http://conference.example/signin/")) {
            String[] tokens = message.split("http://conference.example/signin/");
            if (tokens.length > 0) {
                String smsCode = tokens[tokens.length - 1];
                mEditTextCode.setText(smsCode);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:

                if (mIsFromSmsApp) {
                    goToNextPage();
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
                break;
            case R.id.button_verify_code:
                // The spinner is hidden again by onLoginEvent or by errorResponse.
                mProgress.setVisibility(View.VISIBLE);
                verifyCode();
                break;
        }
    }

    private void verifyCode() {
        String simNumber = SystemUtils.getDeviceSimNumber(this);
        String enteredCode = mEditTextCode.getText().toString();

        // Only errorResponse is overridden here. On failure it hides the spinner and shows the
        // server's message in a snackbar.
        ApiService.getInstance().verifyCode(simNumber, enteredCode, new ApiService.ResponseListener() {
            @Override
            public void errorResponse(String message) {
                mProgress.setVisibility(View.GONE);
                MessageManager.getInstance(VerificationActivity.this).showMessageSnackBar(mEditTextCode, message);
            }
        });
    }
}
