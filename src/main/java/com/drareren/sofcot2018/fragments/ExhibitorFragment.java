/*
 * Shows exhibitors in a vertical scrolling list built from the faculty layout and its recycler
 * view. The list is held by the fragment, and callers can set it before the view exists, refill
 * it, or remove entries by index.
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
import com.drareren.sofcot2018.adapters.ExhibitorAdapter;
import com.drareren.sofcot2018.models.Exhibitor;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorFragment extends Fragment {
    private ExhibitorAdapter mAdapter;
    private List<Exhibitor> mExhibitors = new ArrayList<>();

    public static ExhibitorFragment newInstance() {
        return new ExhibitorFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faculty, container, false);

        RecyclerView rvExhibitors = view.findViewById(R.id.recyclerview_faculty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvExhibitors.setLayoutManager(linearLayoutManager);
        mAdapter = new ExhibitorAdapter(getContext(), mExhibitors);
        rvExhibitors.setAdapter(mAdapter);
        return view;
    }

    /**
     * onCreateView gives the adapter whatever list is held at that moment, so call this before the
     * view is created.
     */
    public void setExhibitors(List<Exhibitor> exhibitors) {
        mExhibitors = exhibitors;
    }

    /**
     * Copies the new items into the existing list and notifies mAdapter, which is null until
     * onCreateView has run.
     */
    public void refreshList(List<Exhibitor> exhibitors) {
        mExhibitors.clear();
        mExhibitors.addAll(exhibitors);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A negative index such as -1 from a failed lookup is ignored; an index at or past the list
     * size throws.
     */
    public void removeExhibitor(int index) {
        if (index > -1) {
            mExhibitors.remove(index);
            mAdapter.notifyDataSetChanged();
        }
    }
}
