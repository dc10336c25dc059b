package com.drareren.sofcot2018.activities;

import android.os.Bundle;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.fragments.ExhibitorFragment;
import com.drareren.sofcot2018.utils.ActivityUtils;

/**
 * The exhibitor list (Home's button, the drawer's partners item): an ExhibitorFragment over all
 * exhibitors of the database, refreshed after each sync.
 */
public class ExhibitorActivity extends MainActivity {

    private ExhibitorFragment mExhibitorFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exhibitor);

        // The drawer compares this title with R.string.exhibitor
        configureActionBar(1, getString(R.string.exhibitor));
        setupViews();

        mExhibitorFragment = ExhibitorFragment.newInstance();
        mExhibitorFragment.setExhibitors(App.getDatabase().getAllExhibitors());
        ActivityUtils.replaceFragment(getSupportFragmentManager(), mExhibitorFragment, R.id.fragmentContainer,
                ActivityUtils.FragmentAnim.NONE);
    }

    @Override
    public void onUpdateUIEvent(UpdateUIEvent event) {
        super.onUpdateUIEvent(event);
        mExhibitorFragment.refreshList(App.getDatabase().getAllExhibitors());
    }
}
