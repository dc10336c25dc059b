/*
 * Checks the unread-message flow from the home screen. The action-bar badge shows the number of
 * unread messages, and tapping the bell starts MessageActivity. Opening that inbox with the
 * started intent lists the messages and leaves none unread in the database. The badge is read only
 * after the app reports itself loaded.
 */
package com.drareren.sofcot2018.messages;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.TestServer;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.MessageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The messages inbox and its unread badge on the action bar. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * The shared stub server supplies the messages that the home screen loads.
     */
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void theBellCountsUnreadMessagesAndTheInboxListsThemAndMarksThemRead() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The badge counts data fetched during loading, so reading it before isAppLoaded turns
        // true would race that fetch.
        TestServer.await(() -> App.getContext().isAppLoaded());

        TextView badge = home.getSupportActionBar().getCustomView().findViewById(R.id.textView_action_bar_notification_counter);
        assertEquals("2", badge.getText().toString());
        home.getSupportActionBar().getCustomView().findViewById(R.id.imageView_action_bar_notification).performClick();
        // getNextStartedActivity takes the intent that the bell click started. It is then reused
        // to build the inbox, so MessageActivity gets the same extras.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), next.getComponent().getClassName());

        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class, next).setup().visible().get();
        RecyclerView list = inbox.findViewById(R.id.recyclerview_messages);
        // getChildCount counts rows attached to the laid-out list. A value of 2 means both
        // messages are bound and on screen, not only held by the adapter.
        assertEquals(2, list.getChildCount());
        assertEquals("La table ronde S102 a lieu en salle 241.",
                ((TextView) list.getChildAt(0).findViewById(R.id.textview_message)).getText().toString());
        // The date is shown as day/month/year and 24-hour time.
        assertEquals("12/11/2018 13:45", ((TextView) list.getChildAt(0).findViewById(R.id.textView_date)).getText().toString());
        // The badge showed 2 unread before the inbox opened. Zero afterwards means that showing
        // the inbox marks the messages as read.
        assertEquals(0, App.getDatabase().countUnreadMessages());
    }
}
