/*
 * Decides, for one runtime permission at a time, whether to ask the user, and reports the outcome
 * through PermissionCallback. checkPermission branches on API level, current grant state, the
 * rationale flag and a per-permission first-ask flag kept in shared preferences. Only the request
 * dialog is launched here; the grant result arrives later in the activity, where isGranted reads
 * it. RequestSet pairs each permission with the request code the activity receives back.
 */
package com.drareren.sofcot2018.managers;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.lang.ref.WeakReference;

public class PermissionManager {
    private WeakReference<Activity> activity;
    private SharedPreferences preferences;

    public PermissionManager(WeakReference<Activity> activity) {
        this.activity = activity;
        // Dereferences the weak reference at once, so the activity must still be alive when the
        // manager is created; later calls make the same assumption.
        preferences = activity.get().getSharedPreferences("permission_prefs", Context.MODE_PRIVATE);
    }

    public void checkPermission(RequestSet requestSet, PermissionCallback callback) {
        // Below Marshmallow, permissions are granted at install time, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity.get(), requestSet.getRequest());
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // The user has denied the permission before
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity.get(), requestSet.getRequest())) {
                    // Both callbacks fire, previously-denied first, before the request is
                    // launched.
                    callback.onPermissionPreviouslyDenied();
                    callback.onPermissionAsked();
                    ActivityCompat.requestPermissions(activity.get(), new String[]{requestSet.getRequest()}, requestSet.getCode());
                } else {
                    // No rationale and no earlier ask means this is a first request; no rationale
                    // after an earlier ask is taken to mean the user will not be asked again, so
                    // only onPermissionDisabled runs.
                    if (isFirstTimeAskingPermission(requestSet.getRequest())) {
                        // Recorded before the request is launched, so the flag is set even if the
                        // dialog is never answered.
                        firstTimeAskingPermission(requestSet.getRequest(), false);
                        callback.onPermissionAsked();
                        ActivityCompat.requestPermissions(activity.get(), new String[]{requestSet.getRequest()}, requestSet.getCode());
                    } else {
                        callback.onPermissionDisabled();
                    }
                }
            } else {
                callback.onPermissionAlreadyGranted();
            }
        } else {
            callback.onPermissionDoesNotRequired();
        }
    }

    /**
     * Reads only the first entry, which matches requests that name a single permission; an empty
     * array counts as denied.
     */
    public boolean isGranted(int[] grantResults) {
        return (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
    }

    private void firstTimeAskingPermission(String permission, boolean isFirstTime) {
        // The key embeds the permission name, for example
        // "is_first_time_android.permission.READ_SMS", giving one flag per permission.
        preferences.edit().putBoolean("is_first_time_" + permission, isFirstTime).apply();
    }

    private boolean isFirstTimeAskingPermission(String permission) {
        // Defaults to true when no flag has been stored yet.
        return preferences.getBoolean("is_first_time_" + permission, true);
    }

    /**
     * Codes are passed to requestPermissions and return in the activity's result callback; all
     * five are distinct so results can be told apart.
     */
    public enum RequestSet {
        LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, 100),
        RECEIVE_SMS(Manifest.permission.RECEIVE_SMS, 102),
        READ_SMS(Manifest.permission.READ_SMS, 103),
        READ_PHONE(Manifest.permission.READ_PHONE_STATE, 104),
        STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, 105);

        private final String request;
        private final int code;

        RequestSet(String request, int code) {
            this.request = request;
            this.code = code;
        }

        public String getRequest() {
            return request;
        }

        public int getCode() {
            return code;
        }
    }


    public interface PermissionCallback {
        void onPermissionPreviouslyDenied();

        void onPermissionDisabled();

        void onPermissionAsked();

        void onPermissionAlreadyGranted();

        void onPermissionDoesNotRequired();
    }

    /**
     * No-op implementation, so callers override only the callbacks they need.
     */
    public static class PermissionCallbackAdapter implements PermissionCallback {

        @Override
        public void onPermissionPreviouslyDenied() {

        }

        @Override
        public void onPermissionDisabled() {

        }

        @Override
        public void onPermissionAsked() {

        }

        @Override
        public void onPermissionAlreadyGranted() {

        }

        @Override
        public void onPermissionDoesNotRequired() {

        }
    }
}
