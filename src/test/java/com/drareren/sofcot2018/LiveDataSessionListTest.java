/*
 * Opens LiveDataTestActivity and waits until its RecyclerView shows the six served sessions and
 * the SwipeRefreshLayout has stopped. It then starts a pull-to-refresh by calling the layout's
 * private listener through reflection. An observer on SessionListViewModel's LiveData records the
 * status of each emission that carries data. The test then checks that the first such emission
 * after the refresh is LOADING, and that a new sessions request reached the server.
 */
package com.drareren.sofcot2018;

import android.arch.lifecycle.ViewModelProviders;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drareren.sofcot2018.activities.LiveDataTestActivity;
import com.drareren.sofcot2018.network.Status;
import com.drareren.sofcot2018.viewmodel.SessionListViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LiveDataSessionListTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void listsTheServersSessionsThroughRoomAndReloadsOnPull() throws Exception {
        LiveDataTestActivity activity = Robolectric.buildActivity(LiveDataTestActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView_sessions);
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_session_list);
        TestServer.await(() -> list.getAdapter().getItemCount() == 6 && !swipe.isRefreshing());
        // Measuring and laying out the list makes it create its row views. Without this,
        // getChildAt(0) has nothing to return; 480 by 2000 is tall enough for the first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("Prothèse totale de hanche : état de l'art", ((TextView) list.getChildAt(0).findViewById(R.id.textView_title)).getText());

        int sessionCalls = sessionCalls();
        // The stored sessions come back while the call is on its way: as loading, not yet success.
        List<Status> withData = new ArrayList<>();
        ViewModelProviders.of(activity).get(SessionListViewModel.class).getObservableSessions().observeForever(sessions -> {
            if (sessions.data != null) withData.add(sessions.status);
        });
        // observeForever delivers the current value at once, so that emission is dropped and only
        // those caused by the refresh remain.
        withData.clear();
        // mListener is private in SwipeRefreshLayout; calling its onRefresh runs the same code a
        // pull gesture would, without simulating touches.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Waits for both a sessions request newer than the count above and for the spinner to
        // stop.
        TestServer.await(() -> sessionCalls() > sessionCalls && !swipe.isRefreshing());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(Status.LOADING, withData.get(0));
        assertFalse(swipe.isRefreshing());
    }

    private static int sessionCalls() {
        // Only API requests for the sessions file count; other requests to the same server are
        // ignored.
        return (int) SERVER.requests().stream().filter(r -> r.contains("APIV3.ashx") && r.contains("file=sessions")).count();
    }
}
