/*
 * Opens system settings screens from an activity held by a WeakReference. The screens are started
 * for a result, so the caller can recognise the return by the public request codes. The reference
 * is used without a null check, so it must still hold a live activity when either method is
 * called.
 */
package com.drareren.sofcot2018.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import java.lang.ref.WeakReference;

/**
 * This class is responsible for opening system settings, like opening app settings to enable permissions
 * or open location settings to enable GPS.
 *
 */
public class SystemIntents {
    /**
     * Request codes passed to startActivityForResult; the calling activity's onActivityResult
     * compares against them to tell which screen returned.
     */
    public static final int APP_SETTINGS = 200;
    public static final int LOCATION_SETTINGS = 201;

    /**
     * Open application settings.
     */
    public static void openAppSettings(WeakReference<Activity> activity) {
        Intent intent = new Intent();
        // The package URI points the app details screen at this app's own entry.
        Uri uri = Uri.fromParts("package", activity.get().getPackageName(), null);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(uri);

        activity.get().startActivityForResult(intent, APP_SETTINGS);
    }

    /**
     * Open location settings.
     */
    public static void openLocationSettings(WeakReference<Activity> activity) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.get().startActivityForResult(intent, LOCATION_SETTINGS);
    }

}
