/*
 * Start screen with buttons that open the app's sections, a list of stored PDF documents, and a
 * phone-number auto sign-in flow. On a first start it downloads and syncs data, and once a
 * CloseDialogEvent finds nothing left to sync it starts auto sign-in. Auto sign-in checks the
 * READ_SMS permission, asks the server whether the SIM number is registered, may ask the user once
 * whether to sign in automatically, then logs in and opens VerificationActivity, whose result
 * records the sign-in state. The user's choice is kept in App through canAutoSign and a flag that
 * marks the question as asked.
 */
package com.drareren.sofcot2018.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.PDFListAdapter;
import com.drareren.sofcot2018.dialogs.AutoSignDialog;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.events.LoginEvent;
import com.drareren.sofcot2018.models.PDFFile;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.ActivityUtils;
import com.drareren.sofcot2018.utils.ConstantUtils;
import com.drareren.sofcot2018.utils.KeyboardUtils;
import com.drareren.sofcot2018.utils.SystemUtils;
import com.drareren.sofcot2018.utils.UIUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

public class HomeActivity extends MainActivity implements View.OnClickListener {

    private static final String TAG = "HomeActivity";

    /**
     * True from onStart until onDestroy; the registration callback shows the consent dialog only
     * while it is true.
     */
    private boolean mIsActive = false;
    /**
     * Request code that onRequestPermissionsResult matches to continue auto sign-in.
     */
    private static final int REQUEST_READ_SMS = 71;
    private static final int REQUEST_READ_PHONE_STATE = 1992;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        App.setAppAsActive(true);

        configureActionBar(0,"");
        setupViews();
        initViews();

        // If data is not loaded yet, loading comes first and auto sign-in waits for
        // onCloseDialogEvent. Otherwise auto sign-in starts when the user was never asked, or when
        // they agreed but are not signed in; e.g. flag set with canAutoSign false skips it.
        if (!App.getContext().isAppLoaded()) {
            loadData();
        } else {
            App app = App.getContext();
            if (!app.isCanAutoSignFlagSet()) {
                startAutoSign();
            } else if (app.isCanAutoSign() && !app.getAutoSignState()) {
                startAutoSign();
            }
        }

        drawerLayout.addDrawerListener(this);
        imageLogout.setVisibility(View.GONE);
        loginView.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on every resume so documents stored by a sync appear.
        showDocuments();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mIsActive = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i(TAG, "requestCode(" + requestCode + ")");
        if (requestCode == ConstantUtils.AppConfig.REQUEST_VERIFY_CODE) {
            Log.i(TAG, "resultCode == Activity.RESULT_OK(" + (resultCode == Activity.RESULT_OK) + ")" );
            // Only RESULT_OK from the verification screen marks the sign-in as done; any other
            // result, back included, stores false, so the next start tries again when allowed.
            App.getContext().setAutoSignState(resultCode == Activity.RESULT_OK);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        mIsActive = false;
        App.setAppAsActive(false);
        super.onDestroy();
    }

    private void showDocuments() {
        ArrayList<PDFFile> documents = App.getDatabase().getAllPDFFiles();
        RecyclerView documentList = findViewById(R.id.recyclerView_documents);
        // An empty list hides the view instead of leaving a blank area.
        documentList.setVisibility(documents.isEmpty() ? View.GONE : View.VISIBLE);
        documentList.setAdapter(new PDFListAdapter(this, documents));
    }

    private void loadData() {
        // The progress stays visible until onCloseDialogEvent finds nothing left to sync.
        messageManager.showProgress();
        apiService.getAllData();
        apiService.synchronizeData();
    }

    @Override
    public void onClick(View v) {
        // Each button opens its section, and all but selfie and map also post a callback with the
        // section's label; news and infos both send the infos label.
        switch(v.getId()) {
            case R.id.buttonHomeMyVisits:
                ActivityUtils.startMyVisits(this);
                apiService.postCallback(getString(R.string.my_visits));
                break;
            case R.id.buttonHomeProgram:
                ActivityUtils.startProgram(this);
                apiService.postCallback(getString(R.string.program));
                break;
            case R.id.buttonHomeAbstracts:
                ActivityUtils.startAbstracts(this);
                apiService.postCallback(getString(R.string.summaries));
                break;
            case R.id.buttonHomeFaculty:
                ActivityUtils.startFaculty(this);
                apiService.postCallback(getString(R.string.faculty));
                break;
            case R.id.buttonHomeExhibitors:
                ActivityUtils.startExhibitors(this);
                apiService.postCallback(getString(R.string.exhibitor));
                break;
            case R.id.buttonHomeNews:
                ActivityUtils.startNews(this);
                apiService.postCallback(getString(R.string.infos));
                break;
            case R.id.buttonHomeSelfie:
                ActivityUtils.startSelfie(this);
                break;
            case R.id.buttonHomeMap:
                ActivityUtils.startMap(this, getString(R.string.exposition), null, null);
                break;
            case R.id.buttonHomeInfos:
                ActivityUtils.startInfos(this);
                apiService.postCallback(getString(R.string.infos));
                break;
        }
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // At half open or more the search title shows; below that the title is hidden and the
        // search field is passed to KeyboardUtils.showKeyboard with false.
        if (slideOffset >= 0.5) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(R.string.label_search);
        } else {
            titleView.setVisibility(View.INVISIBLE);
            KeyboardUtils.showKeyboard(this, searchField, false);
        }
    }

    @Subscribe
    public void onCloseDialogEvent(CloseDialogEvent event) {
        App app = App.getContext();
        // Ignored while sync work remains, so the progress closes only after the last pending job.
        // The first completed load starts auto sign-in once and marks the app loaded, which later
        // onCreate calls check.
        if (!app.haveSomethingToSync()) {

            showDocuments();
            messageManager.hideProgress();

            if (!app.isAppLoaded()) {
                startAutoSign();
                app.setAppIsLoaded(true);
            }
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        loginView.setText(event.getFullName());
        // A new login reloads all data through the same progress and sync path.
        loadData();
    }

    private void initViews() {
        findViewById(R.id.buttonHomeMyVisits).setOnClickListener(this);
        findViewById(R.id.buttonHomeProgram).setOnClickListener(this);
        findViewById(R.id.buttonHomeAbstracts).setOnClickListener(this);
        findViewById(R.id.buttonHomeFaculty).setOnClickListener(this);
        findViewById(R.id.buttonHomeExhibitors).setOnClickListener(this);
        findViewById(R.id.buttonHomeNews).setOnClickListener(this);
        findViewById(R.id.buttonHomeSelfie).setOnClickListener(this);
        findViewById(R.id.buttonHomeMap).setOnClickListener(this);
        findViewById(R.id.buttonHomeInfos).setOnClickListener(this);
    }

    private void startAutoSign() {
        attemptToAutoSign();
    }

    private void attemptToAutoSign() {
        // Without READ_SMS the permission is requested and the flow resumes in
        // onRequestPermissionsResult; if it is denied, the flow stops with no message.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED) {
            isRegisteredPhone(SystemUtils.getDeviceSimNumber(this));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_SMS}, REQUEST_READ_SMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_READ_SMS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            isRegisteredPhone(SystemUtils.getDeviceSimNumber(this));
        }
    }

    private void isRegisteredPhone(String phoneNumber) {
        apiService.isPhoneRegistered(phoneNumber, new ApiService.Callback() {
            @Override
            public void onSuccess(String message) {
                // Only an "ok" reply, in any letter case, continues, and onFail is ignored. If the
                // user already answered, login goes ahead only when they agreed; if they were
                // never asked, the dialog appears only while this activity is active.
                if (message.equalsIgnoreCase("ok")) {
                    App app = App.getContext();
                    if (app.isCanAutoSignFlagSet()) {
                        if (app.isCanAutoSign()) {
                            String number = SystemUtils.getDeviceSimNumber(HomeActivity.this);
                            loginWithPhone(number);
                        }
                    } else if (mIsActive) {
                        showAutoSignInDialog();
                    }
                }
            }

            @Override
            public void onFail(String message) {
            }
        });
    }

    private void showAutoSignInDialog() {
        final AutoSignDialog dialog = AutoSignDialog.newInstance();
        dialog.setContent(getString(R.string.auto_sign_title),
                getString(R.string.auto_sign_message),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.button_yes:
                                setCanAutoSign(true);
                                String number = SystemUtils.getDeviceSimNumber(HomeActivity.this);
                                loginWithPhone(number);
                                break;
                            case R.id.button_no:
                                setCanAutoSign(false);
                                break;
                        }
                        // Either answer sets the asked flag, so the dialog is not offered again
                        // and onCreate decides from canAutoSign alone.
                        App.getContext().setCanAutoSignFlag(true);
                        dialog.dismiss();
                    }
                });
        dialog.show(UIUtils.removePreviousDialog(AutoSignDialog.TAG, getSupportFragmentManager()), AutoSignDialog.TAG);
    }

    private void setCanAutoSign(boolean value) {
        App.getContext().canAutoSign(value);
    }

    private void loginWithPhone(final String phoneNumber) {
        apiService.login(phoneNumber, new ApiService.Callback() {
            @Override
            public void onSuccess(String message) {
                // On "ok" the number is stored and VerificationActivity is opened; any other reply
                // or a failed call stores "" and shows a snackbar.
                if (message.equalsIgnoreCase("ok")) {
                    App.storePhoneNumber(phoneNumber);
                    verifyCode();
                } else {
                    App.storePhoneNumber("");
                    messageManager.showMessageSnackBar(loginView, "Login Failed");
                }
            }

            @Override
            public void onFail(String message) {
                App.storePhoneNumber("");
                messageManager.showMessageSnackBar(loginView, "Login Failed");
            }
        });
    }

    private void verifyCode() {
        Intent intent = new Intent(this, VerificationActivity.class);
        startActivityForResult(intent, ConstantUtils.AppConfig.REQUEST_VERIFY_CODE);
    }

    /**
     * Plain message with an OK button that only closes it.
     */
    private void showLoginRequiredPopup() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.login_required_message))
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

}
