/*
 * Robolectric test of the signed-in user's documents. The list on the home screen appears only
 * after sign-in, and a tapped document opens in DocumentActivity, whose WebView loads the file
 * from the server. The download is then handed to the device's viewer with the type the server
 * reports.
 */
package com.drareren.sofcot2018;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.drareren.sofcot2018.activities.DocumentActivity;
import com.drareren.sofcot2018.activities.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void theSignedInUsersDocumentsShowOnHomeAndOpenInTheDevicesViewer() throws Exception {
        HomeActivity home = Synced.home();
        RecyclerView documents = home.findViewById(R.id.recyclerView_documents);
        // Before sign-in the documents list stays hidden.
        assertEquals(View.GONE, documents.getVisibility());
        Synced.signIn("jdurand", "congres2018");
        assertEquals(View.VISIBLE, documents.getVisibility());
        Synced.row(documents, "Badge").performClick();
        DocumentActivity document = Synced.next(home, DocumentActivity.class);

        assertEquals("Badge", ((TextView) document.findViewById(R.id.textView_action_bar_title)).getText().toString());
        WebView webView = document.findViewById(R.id.webview_site);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The document URL is built on the server's base URL with the file's path.
        assertEquals(SERVER.baseUrl() + "/files/badge.pdf", url);
        // The WebView renders no PDF: it reports a download, with the type that the server gives.
        String type = new URL(url).openConnection().getContentType();
        // Feeds the download listener the same arguments a WebView would pass: the URL, an empty
        // user agent and content disposition, the server's MIME type and a length of 0.
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "", "", type, 0);
        Intent viewer = shadowOf(document).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse(url), viewer.getData());
        // The viewer's type is application/pdf only because the server sent that type, which shows
        // the listener passes the reported type through.
        assertEquals("application/pdf", viewer.getType());
    }
}
