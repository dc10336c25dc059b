/*
 * Stand-in for Firebase's RemoteMessage (push is Google's service, not reachable here), read from a
 * message's extras: "from" is the sender, "notification_body" the notification part's body, and every
 * other string extra a data entry.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private static final String FROM = "from";
    private static final String NOTIFICATION_BODY = "notification_body";

    private final String from;
    private final Map<String, String> data = new HashMap<>();
    private final Notification notification;

    public RemoteMessage(Bundle extras) {
        from = extras.getString(FROM);
        String body = extras.getString(NOTIFICATION_BODY);
        notification = body == null ? null : new Notification(body);
        for (String key : extras.keySet()) {
            if (!key.equals(FROM) && !key.equals(NOTIFICATION_BODY) && extras.get(key) instanceof String) {
                data.put(key, extras.getString(key));
            }
        }
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {

        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
