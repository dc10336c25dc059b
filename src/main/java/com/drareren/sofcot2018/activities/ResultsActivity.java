/*
 * Hosts a single ResultsFragment: onCreate sets the layout, creates a new fragment instance and
 * places it in the fragment container with a fade animation through ActivityUtils.
 */
package com.drareren.sofcot2018.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.fragments.ResultsFragment;
import com.drareren.sofcot2018.utils.ActivityUtils;

public class ResultsActivity extends AppCompatActivity {

    ResultsFragment resultsFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results);
        resultsFragment = ResultsFragment.newInstance();
        // A new fragment replaces the container content each time onCreate runs.
        ActivityUtils.replaceFragment(getSupportFragmentManager(), resultsFragment, R.id.fragmentContainer,
                ActivityUtils.FragmentAnim.FADE);
    }
}
