package com.drareren.sofcot2018;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drareren.sofcot2018.activities.DocumentActivity;
import com.drareren.sofcot2018.activities.HomeActivity;
import com.drareren.sofcot2018.adapters.PDFListAdapter;
import com.drareren.sofcot2018.models.PDFFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DocumentsTest {

    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
    }

    @Test
    public void theSignedInUsersDocumentsOpenInTheDocumentScreen() throws Exception {
        HomeActivity home = Synced.home();
        assertTrue(App.getDatabase().getAllPDFFiles().isEmpty());
        Synced.signIn("jdurand", "congres2018");
        ArrayList<PDFFile> files = App.getDatabase().getAllPDFFiles();
        assertEquals(2, files.size());

        PDFListAdapter adapter = new PDFListAdapter(home, files);
        PDFListAdapter.PDFFileViewHolder row = adapter.onCreateViewHolder(new FrameLayout(home), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Badge", ((TextView) row.itemView).getText().toString());
        row.itemView.performClick();
        DocumentActivity document = Synced.next(home, DocumentActivity.class);

        assertEquals("Badge", ((TextView) document.findViewById(R.id.textView_action_bar_title)).getText().toString());
        assertEquals(SERVER.baseUrl() + "/files/badge.pdf",
                shadowOf((WebView) document.findViewById(R.id.webview_site)).getLastLoadedUrl());
    }
}
