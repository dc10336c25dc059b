/*
 * Starts RestApiTestActivity against the stub server and checks its reply log: it waits until
 * exactly ten entries are logged under the "RestApiTest" tag, then requires all ten to begin with
 * "Working: ".
 */
package com.drareren.sofcot2018;

import com.drareren.sofcot2018.test.RestApiTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RestApiCheckTest {

    /**
     * Reading SERVER runs TestServer's static block, which sets app.server.url before Robolectric
     * starts the application.
     */
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void sendsEachRequestAndLogsItsReply() throws Exception {
        Robolectric.buildActivity(RestApiTestActivity.class).setup();
        TestServer.await(() -> ShadowLog.getLogsForTag("RestApiTest").size() == 10);
        assertEquals(10, ShadowLog.getLogsForTag("RestApiTest").stream().filter(l -> l.msg.startsWith("Working: ")).count());
    }
}
