/*
 * Handles a refreshed Firebase instance-ID token: it stores the token, registers it with the event
 * backend over Volley together with the saved push coordinates, and subscribes the device to the
 * global topic. The token_sent_to_server flag in shared preferences is the state shared with the
 * receiver that reports registration. It is written when the server answers, true only for an "ok"
 * body. Each answer ends in notifyBroadcastReceiver, which stops the service and sends a local
 * registration_complete broadcast.
 */
package com.drareren.sofcot2018.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.TokenResponseEvent;

import org.greenrobot.eventbus.EventBus;

public class EventInstanceIDListenerService extends FirebaseInstanceIdService {

    public static final String TAG = "RegistrationService";

    /**
     * Topic name the device subscribes to after every token refresh.
     */
    public static final String TOPICS = "global";

    @Override
    public void onTokenRefresh() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("FcmDebug", "Refreshed token: " + FirebaseInstanceId.getInstance().getToken());
        try {
            // Coordinates default to empty strings when never saved, and are then sent as empty
            // long and lat values.
            String longitude = App.getSharedPreference().getString("push_longitude", "");
            String latitude = App.getSharedPreference().getString("push_latitude", "");
            Log.i("TAG", "App registered with:" + "\n\tToken: " + token + "\n\tLongitude: " + longitude + "\n\tLatitude: " + latitude);

            App.getPreferenceEditor().putString("push_token", token).apply();

            // Send the device token to backend server.
            postToFcmServer(token, longitude, latitude);

            //Subscribe to topic channels
            FirebaseMessaging.getInstance().subscribeToTopic(TOPICS);
            //Notify the registration is done.
            EventBus.getDefault().post(new TokenResponseEvent());
        } catch (Exception e) {
            Log.i("TAG", "Error during registering app push!");
            e.printStackTrace();
            // Any exception in the steps above leaves the flag false, while a push_token written
            // before the failure stays stored.
            App.getPreferenceEditor().putBoolean("token_sent_to_server", false).apply();
        }
    }


    /**
     * Shared final step for every outcome: it stops the service, then sends registration_complete
     * through LocalBroadcastManager, so only receivers in this app's process get it.
     */
    private void notifyBroadcastReceiver() {
        // Stop the service and announce the end of the registration
        stopSelf();
        Intent registrationComplete = new Intent("registration_complete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    private void postToFcmServer(final String token, final String longitude, final String latitude) {
        Log.i("FcmDebug","Token [ " + token + " ]");
        // Every parameter goes in the query string of a POST. Example: token abc, long 2.3, lat
        // 48.8 give ?e=937&action=install&device=android&id=abc&long=2.3&lat=48.8.
        String url = "https://events.example/register/ext/mobile/" + String.format("?e=%s&action=%s&device=%s&id=%s&long=%s&lat=%s", "937", "install", "android", token, longitude, latitude);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.i("TAG", "response: " + response);
                // Only a body equal to ok, ignoring case, counts as success; any other body clears
                // the flag just like a network error.
                if (response.equalsIgnoreCase("ok")) {
                    Log.i("TAG", "Success App registered with:" + "\n\tToken: " + token + "\n\tLongitude: " + longitude + "\n\tLatitude: " + latitude);
                    App.getPreferenceEditor().putString("push_token", token).apply();
                    App.getPreferenceEditor().putBoolean("token_sent_to_server", true).apply();
                    notifyBroadcastReceiver();
                } else {
                    Log.i("TAG", "response error: " + response);
                    App.getPreferenceEditor().putBoolean("token_sent_to_server", false).apply();
                    notifyBroadcastReceiver();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TAG", "Drupal response error");
                // Network and HTTP failures clear the flag, so the receiver logs the error branch.
                App.getPreferenceEditor().putBoolean("token_sent_to_server", false).apply();
                notifyBroadcastReceiver();
            }
        });
        // Added to the app-wide Volley queue; the listeners above run later, after onTokenRefresh
        // has returned.
        App.getRequestQueue().add(request);
        Log.i("TAG", "Registration request initialed! " + request.getUrl());
    }
}
