/*
 * Shows the program as day tabs over a pager whose pages come from CalendarAdapter, driven by the
 * presenter through the calendar view contract. setupViews wires the adapter, pager and tab strip
 * before asking the presenter to start, so its later updateTabs calls find them in place. After
 * onDestroyView nulls both fields, updateTabs and locateCurrentHour return without effect.
 */
package com.drareren.sofcot2018.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.CalendarAdapter;
import com.drareren.sofcot2018.presenter.ProgramContract;

import java.util.ArrayList;

/**
 * Program as a calendar: one tab per day, each day drawn by room and hour.
 */
public class ProgramCalendarViewFragment extends BaseProgramFragment implements ProgramContract.CalendarView {

    private CalendarAdapter mCalendarAdapter;
    private ViewPager mViewPager;

    public static ProgramCalendarViewFragment newInstance() {
        return new ProgramCalendarViewFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_program_calendar_view;
    }

    @Override
    void setupViews(View view) {
        mViewPager = view.findViewById(R.id.viewPager_calendar);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout_dates);

        mCalendarAdapter = new CalendarAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mCalendarAdapter);
        // Tab titles come from the adapter's page titles and follow the pager's page changes.
        tabLayout.setupWithViewPager(mViewPager);

        if (presenter != null) {
            presenter.startCalendar();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mCalendarAdapter = null;
        mViewPager = null;
    }

    @Override
    public void updateTabs(ArrayList<String> dates, ArrayList<String> rooms, int selectedPosition) {
        if (mCalendarAdapter == null) {
            return;
        }
        mCalendarAdapter.setTabDates(dates);
        mCalendarAdapter.setRooms(rooms);
        // Notifying before setCurrentItem lets the pager know the new page count, so
        // selectedPosition is not clamped to the old one.
        mCalendarAdapter.notifyDataSetChanged();
        // false jumps straight to the page without the scroll animation.
        mViewPager.setCurrentItem(selectedPosition, false);
    }

    @Override
    public void locateCurrentHour() {
        // The current page exists only once the pager has laid out its pages
        if (mCalendarAdapter == null || mViewPager.getChildCount() == 0) {
            return;
        }
        mCalendarAdapter.moveToCurrentPos(mViewPager.getCurrentItem());
    }
}
