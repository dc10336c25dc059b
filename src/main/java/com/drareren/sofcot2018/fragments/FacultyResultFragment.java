/*
 * Displays a fixed list of chairmen in a vertical recycler list and has no methods to refresh or
 * remove entries once the view is built.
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
import com.drareren.sofcot2018.adapters.FacultyAdapter;
import com.drareren.sofcot2018.models.Chairman;

import java.util.ArrayList;
import java.util.List;

public class FacultyResultFragment extends Fragment {

    /**
     * Null until setFaculty is called; onCreateView passes it to the adapter as it is.
     */
    private List<Chairman> mChairmen;


    public static FacultyResultFragment newInstance() {
        return new FacultyResultFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_faculty, container, false);

        RecyclerView rvFaculty = view.findViewById(R.id.recyclerview_faculty);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvFaculty.setLayoutManager(linearLayoutManager);
        // A new adapter is built on each view creation from the list held at that time.
        rvFaculty.setAdapter(new FacultyAdapter(getContext(), mChairmen));
        return view;
    }

    /**
     * Must be called before onCreateView for the list to reach the adapter.
     */
    public void setFaculty(ArrayList<Chairman> chairmen) {
        mChairmen = chairmen;
    }
}
