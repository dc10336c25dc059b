/*
 * Serves prebuilt TimeFragment pages and their titles to a ViewPager. setTimePages must be called
 * before the pager asks for a count, and the two lists are read by the same index.
 */
package com.drareren.sofcot2018.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.drareren.sofcot2018.fragments.TimeFragment;

import java.util.List;

public class TimePagerAdapter extends FragmentStatePagerAdapter {

    private List<TimeFragment> mTimePages;
    private List<String> mTimePageTitles;
    private String mProgramDate;

    public TimePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setProgramDate(String programDate) {
        mProgramDate = programDate;
    }

    /**
     * Both lists are kept by reference, and the title at index i belongs to page i.
     */
    public void setTimePages(List<TimeFragment> timePages, List<String> timePageTitles) {
        mTimePages = timePages;
        mTimePageTitles = timePageTitles;
    }

    @Override
    public Fragment getItem(int position) {
        return mTimePages.get(position);
    }

    @Override
    public int getCount() {
        return mTimePages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTimePageTitles.get(position);
    }
}
