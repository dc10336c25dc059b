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
import static org.junit.Assert.assertTrue;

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
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("Prothèse totale de hanche : état de l'art", ((TextView) list.getChildAt(0).findViewById(R.id.textView_title)).getText());

        int sessionCalls = sessionCalls();
        List<Integer> callsAtSuccess = new ArrayList<>();
        ViewModelProviders.of(activity).get(SessionListViewModel.class).getObservableSessions().observeForever(sessions -> {
            if (sessions.status == Status.SUCCESS) callsAtSuccess.add(sessionCalls());
        });
        callsAtSuccess.clear();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        TestServer.await(() -> sessionCalls() > sessionCalls && !swipe.isRefreshing());
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(callsAtSuccess.get(0) > sessionCalls);
        assertFalse(swipe.isRefreshing());
    }

    private static int sessionCalls() {
        return (int) SERVER.requests().stream().filter(r -> r.contains("APIV3.ashx") && r.contains("file=sessions")).count();
    }
}
