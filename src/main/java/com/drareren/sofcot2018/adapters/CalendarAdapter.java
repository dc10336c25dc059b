/*
 * A pager adapter that gives one calendar page fragment per tab date, each given the shared room
 * list. It records the fragment for each position both when getItem makes a new page and when the
 * fragment manager restores one, so moveToCurrentPos can scroll that page to the current hour. The
 * setters swap the dates and rooms by reference without notifying the pager.
 */
package com.drareren.sofcot2018.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.drareren.sofcot2018.fragments.ProgramCalendarPageFragment;
import com.drareren.sofcot2018.utils.ConversionUtils;

import java.util.ArrayList;
import java.util.List;

public class CalendarAdapter extends FragmentPagerAdapter {

    private List<String> mTabDates = new ArrayList<>();
    private ArrayList<String> mRooms = new ArrayList<>();
    /**
     * Maps page positions to their live fragments; FragmentPagerAdapter keeps no such public
     * lookup of its own.
     */
    private SparseArray<ProgramCalendarPageFragment> mCalendarPages = new SparseArray<>();

    public CalendarAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // getItem is called to instantiate the fragment for the given page.
        ProgramCalendarPageFragment programCalendarPageFragment =
                ProgramCalendarPageFragment.newInstance(mTabDates.get(position), mRooms);

        // Any fragment recorded earlier for this position is dropped before the new one is stored.
        mCalendarPages.delete(position);
        mCalendarPages.put(position, programCalendarPageFragment);
        return programCalendarPageFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page the fragment manager restored is not made again by getItem
        ProgramCalendarPageFragment programCalendarPageFragment =
                (ProgramCalendarPageFragment) super.instantiateItem(container, position);
        // Runs for new and restored pages alike, so the map also holds fragments recreated by the
        // fragment manager.
        mCalendarPages.put(position, programCalendarPageFragment);
        return programCalendarPageFragment;
    }

    @Override
    public int getCount() {
        // The number of pages is the number of tab dates; the rooms do not affect it.
        return mTabDates.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final String day = mTabDates.get(position);

        // Tab titles are the stored date strings reformatted by ConversionUtils.
        return ConversionUtils.convertToTabDateFormat(day);
    }


    public void setTabDates(ArrayList<String> mTabDates) {
        this.mTabDates = mTabDates;
    }

    public void setRooms(ArrayList<String> rooms) {
        this.mRooms = rooms;
    }

    /**
     * @param position to get current date pos.
     */
    public void moveToCurrentPos(int position) {
        // The page at this position must already be instantiated, since SparseArray.get returns
        // null for a position it has no entry for.
        mCalendarPages.get(position).locateCurrentHour();
    }
}
