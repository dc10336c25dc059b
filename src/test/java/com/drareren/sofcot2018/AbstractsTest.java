/*
 * Robolectric tests of the abstracts screens, driven from the home screen. They check text search
 * and theme filtering on the list, that a row kept by a search opens its own abstract, and the
 * HTML of an abstract page. They also check the filter values and filtered queries that
 * DatabaseUtils returns for abstracts. Each test starts after TestServer.resetSingletons.
 */
package com.drareren.sofcot2018;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.drareren.sofcot2018.activities.AbstractActivity;
import com.drareren.sofcot2018.activities.AbstractListActivity;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AbstractsTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void theListIsSearchedByTextAndByTheme() throws Exception {
        // The list opens with all three titles in alphabetical order.
        AbstractListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerview_abstracts);
        assertEquals(asList("Arthrodèse lombaire percutanée : 2 ans de recul", "Double mobilité : survie à 10 ans",
                "Voie antérieure et luxation précoce"), Synced.texts(rows, R.id.textview_title));

        EditText field = list.findViewById(R.id.editText_abstract_search);
        field.setText("luxation");
        // Search runs on the keyboard's search action, not on each typed letter, so setText alone
        // would leave the list unchanged.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(asList("Voie antérieure et luxation précoce"), Synced.texts(rows, R.id.textview_title));

        list.findViewById(R.id.textView_search_type).performClick();
        // Switching the search type goes through the popup menu, after which the themes spinner
        // holds the theme values in order.
        choose(list, list.getString(R.string.search_by_theme));
        Spinner themes = list.findViewById(R.id.spinner_filters);
        assertEquals(asList("Hanche", "Rachis"), asList(themes.getItemAtPosition(0), themes.getItemAtPosition(1)));
        themes.setSelection(1);
        // Idling the main looper delivers the spinner's selection callback, which setSelection
        // does not run at once.
        ShadowLooper.idleMainLooper();
        // Picking the second theme, Rachis, leaves only its abstract; the earlier luxation result
        // is gone, so the theme filter replaces the text search instead of narrowing it.
        assertEquals(asList("Arthrodèse lombaire percutanée : 2 ans de recul"), Synced.texts(rows, R.id.textview_title));
    }

    @Test
    public void aRowLeftByASearchOpensItsOwnAbstract() throws Exception {
        AbstractListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerview_abstracts);
        // Reading the rows first makes the list load before the search filters it.
        Synced.texts(rows, R.id.textview_title);
        EditText field = list.findViewById(R.id.editText_abstract_search);
        field.setText("luxation");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Synced.row(rows, "Voie antérieure et luxation précoce").performClick();
        // After the search, the one row left sits at position 0, where the unfiltered list holds
        // the lumbar arthrodesis abstract; the extra naming the luxation abstract shows the click
        // follows the filtered row.
        assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra("AbstractId").contains("luxation précoce"));
    }

    @Test
    public void anAbstractShowsItsAuthorsAndAreas() throws Exception {
        AbstractListActivity list = openList();
        Synced.row(list.findViewById(R.id.recyclerview_abstracts), "Arthrodèse lombaire percutanée : 2 ans de recul").performClick();
        AbstractActivity page = Synced.next(list, AbstractActivity.class);

        // The page is rendered as HTML through loadDataWithBaseURL, so the checks read that HTML;
        // passing it as the assertion message shows the whole page when a check fails.
        String html = shadowOf((WebView) page.findViewById(R.id.webview_abstract)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<span class='number'>P-104</span>"));
        assertTrue(html, html.contains("C. Martin<sup>1</sup>, G. Rossi<sup>2</sup>"));
        assertTrue(html, html.contains("<p class='theme'>Rachis</p>"));
        assertTrue(html, html.contains("<p class='name'>Résultats</p><p class='content'>Fusion dans 92 % des cas.</p>"));
    }

    @Test
    public void filterValuesAndFilteredAbstractsAreTheAbstractsOwn() throws Exception {
        Synced.home();
        DatabaseUtils db = App.getDatabase();
        // Filter values come back per column name; the main co-author column yields numeric ids in
        // this fixed order.
        assertEquals(asList("7002", "7003", "7001"), db.getAbstractFilters("coAuthorMain"));
        assertEquals(asList("P-104", "C-027", "C-012"), db.getAbstractFilters("Number"));
        assertTrue(db.getAbstractFilters("SubTheme").contains("21"));
        assertEquals(503, db.getAbstracts("Theme", "Rachis").get(0).getId());
        // The co-author query takes a surname, although that column's filter values are ids, and
        // still finds abstract 503, the same abstract as the Rachis theme.
        assertEquals(503, db.getAbstracts("coAuthorMain", "Martin").get(0).getId());
    }

    private static AbstractListActivity openList() throws InterruptedException {
        HomeActivity home = Synced.home();
        home.findViewById(R.id.buttonHomeAbstracts).performClick();
        return Synced.next(home, AbstractListActivity.class);
    }

    /** Picks the item of the search-type menu, as a tap on it does. */
    private static void choose(AbstractListActivity list, String title) throws Exception {
        // popupMenuSearchType is private, so reflection reads it to reach the menu that a tap
        // would open.
        Field field = AbstractListActivity.class.getDeclaredField("popupMenuSearchType");
        field.setAccessible(true);
        MenuBuilder menu = (MenuBuilder) ((PopupMenu) field.get(list)).getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item.getTitle().toString().equals(title)) {
                // performItemAction triggers the item's listener as a tap would; idling the main
                // looper then runs any work that the listener posts.
                menu.performItemAction(item, 0);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A missing title fails the test loudly instead of leaving the search type unchanged.
        throw new AssertionError("No menu item " + title);
    }
}
