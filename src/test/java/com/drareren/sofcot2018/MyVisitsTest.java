/*
 * Checks MyVisitsActivity, whose three tabs list the favourite sessions, faculty and exhibitors.
 * After a sync through Synced.home, favourites are set straight in the database. The screen is
 * then opened in one of two ways: directly and then recreated, or from home's button after a
 * sign-in, which adds the signed-in user's visits from the server. The second test also opens a
 * session's detail and unmarks it. It then hands the detail's result back to the visits screen and
 * checks that the list shrinks.
 */
package com.drareren.sofcot2018;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.MyVisitsActivity;
import com.drareren.sofcot2018.activities.ProgramDetailActivity;
import com.drareren.sofcot2018.fragments.ExhibitorFragment;
import com.drareren.sofcot2018.fragments.FacultyFragment;
import com.drareren.sofcot2018.fragments.ProgramFragment;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVisitsTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void theVisitsAreReloadedIntoTheRecreatedScreen() throws Exception {
        Synced.home();
        // Session 102 is the one whose title the recreated screen must list.
        App.getDatabase().setSessionFavorite(102, 1);
        ActivityController<MyVisitsActivity> visits = Robolectric.buildActivity(MyVisitsActivity.class).setup();
        // Recreating, then pausing and resuming, checks that the list is loaded into the new
        // activity instance, not left on the destroyed one.
        visits.recreate();
        visits.pause().resume();

        assertEquals(asList("Ligament croisé antérieur du sportif"),
                Synced.texts(Synced.tab(visits.get(), ProgramFragment.class), R.id.textView_title));
    }

    @Test
    public void threeTabsHoldTheServersVisitsAndTheFavouritesUntilUnmarked() throws Exception {
        HomeActivity home = Synced.home();
        Synced.signIn("jdurand", "congres2018");
        DatabaseUtils db = App.getDatabase();
        // Faculty are marked by a string id, while sessions and exhibitors take ints.
        db.setSessionFavorite(102, 1);
        db.setFacultyFavorite("9005", 1);
        db.setExhibitorFavorite(2, 1);

        home.findViewById(R.id.buttonHomeMyVisits).performClick();
        MyVisitsActivity visits = Synced.next(home, MyVisitsActivity.class);
        ViewPager pager = visits.findViewById(R.id.viewpager_programme);
        assertEquals(asList("Programme", "Intervenants", "Sponsors"), asList(pager.getAdapter().getPageTitle(0),
                pager.getAdapter().getPageTitle(1), pager.getAdapter().getPageTitle(2)));
        RecyclerView sessions = Synced.tab(visits, ProgramFragment.class);
        // The first title is not marked in this test, so it comes with the signed-in user's
        // visits; the second is session 102 marked above.
        assertEquals(asList("Prothèse totale de hanche : état de l'art", "Ligament croisé antérieur du sportif"),
                Synced.texts(sessions, R.id.textView_title));
        assertEquals(asList("Dupont, Jean", "Moreau, Paul"),
                Synced.texts(Synced.tab(visits, FacultyFragment.class), R.id.textView_title));
        assertEquals(asList("OrthoMed", "BioImplant"), Synced.texts(Synced.tab(visits, ExhibitorFragment.class), R.id.textview_title));

        Synced.row(sessions, "Ligament croisé antérieur du sportif").performClick();
        // Building the detail from the very intent the row started keeps its extras exactly as the
        // visits screen sent them.
        ShadowActivity.IntentForResult opened = shadowOf(visits).getNextStartedActivityForResult();
        ProgramDetailActivity details = Robolectric.buildActivity(ProgramDetailActivity.class, opened.intent).setup().get();
        // Session 102 was marked at the start, so this click unmarks it.
        details.findViewById(R.id.button_favorite).performClick();
        details.onBackPressed();
        // Separately built activities do not exchange results on their own; this hands the
        // detail's result code and intent to the visits screen, which must then reload its list.
        shadowOf(visits).receiveResult(opened.intent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

        assertEquals(asList("Prothèse totale de hanche : état de l'art"), Synced.texts(sessions, R.id.textView_title));
    }
}
