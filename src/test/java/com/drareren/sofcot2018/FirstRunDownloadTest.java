package com.drareren.sofcot2018;

import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FirstRunDownloadTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void homeOnFirstRunStoresEveryDataSetTheServerServes() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.await(() -> App.getContext().isAppLoaded());

        DatabaseUtils db = App.getDatabase();
        assertEquals(3, db.getAllRooms().size());
        assertEquals(3, db.getAllTag().size());
        assertEquals(6, db.getAllSessions().size());
        assertEquals(5, db.getAllInterventions().size());
        assertEquals(8, db.getAllFaculty().size());
        assertEquals(6, db.getAllSpeakers().size());
        assertEquals(3, db.getAllExhibitors().size());
        assertEquals(2, db.getAllMessages().size());
        assertEquals(3, db.getAllAbstract().size());
        assertEquals(3, db.getAllCoAuthors().size());
    }
}
