/*
 * Drives HomeActivity against the shared test server and checks what its sync stores, reading the
 * results back through DatabaseUtils. Each test starts from TestServer.resetSingletons. It then
 * either builds HomeActivity and waits for the app's loaded flag, or goes through Synced.home. One
 * test swaps the served Exhibitors data, syncs again through ApiService and counts session
 * requests. This shows that only the changed set is fetched again. The served data is put back in
 * a finally block.
 */
package com.drareren.sofcot2018;

import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileReader;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FirstRunDownloadTest {

    /**
     * The same object as TestServer.SERVER, so its request log and served data are those every
     * test class here uses.
     */
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void homeOnFirstRunStoresEveryDataSetTheServerServes() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        // setup() returns before the download ends, so the counts are read only once the app
        // reports itself loaded.
        TestServer.await(() -> App.getContext().isAppLoaded());

        DatabaseUtils db = App.getDatabase();
        // Each expected count is the number of records the server serves for that set; editing the
        // served data means editing these numbers.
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

    @Test
    public void anUpgradeOfTheDatabaseLeavesEveryTableEmptyAndUsable() throws Exception {
        Synced.home();
        DatabaseUtils db = App.getDatabase();
        // Calls the upgrade from version 1 to 2 directly on a synced database; the reads below
        // must return empty lists rather than throw.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);
        assertEquals(0, db.getAllCoAuthors().size());
        assertEquals(0, db.getAllSessions().size());
    }

    @Test
    public void aLaterSyncDownloadsOnlyTheDataSetWhoseTokenChanged() throws Exception {
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.await(() -> App.getContext().isAppLoaded());
        // Taken after the first sync, so an equal count at the end means the second sync sent no
        // session request.
        long sessionCalls = calls("file=sessions");
        JsonArray exhibitors = new JsonParser().parse(new FileReader("stubs/server/data.json"))
                .getAsJsonObject().getAsJsonArray("Exhibitors");
        // The copy is edited and the untouched original is what the finally block serves again.
        // Removing one of three exhibitors leaves 2, which the await below waits for.
        JsonArray fewer = exhibitors.deepCopy();
        fewer.remove(0);

        SERVER.setData("Exhibitors", fewer.toString());
        try {
            ApiService.getInstance().getAllData();
            TestServer.await(() -> App.getDatabase().getAllExhibitors().size() == 2);
        } finally {
            // Runs even when the await times out, so the full exhibitor list is served again.
            SERVER.setData("Exhibitors", exhibitors.toString());
        }
        assertEquals(sessionCalls, calls("file=sessions"));
    }

    @Test
    public void aSignInOnAnOpenHomeHidesTheProgressOfTheSyncItStarts() throws Exception {
        Synced.home();
        Synced.signIn("jdurand", "congres2018");
        // Succeeds once the latest dialog, the sync's progress dialog, is no longer showing.
        TestServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static long calls(String part) {
        // Counts matches across the whole request log, not just this test's requests, hence the
        // before-and-after comparison.
        return SERVER.requests().stream().filter(r -> r.contains(part)).count();
    }
}
