/*
 * Covers the splash screen's part in push registration and location. setUp fakes a device with
 * Play services installed and location on, granted and known. The first test has the splash start
 * EventInstanceIDListenerService, which saves the Firebase token and posts an install request with
 * the token and coordinates, and stops itself only once the server has answered. The second walks
 * the path where location is off and permission is denied, through the settings screen and the
 * permission prompt, and expects home to start exactly once. The third checks that a destroyed
 * splash is no longer registered on the default EventBus.
 */
package com.drareren.sofcot2018.push;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.TestServer;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.SplashActivity;
import com.drareren.sofcot2018.services.EventInstanceIDListenerService;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push token, registered with the server from the splash screen when Play services are present. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {

    private static final StubServer SERVER = TestServer.SERVER;

    /**
     * Assigned in setUp before installPlayServices runs, because that method installs packages
     * through app's package manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
        app = RuntimeEnvironment.getApplication();
        installPlayServices();
        // Location on, granted, and known.
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(48.85);
        here.setLongitude(2.35);
        // This last known location is where the install request's coordinates come from: the
        // expected POST ends with long=2.35&lat=48.85, longitude first.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void theSplashStartsTheTokenServiceWhichStoresTheTokenAndPostsTheInstallCall() throws Exception {
        // Only the service the splash starts matters here, so the built activity itself isn't
        // kept.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(EventInstanceIDListenerService.class.getName(), started.getComponent().getClassName());

        // Only create() is called on the controller, so onStartCommand is still to run.
        EventInstanceIDListenerService service = Robolectric.buildService(EventInstanceIDListenerService.class, started)
                .create().get();
        // Started without the controller, which runs the main looper and could deliver the answer already.
        service.onStartCommand(started, 0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token stored in App must equal the one FirebaseInstanceId hands out.
        assertEquals(token, App.getPushToken());
        // Not sent, and the service still running, until the server answers.
        assertFalse(App.getSharedPreference().getBoolean("token_sent_to_server", false));
        assertFalse(shadowOf(service).isStoppedBySelf());
        // Requests are recorded as method, path and query, so the expected entry is compared as
        // one exact string.
        String install = "POST /register/ext/mobile/?e=937&action=install&device=android&id=" + token + "&long=2.35&lat=48.85";
        // The two waits are ordered. First the install request reaches the server; only after its
        // answer does the app set token_sent_to_server.
        TestServer.await(() -> SERVER.requests().contains(install));
        TestServer.await(() -> App.getSharedPreference().getBoolean("token_sent_to_server", false));
        // The service stops itself only after the server's answer has been handled.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void afterTheLocationSettingsAndThePermissionTheSplashOpensHomeOnce() throws Exception {
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Overrides setUp's state: the provider is off and the permission denied, so the splash
        // must first send the user to the location settings.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Started for a result, so the splash can resume once the user comes back from the
        // settings.
        Intent settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // The user turns location on and comes back; the splash then asks for the permission.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // The result is RESULT_CANCELED, as when leaving the settings with Back. The splash still
        // goes on to ask for the permission, so it acts on the provider state rather than on the
        // result code.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Runs main-looper tasks posted with delays of up to four seconds, so a delayed start of
        // home is counted as well.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

        int homes = 0;
        // Drains every activity start made so far and counts only those aimed at HomeActivity. A
        // second start, from the settings path and the permission path both going on, would make
        // the count 2.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            homes += new ComponentName(app, HomeActivity.class).equals(next.getComponent()) ? 1 : 0;
        }
        assertEquals(1, homes);
    }

    @Test
    public void aClosedSplashLeavesTheEventBus() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.destroy();
        // After destroy() the splash must be unregistered, or EventBus would keep a reference to
        // it and still deliver events to it.
        assertFalse(EventBus.getDefault().isRegistered(splash.get()));
    }

    /** Play services and the Play Store as a device has them: installed, enabled, signed by Google. */
    private void installPlayServices() throws Exception {
        // Reads the static array field zzx of class zzh by reflection; get(null) works because the
        // field is static.
        Field certificates = Class.forName("com.google.android.gms.common.zzh").getDeclaredField("zzx");
        certificates.setAccessible(true);
        Method bytes = Class.forName("com.google.android.gms.common.zze").getDeclaredMethod("getBytes");
        bytes.setAccessible(true);
        // Element 0 of that array is turned into bytes through zze's getBytes, and those bytes
        // become the signature given to both packages.
        Signature google = new Signature((byte[]) bytes.invoke(((Object[]) certificates.get(null))[0]));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // GOOGLE_PLAY_SERVICES_VERSION_CODE is the version the client library requires, so the
            // availability check sees a version it accepts.
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
            info.signatures = new Signature[]{google};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Marked enabled, since a disabled package would not count as available.
            info.applicationInfo.enabled = true;
            // Registers the package with Robolectric's shadow package manager, where later package
            // lookups find it.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }
}
