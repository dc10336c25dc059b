/*
 * Drives UpdateService on Robolectric's paused clock against the stub server. The first test
 * checks which requests follow five and ten minutes of simulated time. The second checks that
 * destroying the service stops its timed RefreshMessagesEvent posts.
 */
package com.drareren.sofcot2018.sync;

import android.app.Application;
import android.content.Intent;

import com.drareren.sofcot2018.TestServer;
import com.drareren.sofcot2018.activities.MessageActivity;
import com.drareren.sofcot2018.events.RefreshMessagesEvent;
import com.drareren.sofcot2018.services.UpdateService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The background update service, on Robolectric's clock. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void itRefreshesTheMessagesEveryFiveMinutesAndAllDataEveryTen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MessageActivity.class).setup();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records a started service, so the test builds it from that intent and
        // delivers the start command itself.
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        // Requests are counted from here, so only those made after the service starts count.
        int start = SERVER.requests().size();

        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        TestServer.await(() -> count(start, "file=push") > 0);
        // The half-second pause lets a late "myvisits" request arrive before the test asserts
        // there was none.
        Thread.sleep(500);
        assertEquals(0, count(start, "file=myvisits"));

        // A second five minutes brings the total to ten, the point at which the full data refresh
        // is expected.
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        TestServer.await(() -> count(start, "file=myvisits") > 0);
    }

    @Test
    public void aDestroyedServicePostsNoMoreRefreshes() throws Exception {
        Refreshes refreshes = new Refreshes();
        EventBus.getDefault().register(refreshes);
        // The service is destroyed right after its first start command, before any timed work
        // falls due.
        Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).destroy();

        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        assertEquals(0, refreshes.count);
    }

    public static class Refreshes {
        int count;

        @Subscribe
        public void onRefreshMessagesEvent(RefreshMessagesEvent event) {
            count++;
        }
    }

    /**
     * Counts the requests made since index "from" whose text contains the given fragment. Each
     * call takes a fresh snapshot of the request list.
     */
    private static long count(int from, String call) {
        return SERVER.requests().subList(from, SERVER.requests().size()).stream().filter(r -> r.contains(call)).count();
    }
}
