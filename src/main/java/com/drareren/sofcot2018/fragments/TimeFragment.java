/*
 * Lists the sessions of one date and day part, which newInstance passes in as arguments, fetching
 * them from the app database when the view is made.
 */
package com.drareren.sofcot2018.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.SessionAdapter;

/**
 * One part of a day (0 morning, 1 afternoon) in DateFragment's pager: the sessions of that date
 * and part.
 */
public class TimeFragment extends Fragment {

    public static TimeFragment newInstance(String date, int part) {
        TimeFragment fragment = new TimeFragment();
        Bundle args = new Bundle();
        // Read back in onCreateView; the arguments must be set here, since that method reads them
        // without a null check.
        args.putString("key_date", date);
        args.putInt("key_part", part);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faculty, container, false);
        RecyclerView rvSessions = view.findViewById(R.id.recyclerview_faculty);
        rvSessions.setLayoutManager(new LinearLayoutManager(getContext()));
        // The query runs once per view creation, so the list is not refreshed while the view stays
        // up.
        rvSessions.setAdapter(new SessionAdapter(getActivity(), App.getDatabase()
                .getSessionsOnDateTime(getArguments().getString("key_date"), getArguments().getInt("key_part"))));
        return view;
    }
}
