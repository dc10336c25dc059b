package com.drareren.sofcot2018;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.drareren.sofcot2018.activities.FacultyActivity;
import com.drareren.sofcot2018.activities.FacultyDetailsActivity;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.dialogs.NoteDialog;
import com.drareren.sofcot2018.models.Speaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric tests of the faculty screens. They check the A-to-Z list and that its photos are
 * fetched from the server through Glide. They check a person's page with its sessions and the
 * return from one of those sessions, and that a speaker becomes a favourite with a saved note.
 * Each test starts after TestServer.resetSingletons.
 */
@RunWith(RobolectricTestRunner.class)
public class FacultyTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void homeOpensTheFacultyFromAToZWithTheirPhotos() throws Exception {
        RecyclerView list = openList().findViewById(R.id.recyclerview_faculty);

        // Names read last name, comma, first name, sorted from A to Z.
        assertEquals(asList("Bernard, Luc", "Dupont, Jean", "Garcia, Elena", "Lefèvre, Sophie", "Martin, Claire",
                "Moreau, Paul", "Petit, Antoine", "Rossi, Giulia"), Synced.texts(list, R.id.textView_title));
        ImageView photo = Synced.row(list, "Dupont, Jean").findViewById(R.id.imageView_faculty);
        // Glide loads photos asynchronously, so the test polls until a bitmap is in the view.
        TestServer.await(() -> photo(photo) != null);
        // The request log shows the photo was fetched from the test server, under a file name
        // carrying the person's id, 9001.
        assertTrue(SERVER.requests().stream().anyMatch(r -> r.contains("faculty-9001.png")));
    }

    @Test
    public void aPersonsPageListsTheSessionsTheyChairOrSpeakIn() throws Exception {
        FacultyActivity faculty = openList();
        Synced.row(faculty.findViewById(R.id.recyclerview_faculty), "Dupont, Jean").performClick();
        FacultyDetailsActivity details = Synced.next(faculty, FacultyDetailsActivity.class);

        assertEquals("Dupont, Jean", ((TextView) details.findViewById(R.id.textView_detail_title)).getText().toString());
        // The page lists two sessions in this order.
        assertEquals(asList("Prothèse totale de hanche : état de l'art", "Prothèse unicompartimentale du genou"),
                Synced.texts(details.findViewById(R.id.recyclerview_programs), R.id.textView_title));
        // The first of them is one this person chairs, as the chairman query returns it first.
        assertEquals("Prothèse totale de hanche : état de l'art", App.getDatabase().getSessionsByChairman("9001").get(0).getTitle());
    }

    @Test
    public void backFromASessionOfAPersonsPageReturnsToThePage() throws Exception {
        Synced.home();
        // The person's page is built directly with the string extra speaker, the same id as in the
        // list test.
        Intent intent = new Intent(App.getContext(), FacultyDetailsActivity.class).putExtra("speaker", "9001");
        FacultyDetailsActivity details = Robolectric.buildActivity(FacultyDetailsActivity.class, intent).setup().get();
        Synced.row(details.findViewById(R.id.recyclerview_programs), "Prothèse unicompartimentale du genou").performClick();

        // Returns RESULT_CANCELED to the page for the session screen it started, as pressing back
        // would.
        shadowOf(details).receiveResult(shadowOf(details).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        // A cancelled session screen must leave the person's page open.
        assertFalse(details.isFinishing());
    }

    @Test
    public void aSpeakerBecomesAFavouriteWithANote() throws Exception {
        Synced.home();
        Intent intent = new Intent(App.getContext(), FacultyDetailsActivity.class).putExtra("speaker", "9005");
        FacultyDetailsActivity details = Robolectric.buildActivity(FacultyDetailsActivity.class, intent).setup().get();

        details.findViewById(R.id.button_favorite).performClick();
        details.findViewById(R.id.button_note).performClick();
        // The note dialog's transaction is committed asynchronously, so the looper runs before the
        // dialog is looked up by tag.
        ShadowLooper.idleMainLooper();
        NoteDialog note = (NoteDialog) details.getSupportFragmentManager().findFragmentByTag(NoteDialog.TAG);
        ((EditText) note.getView().findViewById(R.id.edittext_content)).setText("Voir sa série");
        note.getView().findViewById(R.id.button_valider).performClick();

        assertTrue(details.findViewById(R.id.button_favorite).isSelected());
        assertTrue(details.findViewById(R.id.button_note).isSelected());
        Speaker speaker = App.getDatabase().getSpeaker("9005");
        // The database marks a favourite speaker with 1 and keeps the note text.
        assertEquals(1, speaker.getFavorite());
        assertEquals("Voir sa série", speaker.getNote());
    }

    private static FacultyActivity openList() throws InterruptedException {
        HomeActivity home = Synced.home();
        home.findViewById(R.id.buttonHomeFaculty).performClick();
        return Synced.next(home, FacultyActivity.class);
    }

    /** The photo Glide put in the view, once it is there. */
    private static Bitmap photo(ImageView view) {
        Drawable drawable = view.getDrawable();
        // During Glide's crossfade the view holds a TransitionDrawable whose layer 1 is the loaded
        // image.
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        // Returns null until the current drawable is Glide's bitmap drawable, which lets the await
        // loop in the list test keep polling.
        return drawable.getCurrent() instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable.getCurrent()).getBitmap() : null;
    }
}
