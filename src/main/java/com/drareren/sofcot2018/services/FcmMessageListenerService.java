/*
 * Turns every incoming FCM message into a local notification that opens MessageActivity, after
 * first asking ApiService to sync messages. A message with a notification part shows that part's
 * body. A data-only message shows the value stored under the message key of its data map, which is
 * null if that key is absent. Topic messages and direct messages are told apart only in the log,
 * and both take the same display path. Every notification uses id 54, so a new one replaces the
 * previous one instead of stacking.
 */
package com.drareren.sofcot2018.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.MessageActivity;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.ConstantUtils;

/**
 * This class responsible for handling incoming notification messages from FCM server.
 *
 */
public class FcmMessageListenerService extends FirebaseMessagingService {

    private static final String TAG = "FcmMessageIntentService";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(TAG, "From: " + message.getFrom());

        //Read the message text from the data payload
        String messageText = message.getData().get("message");
        Log.d(TAG, "Message: " + messageText + " " + message.getNotification());

        // A sender starting with /topics/ marks a topic message; the check only changes the log
        // text.
        if (message.getFrom().startsWith("/topics/")) {
            //Message received from some topic.
            Log.i(TAG, "A message received from some topic!");
        } else {
            //Message sent directly to this device.
            Log.i(TAG, "A normal downstream message received!");
        }

        // A null notification part means a data-only message, so the text read from the data map
        // is used instead.
        if (message.getNotification() == null) {
            createNotification(messageText);
        } else {
            sendNotification(message.getNotification());
        }

    }

    /**
     * Create a backgroud and display push notification message.
     *
     * @param notification - the push notification.
     */
    private void sendNotification(RemoteMessage.Notification notification) {
        // Sync the messages to local database.
        ApiService.getInstance().grabMessages();

        // Any exception while building or posting the notification is caught and ignored, so
        // nothing is shown and the messaging service never sees the error.
        try {
            // The same body fills the collapsed text, the ticker and the expanded big-text style;
            // the title is always the app name.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(notification.getBody())
                    .setTicker(notification.getBody())
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()))
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true);

            Intent resultIntent = new Intent(this, MessageActivity.class);
            // With CLEAR_TOP and SINGLE_TOP, an existing MessageActivity in the task is brought
            // forward and gets the intent, and activities above it are closed, rather than a
            // second copy being stacked.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and no extras mean both display paths build the same PendingIntent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
            builder.setContentIntent(resultPendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(ConstantUtils.PushSettings.NOTIFICATION_GENERAL_ID, builder.build());
        } catch (Exception e) {
        }
    }

    /**
     * Create a backgroud and display push notification message.
     *
     * @param text - the push notification.
     */
    private void createNotification(String text) {
        // Sync the messages to local database.
        ApiService.getInstance().grabMessages();

        // Mirrors sendNotification, but takes the plain text from a data-only message instead of a
        // notification part.
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(text)
                    .setTicker(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setAutoCancel(true);

            Intent resultIntent = new Intent(this, MessageActivity.class);
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
            builder.setContentIntent(resultPendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id is shared with sendNotification, so the two paths also replace each
            // other.
            notificationManager.notify(ConstantUtils.PushSettings.NOTIFICATION_GENERAL_ID, builder.build());
        } catch (Exception e) {
        }
    }

}
