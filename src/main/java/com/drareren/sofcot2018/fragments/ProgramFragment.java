/*
 * Keeps a list of sessions shown by SessionAdapter in a vertical RecyclerView, and lets its owner
 * replace, refresh or remove rows or change one row's favorite flag. The adapter is built in
 * onCreateView over whatever list mSessions holds at that moment, so refreshList edits that same
 * list in place rather than swapping it. Every change checks mAdapter, so calls made before the
 * view exists update only the data.
 */
package com.drareren.sofcot2018.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.SessionAdapter;
import com.drareren.sofcot2018.models.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Session list page of the my-visits and search-result pagers. A row opens
 * ProgramDetailActivity for result (request code 12) through SessionAdapter.
 */
public class ProgramFragment extends Fragment {
    private SessionAdapter mAdapter;
    /**
     * Never null: setSessions swaps in an empty list for null.
     */
    private List<Session> mSessions = new ArrayList<>();

    public static ProgramFragment newInstance() {
        return new ProgramFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faculty, container, false);

        RecyclerView rvSessions = view.findViewById(R.id.recyclerview_faculty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSessions.setLayoutManager(linearLayoutManager);
        // The activity is the adapter's context: it decides the request code and "parent" extra
        mAdapter = new SessionAdapter(getActivity(), mSessions);
        rvSessions.setAdapter(mAdapter);
        return view;
    }

    public void setSessions(List<Session> sessions) {
        // Only swaps the field and does not notify; to reach the adapter it must be called before
        // onCreateView.
        mSessions = sessions != null ? sessions : new ArrayList<Session>();
    }

    public void refreshList(List<Session> sessions) {
        // Same-object guard: clearing mSessions first would also empty the argument, so in that
        // case the list is only redrawn.
        if (sessions != mSessions) {
            mSessions.clear();
            if (sessions != null) {
                mSessions.addAll(sessions);
            }
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void removeSession(int index) {
        // Out-of-range indexes, such as -1 or size(), are ignored.
        if (index > -1 && index < mSessions.size()) {
            mSessions.remove(index);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Updates the favorite flag of one row so its star shows or hides
     */
    public void refreshToShowStar(int index, int favorite) {
        // A negative favorite value is ignored, as is a bad index; only the changed row is
        // redrawn.
        if (index > -1 && index < mSessions.size() && favorite > -1) {
            mSessions.get(index).setFavorite(favorite);
            if (mAdapter != null) {
                mAdapter.notifyItemChanged(index);
            }
        }
    }
}
