/*
 * Robolectric tests that tap buttons on the home and session-detail screens and check, through the
 * web view's shadow, which URL and action-bar title each opened WebViewActivity gets. Each test
 * first calls TestServer.resetSingletons. The helpers chain as follows: session builds a detail
 * screen for a session id, open clicks a button and takes the next started web page, and loaded
 * and title read that page's URL and action-bar title. The second test signs in first, so its URLs
 * also carry the user's sign hash.
 */
package com.drareren.sofcot2018;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.activities.ProgramDetailActivity;
import com.drareren.sofcot2018.activities.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * All expected URLs are built on this server's baseUrl, so they match whatever port the shared
     * stub server uses.
     */
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void newsInfosAndTheVotePageLoadTheirUrls() throws Exception {
        HomeActivity home = Synced.home();
        // The string ends with "c=" so each page appends its own code: 8080 for news, 8081 for
        // infos.
        String content = SERVER.baseUrl() + "/registration/content.aspx?top=0&menu=0&bottom=0&e=937&c=";

        assertEquals(content + "8080", loaded(open(home, R.id.buttonHomeNews)));
        assertEquals(content + "8081", loaded(open(home, R.id.buttonHomeInfos)));
        // The vote button is on the detail screen of session 101, and that id comes back as
        // session=101 in the vote URL.
        WebViewActivity vote = open(session(101), R.id.button_interact);
        assertEquals("Vote", title(vote));
        assertEquals(SERVER.baseUrl() + "/register/vote.aspx?e=937&session=101", loaded(vote));
    }

    @Test
    public void aSignedInChairmanGetsTheSignHashInNewsAndTheModeratorPage() throws Exception {
        HomeActivity home = Synced.home();
        // Signing in before tapping news is what changes its URL: the news address gains
        // "&&mobilehash=" followed by the signed-in user's sign hash, read back from App right
        // after.
        Synced.signIn("cmartin", "rachis2018");
        String hash = App.getUserInfo().getSignHash();

        assertEquals(SERVER.baseUrl() + "/registration/content.aspx?top=0&menu=0&bottom=0&e=937&c=8080&&mobilehash=" + hash,
                loaded(open(home, R.id.buttonHomeNews)));
        ProgramDetailActivity session = session(101);
        // performClick fires a click listener even on a hidden view, so the button's visibility
        // for this signed-in user is checked on its own before clicking.
        assertEquals(View.VISIBLE, session.findViewById(R.id.button_access_faculty).getVisibility());
        WebViewActivity moderator = open(session, R.id.button_access_faculty);
        assertEquals("Accès modérateur", title(moderator));
        // The moderator URL keeps this parameter order: e, top, menu, mobilehash, then session.
        assertEquals(SERVER.baseUrl() + "/chairman.aspx?e=937&top=0&menu=0&mobilehash=" + hash + "&session=101", loaded(moderator));
    }

    /**
     * setup() runs the whole start-up lifecycle, so the returned screen has already read its
     * "session" extra and built its buttons.
     */
    private static ProgramDetailActivity session(int id) {
        Intent intent = new Intent(App.getContext(), ProgramDetailActivity.class).putExtra("session", id);
        return Robolectric.buildActivity(ProgramDetailActivity.class, intent).setup().get();
    }

    /**
     * Clicks the button, then hands the clicked screen and the expected class to Synced.next and
     * returns its result as the opened page.
     */
    private static WebViewActivity open(Activity from, int button) {
        from.findViewById(button).performClick();
        return Synced.next(from, WebViewActivity.class);
    }

    private static String loaded(WebViewActivity page) {
        // ShadowWebView records the URL given to the last loadUrl call; this returns that recorded
        // URL.
        return shadowOf((WebView) page.findViewById(R.id.webview_site)).getLastLoadedUrl();
    }

    private static String title(WebViewActivity page) {
        return ((TextView) page.findViewById(R.id.textView_action_bar_title)).getText().toString();
    }
}
