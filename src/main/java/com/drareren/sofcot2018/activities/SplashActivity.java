/*
 * Shows the splash screen, prepares push registration and then moves on after a three second
 * timer. If Play services are available and the push token is not yet marked as sent, it checks
 * that network location is enabled and permitted, stores the coordinates in shared preferences and
 * starts the registration service. The settings and permission detours continue through
 * onActivityResult and onRequestPermissionsResult, which then call closeSplashScreen. The activity
 * can relaunch itself with the key-splash extra to show a stored second splash image, and that
 * instance never chains again. The FCM receiver is registered while the activity is in the
 * foreground, and the EventBus subscription lasts from onCreate to onDestroy.
 */
package com.drareren.sofcot2018.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.events.TokenResponseEvent;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.receivers.FcmBroadcastReceiver;
import com.drareren.sofcot2018.services.EventInstanceIDListenerService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    private static final int REQUEST_LOCATION_ACCESS = 99;
    private static final int REQUEST_READ_SMS = 98;

    private LocationManager mLocationManager;
    /**
     * Stops the FCM receiver from being registered twice, since both onCreate and onResume call
     * registerReceiver. It is cleared in onPause.
     */
    private boolean mIsReceiverRegistered;
    private FcmBroadcastReceiver mFcmBroadcastReceiver;
    /**
     * Read when the timer ends, to choose between launching a second splash instance and opening
     * the home screen.
     */
    private boolean mIsShowSecondSplash = false;
    /**
     * Kept so that onDestroy can remove the updates getLocation requested when there was no last
     * known location.
     */
    private LocationListener mLocationListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestFeature has to run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        EventBus.getDefault().register(this);

        mFcmBroadcastReceiver = new FcmBroadcastReceiver();

        // A first launch shows the second splash only if a second-splash reference is stored. The
        // relaunched instance forces the flag off, so it goes straight to the home screen.
        if (!getIntent().getBooleanExtra("key-splash", false)) {

            mIsShowSecondSplash = !App.getSecondSplashUpdateRef().isEmpty();

        } else {

            mIsShowSecondSplash = false;

            // The stored image replaces the default banner only when it differs from a blank
            // bitmap of the same size. Otherwise the banner stays visible.
            Bitmap bitmap  = App.getContext().getStoredSecondSplash("SecondSplashImage");

            boolean bitmapIsNotEmpty = false;

            if (bitmap != null) {
                bitmapIsNotEmpty = isNotImageEmpty(bitmap);
            }

            ImageView imageView = findViewById(R.id.imageViewHomeBanner);
            ImageView splashBg = findViewById(R.id.imageView_second_splash_screen);


            Log.i("BITMAP-TEST", "is empty bitmap: " + bitmapIsNotEmpty);


            if (bitmapIsNotEmpty) {
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                imageView.setVisibility(View.GONE);
                splashBg.setVisibility(View.VISIBLE);
                splashBg.setImageDrawable(d);
            }
        }

        // Without Play services, receiver registration, location and token registration are all
        // skipped, and the splash just closes.
        if (checkPlayServices()) {
            registerReceiver();

            // Location and the registration service run only until the token is marked as sent.
            // After that, later launches just close the splash.
            if (!App.getSharedPreference().getBoolean("token_sent_to_server", false)) {
                mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

                // If the network provider is off, the user is sent to location settings.
                // onActivityResult picks the flow back up under the same request code.
                if (!isLocationServiceAvailable()) {
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            REQUEST_LOCATION_ACCESS);

                } else if (!checkLocationPermission()) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            REQUEST_LOCATION_ACCESS);

                } else {
                    getLocation();

                    startRegistrationService();
                    closeSplashScreen();
                }
            } else {
                closeSplashScreen();
            }
        } else {
            closeSplashScreen();
        }

        // Runs on every launch, whichever branch above was taken.
        postCallback();
    }

    /**
     * Creates a new bitmap with the same width, height and config, which starts fully transparent,
     * and compares it with sameAs. Returns true when the stored image differs from that blank one.
     */
    private boolean isNotImageEmpty(Bitmap bitmap) {
        boolean isEmpty = false;

        Bitmap blank = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());

        if (bitmap.sameAs(blank)) isEmpty = true;

        return !isEmpty;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Register receiver
        if (checkPlayServices()) {
            registerReceiver();
        }
    }

    @Override
    protected void onPause() {
        // Unregistering here and resetting the flag lets onResume register again without
        // duplicates.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mFcmBroadcastReceiver);
        mIsReceiverRegistered = false;
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The listener is set only when getLocation fell back to requesting updates.
        if (mLocationListener != null) {
            mLocationManager.removeUpdates(mLocationListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_LOCATION_ACCESS) {

            // Back from settings: without permission it asks for it. With permission it reads the
            // location only if the provider is now on, but it starts registration and closes the
            // splash either way.
            if (!checkLocationPermission()) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION_ACCESS);
            } else {
                if (isLocationServiceAvailable()) {
                    getLocation();
                }

                startRegistrationService();
                closeSplashScreen();
            }
        }

        if (requestCode == REQUEST_READ_SMS) {
            Log.d(TAG, "onActivityResult: SMS RESULT");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_LOCATION_ACCESS) {
            // The location is read only if permission is granted. The splash closes and
            // registration starts whether or not it was granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocation();
            }
        }
        closeSplashScreen();
        startRegistrationService();
    }

    private Drawable getSecondSplashDrawableFromPath(String path) {

        return Drawable.createFromPath(path);

    }

    private boolean isLocationServiceAvailable() {
        // Checks only the network provider, the same provider getLocation reads.
        return mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    @Subscribe
    public void onTokenResponse(TokenResponseEvent event) {
        // A token response sends the same server callback that postCallback sends at startup.
        ApiService.getInstance().postCallback("");
    }


    private void getLocation() {
        if (checkLocationPermission()) {
            Location location;

            // Uses the cached network fix if there is one. Otherwise it subscribes for updates no
            // more often than every 1000 ms or 1 metre, and the listener stores the first fix it
            // receives.
            if ((location = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)) != null) {
                String longitude = String.valueOf(location.getLongitude());
                String latitude = String.valueOf(location.getLatitude());

                App.getPreferenceEditor().putString("push_longitude", longitude).apply();
                App.getPreferenceEditor().putString("push_latitude", latitude).apply();
            } else {
                try {
                    // The listener is kept in the field as it is registered, so onDestroy can
                    // remove it later.
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 1, mLocationListener = getLocationListener());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            closeSplashScreen();
        }
    }

    private LocationListener getLocationListener() {
        return new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (location != null) {
                    String longitude = String.valueOf(location.getLongitude());
                    String latitude = String.valueOf(location.getLatitude());

                    App.getPreferenceEditor().putString("push_longitude", longitude).apply();
                    App.getPreferenceEditor().putString("push_latitude", latitude).apply();

                    // After a fix is stored, the listener removes itself if permission is still
                    // held. onDestroy also removes it.
                    if (checkLocationPermission()) {
                        mLocationManager.removeUpdates(this);
                    }
                }
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        };
    }

    private boolean checkLocationPermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void registerReceiver() {
        if (!mIsReceiverRegistered) {
            LocalBroadcastManager.getInstance(this).registerReceiver(mFcmBroadcastReceiver,
                    new IntentFilter("registration_complete"));
            mIsReceiverRegistered = true;
        }
    }

    private boolean checkPlayServices() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(this);
        return resultCode == ConnectionResult.SUCCESS;
    }

    private void closeSplashScreen() {
        // Waits 3000 ms in total. The ticks every 1000 ms do nothing, and only onFinish acts.
        new CountDownTimer(3000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {

                if (mIsShowSecondSplash) {
                    goToSecondSplash();
                } else {
                    goToNextScreen();
                }
            }
        }.start();
    }

    private void goToNextScreen() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToSecondSplash() {
        // Relaunches this activity with key-splash set so that onCreate takes the second-splash
        // branch. finish takes this instance off the back stack.
        Intent secondSplashIntent = new Intent(this, SplashActivity.class);
        secondSplashIntent.putExtra("key-splash", true);
        startActivity(secondSplashIntent);
        finish();

    }

    private void startRegistrationService() {
        Intent intent = new Intent(this, EventInstanceIDListenerService.class);
        startService(intent);
    }

    /* Send callback to server if a push token is stored */
    private void postCallback() {
        String gcmToken = App.getPushToken();

        if (!gcmToken.isEmpty()) {
            ApiService.getInstance().postCallback("");
        }
    }
}
