package com.drareren.sofcot2018.sync;

import android.content.Intent;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.TestServer;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.ProgramActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The page call that the Home buttons and the screens' resumes post to the server. */
@RunWith(RobolectricTestRunner.class)
public class PageCallbackTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void aHomeButtonAndAResumedScreenPostThePageCall() throws Exception {
        int start = SERVER.requests().size();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.buttonHomeProgram).performClick();
        TestServer.await(() -> pageCalls(start, "Programme") == 1);

        Intent next = shadowOf(home).getNextStartedActivity();
        // Home's first run may have asked for READ_SMS first: that request has no screen to open.
        while (next.getComponent() == null) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertEquals(ProgramActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<ProgramActivity> program = Robolectric.buildActivity(ProgramActivity.class, next).setup();
        // The user leaves the app and comes back to the screen.
        program.pause().stop().restart().start().resume();
        TestServer.await(() -> pageCalls(start, "Programme") == 2);
    }

    private static long pageCalls(int from, String page) {
        return SERVER.requests().subList(from, SERVER.requests().size()).stream()
                .filter(r -> r.startsWith("POST /register/ext/mobile/callback.aspx?") && r.endsWith("&page=" + page)).count();
    }
}
