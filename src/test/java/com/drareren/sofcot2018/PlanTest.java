/*
 * Opens PlanActivity from home's map button after a sync, and waits until the
 * SubsamplingScaleImageView returned by Synced.drawn reports it is ready. It then checks three
 * things: the plan was fetched with the expected request line, the image's source size, and that
 * the progress bar and location marker are hidden.
 */
package com.drareren.sofcot2018;

import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.PlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void homesMapShowsTheServersPlanWithoutAMarker() throws Exception {
        HomeActivity home = Synced.home();
        home.findViewById(R.id.buttonHomeMap).performClick();
        PlanActivity plan = Synced.next(home, PlanActivity.class);
        SubsamplingScaleImageView map = plan.findViewById(R.id.imageViewMap);
        // The image is only ready once it has been drawn and decoded, so the check is retried
        // until it holds.
        TestServer.await(() -> Synced.drawn(map).isReady());

        // Compares the whole request line, so any change in path or parameter order fails here.
        assertTrue(SERVER.requests().contains("GET /register/ext/mobile/?e=937&file=plan"));
        // 400 by 300 is the size of the image the server serves as the plan.
        assertEquals(400, map.getSWidth());
        assertEquals(300, map.getSHeight());
        assertEquals(View.GONE, plan.findViewById(R.id.progressBarMap).getVisibility());
        assertEquals(View.GONE, plan.findViewById(R.id.view_location).getVisibility());
    }
}
