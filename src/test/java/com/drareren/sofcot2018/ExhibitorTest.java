package com.drareren.sofcot2018;

import android.content.Intent;
import android.graphics.PointF;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.drareren.sofcot2018.activities.ExhibitorActivity;
import com.drareren.sofcot2018.activities.ExhibitorDetailsActivity;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.PlanActivity;
import com.drareren.sofcot2018.dialogs.NoteDialog;
import com.drareren.sofcot2018.models.Exhibitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests of the exhibitor screens. They follow the drawer's partners entry to the
 * alphabetical list and to a details page with its contact actions. They locate a stand on the
 * plan image and mark an exhibitor as a favourite with a note saved to the database. Each test
 * starts after TestServer.resetSingletons.
 */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void theDrawersPartnersLeadToAnExhibitorsContacts() throws Exception {
        HomeActivity home = Synced.home();
        home.findViewById(R.id.textview_partners).performClick();
        ExhibitorActivity exhibitors = Synced.next(home, ExhibitorActivity.class);
        RecyclerView list = exhibitors.findViewById(R.id.recyclerview_faculty);
        // Exhibitors are listed alphabetically by name.
        assertEquals(asList("BioImplant", "Fondation Recherche Os", "OrthoMed"), Synced.texts(list, R.id.textview_title));

        Synced.row(list, "OrthoMed").performClick();
        ExhibitorDetailsActivity details = Synced.next(exhibitors, ExhibitorDetailsActivity.class);
        // The details page shows the contact with the last name first, then the stand, phone and
        // an address joined with commas.
        assertEquals("Roux Alice", text(details, R.id.textview_name));
        assertEquals("A12", text(details, R.id.textview_stand));
        assertEquals("+33 1 00 00 00 01", text(details, R.id.textview_phone));
        assertEquals("12 rue des Implants, 75012, Paris, France", text(details, R.id.textview_address));

        details.findViewById(R.id.textview_email).performClick();
        Intent chooser = shadowOf(details).getNextStartedActivity();
        // The email action is wrapped in a chooser, so the mail intent is read from the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"contact@orthomed.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        details.findViewById(R.id.textview_website).performClick();
        Intent site = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        // Exhibitor 1 opens its page on the server's base URL, with id=1 matching the exhibitor
        // opened.
        assertEquals(SERVER.baseUrl() + "/register/exhibitor.aspx?e=937&id=1", site.getDataString());
    }

    @Test
    public void locateShowsTheStandOnThePlan() throws Exception {
        Synced.home();
        // The details page is built directly from an intent with the int extra exhibitor, skipping
        // the list.
        ExhibitorDetailsActivity details = details(1);

        // On this page button_evaluate opens the plan.
        details.findViewById(R.id.button_evaluate).performClick();
        PlanActivity plan = Synced.next(details, PlanActivity.class);
        SubsamplingScaleImageView map = plan.findViewById(R.id.imageViewMap);
        // The plan image loads asynchronously, so the test waits until the view is ready before
        // reading coordinates.
        TestServer.await(() -> Synced.drawn(map).isReady());
        ShadowLooper.idleMainLooper();

        assertEquals("OrthoMed", text(plan, R.id.textView_action_bar_title));
        View marker = plan.findViewById(R.id.view_location);
        assertEquals(View.VISIBLE, marker.getVisibility());
        PointF stand = map.sourceToViewCoord(150, 90);
        // The stand's source point (150, 90) is converted to view coordinates, and the marker's
        // horizontal centre, its x plus half its width, must fall within 1 pixel of it; only x is
        // checked.
        assertEquals(stand.x, marker.getX() + marker.getWidth() / 2f, 1);
    }

    @Test
    public void anExhibitorBecomesAFavouriteWithANote() throws Exception {
        Synced.home();
        ExhibitorDetailsActivity details = details(2);

        details.findViewById(R.id.button_favorite).performClick();
        details.findViewById(R.id.button_note).performClick();
        // DialogFragment.show commits its transaction asynchronously, so the looper must run
        // before the note dialog can be found by tag.
        ShadowLooper.idleMainLooper();
        NoteDialog note = (NoteDialog) details.getSupportFragmentManager().findFragmentByTag(NoteDialog.TAG);
        ((EditText) note.getView().findViewById(R.id.edittext_content)).setText("Catalogue rachis");
        note.getView().findViewById(R.id.button_valider).performClick();

        // Both buttons turn selected once a favourite and a note exist.
        assertTrue(details.findViewById(R.id.button_favorite).isSelected());
        assertTrue(details.findViewById(R.id.button_note).isSelected());
        Exhibitor exhibitor = App.getDatabase().getExhibitor(2);
        // The database records a favourite as 1 and stores the note text.
        assertEquals(1, exhibitor.getFavorite());
        assertEquals("Catalogue rachis", exhibitor.getNote());
    }

    private static ExhibitorDetailsActivity details(int exhibitorId) {
        Intent intent = new Intent(App.getContext(), ExhibitorDetailsActivity.class).putExtra("exhibitor", exhibitorId);
        // setup drives the activity through create, start and resume, so its views are ready for
        // clicks.
        return Robolectric.buildActivity(ExhibitorDetailsActivity.class, intent).setup().get();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
