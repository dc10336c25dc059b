/*
 * Lists sessions found in the local database by a search term and search type taken from the
 * launching intent. initViews runs the query and binds the results to a SessionAdapter. An update
 * event reruns the same query, and a result from a detail screen patches the favorite value of one
 * row in place.
 */
package com.drareren.sofcot2018.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.SessionAdapter;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.utils.ConstantUtils;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;

public class ProgramListActivity extends MainActivity {

    private DatabaseUtils mDbHelper;
    private SessionAdapter mAdapter;
    private ArrayList<Session> mSessions;

    private int mSearchType;
    private String mSearchTerm;

    @Override
    public void onUpdateUIEvent(UpdateUIEvent event) {
        super.onUpdateUIEvent(event);

        // Reruns the query with the original term and type, then replaces the adapter items.
        mSessions = mDbHelper.searchSessionByTypeRoomTopic(mSearchTerm, mSearchType);
        mAdapter.setItems(mSessions);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        mDbHelper = App.getDatabase();
        mSearchTerm = getIntent().getStringExtra("key_search_term");
        mSearchType = getIntent().getIntExtra("key_search_type", -1);

        configureActionBar(1, getString(R.string.details_label_program));
        imageNotification.setVisibility(View.GONE);
        imageSearch.setVisibility(View.GONE);
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 12 with RESULT_OK is handled, and its data is read for "position" and
        // "favorite".
        if (requestCode == ConstantUtils.CommonValues.REQUEST_CODE_SESSION && resultCode == RESULT_OK) {
            refreshView(data.getIntExtra("position", -1), data.getIntExtra("favorite", -1));
        }
    }

    private void refreshView(int position, int favorite) {
        // A position of -1, the default for a missing extra, leaves the list untouched; otherwise
        // only the in-memory session changes.
        if (position > -1) {
            mSessions.get(position).setFavorite(favorite);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initViews() {
        final RecyclerView mRecyclerView = findViewById(R.id.recyclerview_messages);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // The list is kept in mSessions so refreshView can change the same objects the adapter
        // shows.
        mSessions = mDbHelper.searchSessionByTypeRoomTopic(mSearchTerm, mSearchType);
        mAdapter = new SessionAdapter(this, mSessions);
        mRecyclerView.setAdapter(mAdapter);
    }
}
