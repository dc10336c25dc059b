/*
 * Shows the user's saved visits as ViewPager pages titled from R.array.pager_titles, with faculty,
 * session and exhibitor lists kept by MyVisitsPagerAdapter. All three lists are reloaded on an
 * UpdateUIEvent and on every resume after the first. A single entry is removed when a started
 * screen returns RESULT_OK with a position.
 */
package com.drareren.sofcot2018.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.MyVisitsPagerAdapter;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.utils.ConstantUtils;

public class MyVisitsActivity extends MainActivity {

    // Vars
    private boolean mIsOnBackStack = false;
    private MyVisitsPagerAdapter mAdapter;

    //region Live Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_visits);
        // initTabStripViews runs last in onCreate and creates mAdapter, which onResume,
        // onUpdateUIEvent and onActivityResult all rely on.
        configureActionBar(1, getString(R.string.my_visits));
        setupViews();
        initTabStripViews();
    }

    //endregion

    //region Override Methods

    @Override
    public void onUpdateUIEvent(UpdateUIEvent updateUIEvent) {
        super.onUpdateUIEvent(updateUIEvent);
        // Update Lists
        mAdapter.refreshFacultyList();
        mAdapter.refreshSessionList();
        mAdapter.refreshExhibitorList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!mIsOnBackStack) {
            mIsOnBackStack = true;
        } else {
            // Update Lists
            mAdapter.refreshFacultyList();
            mAdapter.refreshSessionList();
            mAdapter.refreshExhibitorList();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == RESULT_OK) {

            // Position of the item to remove from the list
            int position = intent.getIntExtra("position", -1);

            // The request code selects the list: 12 removes from sessions, 13 from faculty and 14
            // from exhibitors; other codes change nothing.
            switch (requestCode) {
                case ConstantUtils.CommonValues.REQUEST_CODE_SESSION:
                    mAdapter.removeSessionFromList(position);
                    break;

                case ConstantUtils.CommonValues.REQUEST_CODE_FACULTY:
                    mAdapter.removeFacultyFromList(position);
                    break;

                case ConstantUtils.CommonValues.REQUEST_CODE_EXHIBITOR:
                    mAdapter.removeExhibitorFromList(position);
                    break;

                default:
                    break;
            }
        }
    }

    //endregion

    //region Init Views

    private void initTabStripViews() {
        ViewPager viewPager = findViewById(R.id.viewpager_programme);
        String[] mTitles = getResources().getStringArray(R.array.pager_titles);

        mAdapter = new MyVisitsPagerAdapter(getSupportFragmentManager(), mTitles, "", -1, false);
        viewPager.setAdapter(mAdapter);
        // Keeps up to three pages on each side of the current one alive instead of destroying them
        // when they scroll off-screen.
        viewPager.setOffscreenPageLimit(3);
    }

    //endregion
}
