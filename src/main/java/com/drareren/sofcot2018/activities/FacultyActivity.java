/*
 * Lists all faculty members from the local database in a vertical RecyclerView with an alphabetic
 * fast-scroll handle. initViews loads the list once and builds the adapter. onUpdateUIEvent
 * reloads from the database and replaces the adapter's items whenever an update event arrives.
 * While the handle is dragged, its label shows the first letter of the last name at the handle's
 * position.
 */
package com.drareren.sofcot2018.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.FacultyAdapter;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.interfaces.OnHandleMoveListener;
import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.views.linearlayout.FastScroll;

import java.util.ArrayList;

public class FacultyActivity extends MainActivity {

    /**
     * Faculty list adapter
     */
    private FacultyAdapter mFacultyAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_with_alpha);

        configureActionBar(1, getString(R.string.faculty));
        setupViews();
        // setup view
        initViews();
    }

    @Override
    public void onUpdateUIEvent(UpdateUIEvent event) {
        super.onUpdateUIEvent(event);
        // Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound.
        ArrayList<Chairman> faculty = App.getDatabase().getAllFaculty();
        mFacultyAdapter.setItems(faculty);
        mFacultyAdapter.notifyDataSetChanged();
    }

    /**
     * @return void
     * @brief setup views
     */
    @SuppressWarnings("unchecked")
    private void initViews() {
        RecyclerView recyclerViewFaculty = findViewById(R.id.recyclerview_faculty);
        LinearLayoutManager llmFaculties = new LinearLayoutManager(FacultyActivity.this);
        llmFaculties.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewFaculty.setLayoutManager(llmFaculties);

        FastScroll fastScroller = findViewById(R.id.fast_scroller);
        fastScroller.setRecyclerView(recyclerViewFaculty);

        ArrayList<Chairman> faculty = App.getDatabase().getAllFaculty();
        mFacultyAdapter = new FacultyAdapter(this, faculty);

        recyclerViewFaculty.setAdapter(mFacultyAdapter);

        fastScroller.setOnHandleMoveListener(new OnHandleMoveListener() {
            @Override
            public void onMove(TextView txt_section, int position) {
                try {
                    // Reads from the list loaded in initViews. An empty last name or a position
                    // outside that list throws; the exception is printed and the label keeps its
                    // previous text.
                    txt_section.setText(faculty.get(position).getLastname().charAt(0) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }
}
