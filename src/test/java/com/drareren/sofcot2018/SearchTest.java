/*
 * Drives the search, list and storage paths of the app against the stub server's data. Most tests
 * go through Synced.home, which waits for Home's first-run sync. They then follow the intent each
 * screen starts with Synced.next and read list rows with Synced.texts and Synced.row. The last two
 * tests skip the screens and call DatabaseUtils directly once the sync has ended.
 */
package com.drareren.sofcot2018;

import android.app.Activity;
import android.database.Cursor;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.ProgramListActivity;
import com.drareren.sofcot2018.activities.SearchResultActivity;
import com.drareren.sofcot2018.fragments.ExhibitorFragment;
import com.drareren.sofcot2018.fragments.FacultyFragment;
import com.drareren.sofcot2018.fragments.ProgramFragment;
import com.drareren.sofcot2018.models.Filter;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        // Clears the static singletons, event bus and Glide left by an earlier test's application,
        // so its instances and registered screens do not leak into this test.
        TestServer.resetSingletons();
    }

    @Test
    public void aTermGivesSessionFacultyAndExhibitorTabsWithCounts() throws Exception {
        // "An" is expected to match two sessions, two faculty and one exhibitor, and each tab
        // title carries its count in brackets.
        SearchResultActivity results = search("An");

        assertEquals(asList("Programme (2)", "Intervenants (2)", "Sponsors (1)"), titles(results));
        assertEquals(asList("Prothèse totale de hanche : état de l'art", "Ligament croisé antérieur du sportif"),
                Synced.texts(Synced.tab(results, ProgramFragment.class), R.id.textView_title));
        assertEquals(asList("Dupont, Jean", "Petit, Antoine"),
                Synced.texts(Synced.tab(results, FacultyFragment.class), R.id.textView_title));
        // The exhibitor rows use the id textview_title, spelled differently from the
        // textView_title of the other two tabs.
        assertEquals(asList("BioImplant"), Synced.texts(Synced.tab(results, ExhibitorFragment.class), R.id.textview_title));
    }

    @Test
    public void backFromAFoundSessionReturnsToTheResults() throws Exception {
        SearchResultActivity results = search("An");
        // Clicking the row starts a session screen. The next line hands that intent back as a
        // cancelled result, as pressing Back there would, and results must stay open.
        Synced.row(Synced.tab(results, ProgramFragment.class), "Ligament croisé antérieur du sportif").performClick();

        shadowOf(results).receiveResult(shadowOf(results).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertFalse(results.isFinishing());
    }

    @Test
    public void aTermThatMatchesNothingGivesEmptyTabs() throws Exception {
        SearchResultActivity results = search("scaphoïde");

        // With no match, all three tabs still exist, each with a count of 0.
        assertEquals(asList("Programme (0)", "Intervenants (0)", "Sponsors (0)"), titles(results));
        assertEquals(emptyList(), Synced.texts(Synced.tab(results, ProgramFragment.class), R.id.textView_title));
    }

    @Test
    public void typeTopicAndRoomListsLeadToTheirSessions() throws Exception {
        // Each case holds the Home view to click, the names its list should show, the name to
        // open, and the session titles expected under that name.
        Object[][] cases = {
                {R.id.textview_session_type, asList("Atelier", "Pause", "Plénière", "Table ronde"), "Atelier",
                        asList("Chirurgie mini-invasive du rachis lombaire", "Navigation et robotique en arthroplastie")},
                {R.id.textview_topic, asList("Genou", "Hanche", "Rachis"), "Genou",
                        asList("Ligament croisé antérieur du sportif", "Prothèse unicompartimentale du genou")},
                {R.id.textview_room, asList("Amphithéâtre Bleu", "Salle 241", "Salle 352"), "Salle 241",
                        asList("Ligament croisé antérieur du sportif", "Navigation et robotique en arthroplastie")}};
        HomeActivity home = Synced.home();
        // The same Home is reused: each click records one started intent, which Synced.next reads
        // before the next case.
        for (Object[] c : cases) {
            home.findViewById((Integer) c[0]).performClick();
            SearchResultActivity lists = Synced.next(home, SearchResultActivity.class);
            RecyclerView names = lists.findViewById(R.id.recyclerview_faculty);
            assertEquals(c[1], Synced.texts(names, R.id.textview_term));

            Synced.row(names, (String) c[2]).performClick();
            ProgramListActivity sessions = Synced.next(lists, ProgramListActivity.class);
            assertEquals(c[3], Synced.texts(sessions.findViewById(R.id.recyclerview_messages), R.id.textView_title));
        }
    }

    @Test
    public void aSessionWithoutRoomOrLabelsIsStoredAndLeftOutOfTheLists() throws Exception {
        Synced.home();
        DatabaseUtils db = App.getDatabase();
        // A Session with no fields set is stored, and the three distinct-value lists that follow
        // must stay as they were, with no empty or null entry added.
        db.createSession(new Session());
        assertEquals(asList("Atelier", "Pause", "Plénière", "Table ronde"), db.getAllSessionTypes());
        assertEquals(asList("Communications", "Conférence", "Symposium"), db.getAllCategories());
        assertEquals(asList("Genou", "Hanche", "Rachis"), db.getAllThemes());

        // Session 101 is read twice and both copies get the same room string, so equals is checked
        // across two reads holding the same values.
        Session first = db.getSession(101);
        Session second = db.getSession(101);
        first.setRoom("null");
        second.setRoom("null");
        assertEquals(first, second);
        // Changing the category label must leave the theme label of session 101 at "Hanche".
        first.setLabelCategorySession("null");
        assertEquals("Hanche", first.getLabelThemeSession());
    }

    @Test
    public void aDaysSearchWithAFilterKeepsToThatDay() throws Exception {
        Synced.home();
        // The query is built for one day with "Hanche" and a theme filter on "Rachis", then run as
        // raw SQL, and exactly one row must come out.
        String query = DatabaseUtils.QueryBuilder.createSessionsOnDateWithFilter("2018.11.12", "Hanche",
                asList(new Filter("6", "Rachis", Filter.Type.THEME)));
        try (Cursor rows = App.getDatabase().getReadableDatabase().rawQuery(query, null)) {
            assertEquals(1, rows.getCount());
        }
    }

    /**
     * Types the term into Home's search box, presses go, and opens the screen Home started;
     * Synced.next asserts that it is SearchResultActivity.
     */
    private static SearchResultActivity search(String term) throws InterruptedException {
        HomeActivity home = Synced.home();
        ((EditText) home.findViewById(R.id.edittext_search)).setText(term);
        home.findViewById(R.id.button_go).performClick();
        return Synced.next(home, SearchResultActivity.class);
    }

    private static List<CharSequence> titles(SearchResultActivity results) {
        // Reads the first three page titles of the pager, the three tabs every search test
        // expects.
        PagerAdapter tabs = ((ViewPager) results.findViewById(R.id.viewpager_programme)).getAdapter();
        return asList(tabs.getPageTitle(0), tabs.getPageTitle(1), tabs.getPageTitle(2));
    }
}
