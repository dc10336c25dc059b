/*
 * Reports the outcome of push registration by reading the token_sent_to_server flag from shared
 * preferences and logging success or failure. It changes no state. The flag it reads is the one
 * that EventInstanceIDListenerService writes when the server answers.
 */
package com.drareren.sofcot2018.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.drareren.sofcot2018.App;

/**
 * Logs whether the push token has been sent to the server.
 */
public class FcmBroadcastReceiver extends BroadcastReceiver {

    // The log tag
    private static final String TAG = "FcmBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The boolean values that is set on sharedPreference.
        Log.i(TAG, "Something happened!");
        // Defaults to false when the flag was never written, so a fresh install logs the error
        // branch.
        boolean sentToken = App.getSharedPreference().getBoolean("token_sent_to_server", false);
        if(sentToken) {
            // Update the user about registration process status.
            Log.i(TAG, "Token received and sent to server, gsm can now be used!");
        } else {
            Log.i(TAG, "An error occurred while fetching instanceId!");
        }

    }
    
}
