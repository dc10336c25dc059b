package com.drareren.sofcot2018.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.ExhibitorAdapter;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.interfaces.OnHandleMoveListener;
import com.drareren.sofcot2018.models.Exhibitor;
import com.drareren.sofcot2018.views.linearlayout.FastScroll;

import java.util.ArrayList;

public class ExhibitorActivity extends MainActivity {

    /**
     * Exhibitor list adapter
     */
    private ExhibitorAdapter mExhibitorAdapter;

    /**
     * Exhibitors shown, sorted by firm name
     */
    private ArrayList<Exhibitor> mExhibitors = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_with_alpha);

        // The drawer compares this title with R.string.exhibitor
        configureActionBar(1, getString(R.string.exhibitor));
        setupViews();
        // setup view
        initViews();
    }

    @Override
    public void onUpdateUIEvent(UpdateUIEvent event) {
        super.onUpdateUIEvent(event);
        mExhibitors = App.getDatabase().getAllExhibitors();
        mExhibitorAdapter.setItems(mExhibitors);
        mExhibitorAdapter.notifyDataSetChanged();
    }

    /**
     * @return void
     * @brief setup views
     */
    private void initViews() {
        RecyclerView recyclerViewExhibitors = (RecyclerView) findViewById(R.id.recyclerview_faculty);
        LinearLayoutManager llmExhibitors = new LinearLayoutManager(ExhibitorActivity.this);
        llmExhibitors.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewExhibitors.setLayoutManager(llmExhibitors);

        FastScroll fastScroller = (FastScroll) findViewById(R.id.fast_scroller);
        fastScroller.setRecyclerView(recyclerViewExhibitors);

        mExhibitors = App.getDatabase().getAllExhibitors();
        mExhibitorAdapter = new ExhibitorAdapter(this, mExhibitors);

        recyclerViewExhibitors.setAdapter(mExhibitorAdapter);

        // Bubble shows the first letter of the firm under the handle
        fastScroller.setOnHandleMoveListener(new OnHandleMoveListener() {
            @Override
            public void onMove(TextView txt_section, int position) {
                try {
                    txt_section.setText(mExhibitors.get(position).getFirm().charAt(0) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
