/*
 * Checks the text filter of ResultsActivity. Setup first opens LiveDataTestActivity and waits
 * until its sessions list holds six rows, so the stored sessions are in place before the filter is
 * used. The test then types into the search box and waits for the results list to shrink to two
 * rows, then grow back to six when the text is cleared.
 */
package com.drareren.sofcot2018;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.drareren.sofcot2018.activities.LiveDataTestActivity;
import com.drareren.sofcot2018.activities.ResultsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResultsSearchTest {

    /**
     * Loaded so that TestServer's static block points the app at the stub server before the
     * application starts.
     */
    private static final StubServer SERVER = TestServer.SERVER;

    @Before
    public void setUp() throws Exception {
        TestServer.resetSingletons();
        RecyclerView sessions = Robolectric.buildActivity(LiveDataTestActivity.class).setup().get()
                .findViewById(R.id.recyclerView_sessions);
        // await idles the main looper until the count holds, and fails after twenty seconds.
        TestServer.await(() -> sessions.getAdapter().getItemCount() == 6);
    }

    @Test
    public void listsTheSessionsMatchingTheTypedTextAndAllForAnEmptyText() throws Exception {
        ResultsActivity activity = Robolectric.buildActivity(ResultsActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.editText_search);
        RecyclerView results = activity.findViewById(R.id.recyclerView_results);

        search.setText("genou");
        TestServer.await(() -> results.getAdapter().getItemCount() == 2);
        search.setText("");
        TestServer.await(() -> results.getAdapter().getItemCount() == 6);
    }
}
