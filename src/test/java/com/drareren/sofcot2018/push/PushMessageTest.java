/*
 * Hands a Firebase messaging intent straight to FcmMessageListenerService, with no real push
 * connection. It then checks three effects: the local messages table is refreshed to two rows, a
 * notification carrying the push body is posted, and that notification's content intent opens
 * MessageActivity.
 */
package com.drareren.sofcot2018.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.TestServer;
import com.drareren.sofcot2018.activities.MessageActivity;
import com.drareren.sofcot2018.services.FcmMessageListenerService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A push message received by the messaging service. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void aPushRefreshesTheMessagesAndShowsANotificationThatOpensTheInbox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The action is the one Firebase messaging services receive. The extras carry the sender
        // topic and the body text that the notification is expected to show.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/global")
                .putExtra("notification_body", "La table ronde S102 a lieu en salle 241.");
        // create() runs onCreate. startCommand(0, 1) then runs onStartCommand with no flags and
        // start id 1, as the system would.
        Robolectric.buildService(FcmMessageListenerService.class, push).create().startCommand(0, 1);
        // The message refresh finishes off the calling thread, so the test waits for the database
        // rather than asserting at once.
        TestServer.await(() -> App.getDatabase().getAllMessages().size() == 2);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id 54 it is posted under; any other id would give
        // null here.
        Notification notification = shadowOf(manager).getNotification(54);
        assertEquals("La table ronde S102 a lieu en salle 241.", shadowOf(notification).getContentText().toString());
        // The PendingIntent's shadow returns the intent it wraps, which shows which screen a tap
        // on the notification opens.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
    }
}
