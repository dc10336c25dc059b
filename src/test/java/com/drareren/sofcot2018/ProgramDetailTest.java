/*
 * Each test starts from a first-run sync through HomeActivity and notes the size of the server's
 * request log, so requests(path) sees only calls made afterwards. ProgramDetailActivity is opened
 * either from ProgramActivity's list or with an intent built by openDetail. The tests then drive
 * its buttons, dialogs and clickable names. They check both the stored state through DatabaseUtils
 * and the query strings sent to callback.aspx and eval.aspx. Sign-in goes through ApiService.login
 * and waits for a sign hash.
 */
package com.drareren.sofcot2018;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drareren.sofcot2018.activities.AbstractActivity;
import com.drareren.sofcot2018.activities.FacultyDetailsActivity;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.ProgramActivity;
import com.drareren.sofcot2018.activities.ProgramDetailActivity;
import com.drareren.sofcot2018.activities.WebViewActivity;
import com.drareren.sofcot2018.adapters.SessionAdapter;
import com.drareren.sofcot2018.adapters.SessionDetailsAdapter;
import com.drareren.sofcot2018.dialogs.AskQuestionDialog;
import com.drareren.sofcot2018.dialogs.EvaluateDialog;
import com.drareren.sofcot2018.dialogs.FeedBackAlertDialog;
import com.drareren.sofcot2018.dialogs.MessageDialog;
import com.drareren.sofcot2018.dialogs.NoteDialog;
import com.drareren.sofcot2018.models.Intervention;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The session details screen (ProgramDetailActivity) and its dialogs, on the sessions the first-run
 * sync saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailTest {

    private static final StubServer SERVER = TestServer.SERVER;

    /**
     * Set by open(); it stays null in tests that never open the screen.
     */
    private ProgramDetailActivity detail;
    /**
     * Log size right after the sync; requests(path) skips the entries before this index.
     */
    private int requestsBefore;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
        Robolectric.buildActivity(HomeActivity.class).setup();
        TestServer.await(() -> App.getContext().isAppLoaded());
        requestsBefore = SERVER.requests().size();
    }

    @After
    public void tearDown() {
        // Restores the server URL after every test, so the other address set in the rating test
        // does not carry over even if that test fails before restoring it itself.
        System.setProperty("app.server.url", SERVER.baseUrl());
    }

    /**
     * Binds one row to an item, then reuses it for the next item, to check that views the second
     * item hides are not left showing from the first.
     */
    @Test
    public void aRowBoundAgainKeepsNoLabelOrSpeakerOfItsEarlierItem() {
        DatabaseUtils db = App.getDatabase();
        // The 14 Nov sessions: a conference, then a break with no category
        View session = boundTwice(new SessionAdapter(App.getContext(), db.getSessionsOnDate("2018.11.14")));
        // The second session has no category, so the label shown for the conference must be gone.
        assertEquals(View.GONE, session.findViewById(R.id.textView_label_category).getVisibility());

        ArrayList<Intervention> interventions = db.getInterventionsBySession(101);
        interventions.get(1).setInterventionId(0); // a talk with no speaker
        View talk = boundTwice(new SessionDetailsAdapter(App.getContext(), interventions, null));
        assertEquals(View.GONE, talk.findViewById(R.id.textView_detail_content_sub_1).getVisibility());
    }

    /** A row bound to the first item, then reused for the second, as a scrolled list does. */
    @SuppressWarnings("unchecked")
    private static View boundTwice(RecyclerView.Adapter adapter) {
        // Serves only as the parent the adapters inflate their row into; it is never shown.
        RecyclerView list = new RecyclerView(App.getContext());
        list.setLayoutManager(new LinearLayoutManager(App.getContext()));
        // A single holder is created and bound twice, so each list passed in needs at least two
        // items.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        return row.itemView;
    }

    /**
     * Sends the session id, position 0 and the parent name that the program list sends when a row
     * is tapped.
     */
    private void openDetail(int sessionId) {
        Intent intent = new Intent(App.getContext(), ProgramDetailActivity.class).putExtra("session", sessionId)
                .putExtra("position", 0).putExtra("parent", ProgramActivity.class.getSimpleName());
        open(intent);
    }

    private void open(Intent intent) {
        // visible() attaches the window so the RecyclerViews lay out their rows. Idling runs
        // posted work before a test reads any view.
        detail = Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void detailsFromTheListShowChairmenByQualityInterventionsWithSpeakersAbstractsAndVote() {
        ProgramActivity program = Robolectric.buildActivity(ProgramActivity.class,
                new Intent().putExtra("LabelTypeSession", "Program")).setup().visible().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = program.findViewById(R.id.viewPager_sessions);
        RecyclerView day = pager.getChildAt(0).findViewById(R.id.recyclerView_sessions);
        // Taps the first session of the first day, then builds the detail from the exact intent
        // the list started.
        day.getChildAt(0).performClick();
        open(shadowOf(program).getNextStartedActivity());

        TextView chairmen = detail.findViewById(R.id.textView_speakers_mod);
        // Includes the exact spacing the screen builds: moderator line first, then the president,
        // separated by a blank line.
        assertEquals("Modérateur : Martin Claire  (Lyon)\n\nPrésident :  Dupont Jean  (Paris)", chairmen.getText().toString());
        click(chairmen, "Dupont Jean");
        // The faculty id travels as a string extra.
        assertEquals("9001", shadowOf(detail).getNextStartedActivity().getStringExtra("speaker"));

        RecyclerView interventions = detail.findViewById(R.id.recyclerView_programme_details);
        View first = interventions.getChildAt(0);
        View second = interventions.getChildAt(1);
        assertEquals("Voie antérieure : courbe d'apprentissage", text(first, R.id.textView_detail_content_title));
        assertEquals("Moreau Paul (Nantes)", text(first, R.id.textView_detail_content_sub_1));
        // Two speakers share one TextView, one per line, each with its own link.
        assertEquals("Rossi Giulia (Milan)\nDupont Jean (Paris)", text(second, R.id.textView_detail_content_sub_1));
        click(second.findViewById(R.id.textView_detail_content_sub_1), "Rossi Giulia");
        Intent speaker = shadowOf(detail).getNextStartedActivity();
        assertEquals(FacultyDetailsActivity.class.getName(), speaker.getComponent().getClassName());
        assertEquals("9006", speaker.getStringExtra("speaker"));

        // The two interventions show their abstracts in different ways: the first opens
        // AbstractActivity with the text in an extra, while the second opens the web page for its
        // abstract id.
        first.findViewById(R.id.button_abstract).performClick();
        Intent abstractPage = shadowOf(detail).getNextStartedActivity();
        assertEquals(AbstractActivity.class.getName(), abstractPage.getComponent().getClassName());
        assertTrue(abstractPage.getStringExtra("AbstractId").contains("Voie antérieure et luxation précoce"));
        second.findViewById(R.id.button_abstract).performClick();
        assertWebPage(SERVER.baseUrl() + "/register/abstract.aspx?e=937&id=502");

        detail.findViewById(R.id.button_interact).performClick();
        assertWebPage(SERVER.baseUrl() + "/register/vote.aspx?e=937&session=101");
    }

    /**
     * Each favourite toggle writes to the database at once and sends a callback. The second toggle
     * sends the delete action. A saved note sends a third callback.
     */
    @Test
    public void favouriteAndNoteAreSavedAndSentWhenSignedIn() throws Exception {
        signIn("mlambert", "genou2018");
        openDetail(102);
        DatabaseUtils db = App.getDatabase();
        Button favourite = detail.findViewById(R.id.button_favorite);

        favourite.performClick();
        assertTrue(favourite.isSelected());
        assertEquals(1, db.getSession(102).getFavorite());
        // Callbacks are sent in the background, so the counts since setUp are awaited: 1, then 2,
        // then 3.
        TestServer.await(() -> requests("/callback.aspx").size() == 1);
        assertTrue(lastCallback().contains("session=102"));
        assertFalse(lastCallback().contains("action=delete"));
        favourite.performClick();
        assertEquals(0, db.getSession(102).getFavorite());
        TestServer.await(() -> requests("/callback.aspx").size() == 2);
        assertTrue(lastCallback().contains("session=102") && lastCallback().contains("action=delete"));

        Button note = detail.findViewById(R.id.button_note);
        note.performClick();
        // show() commits its fragment transaction later; idling runs it so the dialog can be found
        // by its tag.
        ShadowLooper.idleMainLooper();
        NoteDialog dialog = (NoteDialog) detail.getSupportFragmentManager().findFragmentByTag(NoteDialog.TAG);
        ((EditText) dialog.getView().findViewById(R.id.edittext_content)).setText("Revoir la rééducation");
        dialog.getView().findViewById(R.id.button_valider).performClick();
        assertEquals("Revoir la rééducation", db.getSessionNote(102));
        assertTrue(note.isSelected());
        TestServer.await(() -> requests("/callback.aspx").size() == 3);
        // The note travels form-encoded: spaces become + and each é becomes its UTF-8 bytes,
        // %C3%A9.
        assertTrue(lastCallback().contains("session=102") && lastCallback().contains("note=Revoir+la+r%C3%A9%C3%A9ducation"));
    }

    /**
     * Opens the note dialog, then cuts the network and taps the second intervention's web
     * abstract, which shows the offline message instead. After a recreate, both dialogs must be
     * restored on the new instance, and the note must still save.
     */
    @Test
    public void theNoteAndTheOfflineMessageOutliveARotation() throws Exception {
        ActivityController<ProgramDetailActivity> controller = Robolectric.buildActivity(ProgramDetailActivity.class,
                new Intent(App.getContext(), ProgramDetailActivity.class).putExtra("session", 101)).setup().visible();
        controller.get().findViewById(R.id.button_note).performClick();
        // With no active network, the app sees itself as offline.
        shadowOf((ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView interventions = controller.get().findViewById(R.id.recyclerView_programme_details);
        interventions.getChildAt(1).findViewById(R.id.button_abstract).performClick();
        ShadowLooper.idleMainLooper();

        // The dialogs are looked up on the new instance's fragment manager, so finding them shows
        // they were restored.
        detail = controller.recreate().get();
        View message = detail.getSupportFragmentManager().findFragmentByTag(MessageDialog.TAG).getView();
        assertEquals(detail.getString(R.string.offline_message), text(message, R.id.textView_message));
        View note = detail.getSupportFragmentManager().findFragmentByTag(NoteDialog.TAG).getView();
        ((EditText) note.findViewById(R.id.edittext_content)).setText("Relire les séries");
        note.findViewById(R.id.button_valider).performClick();
        assertEquals("Relire les séries", App.getDatabase().getSessionNote(101));
    }

    @Test
    public void askedQuestionIsPostedAndItsResultShownThoughTheButtonStaysHidden() throws Exception {
        openDetail(101);
        RecyclerView interventions = detail.findViewById(R.id.recyclerView_programme_details);
        // The ask button stays hidden for this intervention, so the dialog is shown directly with
        // its id 1001.
        assertEquals(View.GONE, interventions.getChildAt(0).findViewById(R.id.button_ask_question).getVisibility());

        AskQuestionDialog.getInstance(1001, "Voie antérieure : courbe d'apprentissage")
                .show(detail.getSupportFragmentManager(), AskQuestionDialog.class.getSimpleName());
        ShadowLooper.idleMainLooper();
        AskQuestionDialog question = (AskQuestionDialog) detail.getSupportFragmentManager()
                .findFragmentByTag(AskQuestionDialog.class.getSimpleName());
        View dialog = question.getView();
        ((EditText) dialog.findViewById(R.id.edittext_content)).setText("Quelle durée ?");
        // "Quelle durée ?" is 14 characters, spaces and mark included.
        assertEquals("14 caractères", text(dialog, R.id.textView_content_counter));
        dialog.findViewById(R.id.button_send).performClick();
        // While the question is sent, neither a second tap nor back can act on the dialog.
        assertFalse(dialog.findViewById(R.id.button_send).isEnabled());
        // Pressed while sending; the check below that the dialog is still showing proves back was
        // ignored.
        question.getDialog().onBackPressed();

        // Once the answer arrives, the result text is set, the button is enabled again and it
        // becomes a close button.
        TestServer.await(() -> text(dialog, R.id.textview_result_message).equals("Question envoyée"));
        assertTrue(question.getDialog().isShowing() && dialog.findViewById(R.id.button_send).isEnabled());
        assertEquals("Fermer la fenêtre", text(dialog, R.id.button_send));
        // The trailing & shows that more parameters follow the question.
        assertTrue(requests("/eval.aspx").get(0).contains("type=question&intervention=1001&question=Quelle+dur%C3%A9e+%3F&"));
    }

    @Test
    public void theFeedbackCommentIsSentWhole() throws Exception {
        openDetail(101);
        // The & inside the comment must be encoded as %26, or the server would read it as the
        // start of another parameter; endsWith checks that nothing after it was lost.
        FeedBackAlertDialog.newInstance("session", "101", 4, "Clair & précis").show(detail.getSupportFragmentManager(), FeedBackAlertDialog.TAG);
        ShadowLooper.idleMainLooper();
        detail.getSupportFragmentManager().findFragmentByTag(FeedBackAlertDialog.TAG).getView().findViewById(R.id.button_ok).performClick();

        TestServer.await(() -> requests("/eval.aspx").size() == 1);
        assertTrue(requests("/eval.aspx").get(0).endsWith("&type=session&ID=101&eval=4&comments=Clair+%26+pr%C3%A9cis"));
    }

    @Test
    public void ratingUnsentWhileTheServerIsUnreachableIsSentByTheSyncOfTheNextSignIn() throws Exception {
        openDetail(101);
        Button evaluate = detail.findViewById(R.id.button_evaluate);
        // The evaluate button is hidden here, so the dialog is shown directly.
        assertEquals(View.GONE, evaluate.getVisibility());
        DatabaseUtils db = App.getDatabase();

        // Points the app at another address so the rating cannot reach SERVER and stays stored as
        // unsent.
        System.setProperty("app.server.url", "http://127.0.0.1:1");
        EvaluateDialog.newInstance("S101", "Prothèse totale de hanche : état de l'art", "session")
                .show(detail.getSupportFragmentManager(), EvaluateDialog.TAG);
        ShadowLooper.idleMainLooper();
        View dialog = ((EvaluateDialog) detail.getSupportFragmentManager().findFragmentByTag(EvaluateDialog.TAG)).getView();
        ((RatingBar) dialog.findViewById(R.id.ratingBar_evaluate)).setRating(4);
        ((EditText) dialog.findViewById(R.id.edittext_comment)).setText("Très clair");
        dialog.findViewById(R.id.button_valider).performClick();
        assertTrue(evaluate.isSelected());
        assertEquals(4, db.getSession(101).getRating());
        assertEquals("Très clair", db.getSession(101).getComment());
        // The rating is kept locally and flagged as unsynced, and no eval request reached the
        // server.
        TestServer.await(() -> db.getNotSyncSessionRatings().size() == 1);
        assertTrue(requests("/eval.aspx").isEmpty());

        System.setProperty("app.server.url", SERVER.baseUrl());
        // With the server URL back, the sync run by this sign-in must send the pending rating and
        // clear the unsynced list.
        signIn("mlambert", "genou2018");
        TestServer.await(() -> db.getNotSyncSessionRatings().isEmpty());
        String evaluation = requests("/eval.aspx").get(0);
        // The device id varies, so only the prefix up to it is checked.
        assertTrue(evaluation.contains("/eval.aspx?e=937&device=android&deviceID="));
        assertTrue(evaluation.endsWith("&type=session&ID=101&eval=4&comments=Tr%C3%A8s+clair"));
    }

    private void signIn(String login, String password) throws InterruptedException {
        // Only errors reach this listener and fail the test; success is seen by waiting for a sign
        // hash.
        ApiService.getInstance().login(login, password, new ApiService.ResponseListener() {
            @Override
            public void errorResponse(String message) {
                throw new AssertionError(message);
            }
        });
        TestServer.await(() -> !App.getUserInfo().getSignHash().isEmpty());
    }

    private void assertWebPage(String url) {
        // Each call takes the next started intent, so the order of calls must follow the order of
        // clicks.
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("key-web-view-url"));
    }

    /** Clicks the link on a name in a text, as a tap on it does. */
    private static void click(TextView view, String name) {
        // Fails unless exactly one link covers the name's characters, then runs that link as a tap
        // would.
        Spanned text = (Spanned) view.getText();
        int start = text.toString().indexOf(name);
        ClickableSpan[] spans = text.getSpans(start, start + name.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(view);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The requests to a path that the server got in this test, after the sync. */
    private List<String> requests(String path) {
        List<String> requests = SERVER.requests();
        // Keeps only entries logged after the sync in setUp, filtered by path.
        return requests.subList(requestsBefore, requests.size()).stream().filter(r -> r.contains(path)).collect(Collectors.toList());
    }

    private String lastCallback() {
        List<String> callbacks = requests("/callback.aspx");
        // An empty string when there is no callback yet, so the contains checks fail instead of
        // throwing.
        return callbacks.isEmpty() ? "" : callbacks.get(callbacks.size() - 1);
    }
}
