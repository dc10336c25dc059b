/*
 * Shows one date's sessions as swipeable pages, with one page for each part of the day that has
 * sessions. onCreateView asks the database for the session counts of the morning and of the
 * afternoon on that date. For each non-zero count it adds a page title and a TimeFragment for that
 * date and time, then hands both lists to a TimePagerAdapter.
 */
package com.drareren.sofcot2018.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.TimePagerAdapter;
import com.drareren.sofcot2018.utils.ConstantUtils;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class DateFragment extends Fragment {

    private String mDate = "";

    public static DateFragment newInstance(String date) {
        DateFragment fragment = new DateFragment();
        Bundle args = new Bundle();
        args.putString("key_date", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires newInstance to have set the arguments; the date string goes unchanged to the
        // database queries and to each TimeFragment.
        mDate = getArguments().getString("key_date");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        ViewPager viewPager = view.findViewById(R.id.viewpager_first);

        DatabaseUtils db = App.getDatabase();

        List<String> listTitle = new ArrayList<>();
        List<TimeFragment> addFragmentList = new ArrayList<>();

        // A part of the day with zero sessions gets no page: if a date has afternoon sessions
        // only, the pager holds a single afternoon page at position 0.
        if (db.getSessionCountOnDateTime(mDate, ConstantUtils.CommonValues.TIME_MORNING) > 0) {
            // The time constant also serves as the index into the page-title array, and titles and
            // fragments are appended together, so position i in both lists refers to the same
            // page.
            listTitle.add(ConstantUtils.CommonValues.PAGE_TITLE_TIME[ConstantUtils.CommonValues.TIME_MORNING]);
            addFragmentList.add(TimeFragment.newInstance(mDate, ConstantUtils.CommonValues.TIME_MORNING));
        }

        if (db.getSessionCountOnDateTime(mDate, ConstantUtils.CommonValues.TIME_AFTERNOON) > 0) {
            listTitle.add(ConstantUtils.CommonValues.PAGE_TITLE_TIME[ConstantUtils.CommonValues.TIME_AFTERNOON]);
            addFragmentList.add(TimeFragment.newInstance(mDate, ConstantUtils.CommonValues.TIME_AFTERNOON));
        }

        TimePagerAdapter timePagerAdapter = new TimePagerAdapter(getChildFragmentManager());
        timePagerAdapter.setTimePages(addFragmentList, listTitle);
        viewPager.setAdapter(timePagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        return view;
    }

}
