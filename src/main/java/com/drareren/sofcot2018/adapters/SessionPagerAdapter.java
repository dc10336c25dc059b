/*
 * Pages sessions by date. headers gives each tab's key in order, and dateSessions maps that key to
 * its sessions. getItem builds a SessionListFragment per tab and records it in pages by position.
 * setFilterSessions can then push a new map into pages that already exist. setHeaders must come
 * first, since every lookup goes through headers.get(position).
 */
package com.drareren.sofcot2018.adapters;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.drareren.sofcot2018.fragments.SessionListFragment;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.presenter.ProgramContract;
import com.drareren.sofcot2018.utils.ConversionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SessionPagerAdapter extends FragmentStatePagerAdapter {

    private List<String> headers = new ArrayList<>();
    private HashMap<String, List<Session>> dateSessions = new HashMap<>();
    private SparseArray<ProgramContract.ListViewPage> pages = new SparseArray<>();
    private String mSessionType;

    public SessionPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        SessionListFragment sessionListFragment = SessionListFragment.newInstance(dateSessions.get(headers.get(position)));
        // Replacing the entry keeps one page per position when the pager makes a fragment again.
        pages.remove(position);
        pages.put(position, sessionListFragment);

        return sessionListFragment;
    }

    @Override
    public int getCount() {
        return headers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no sessions loaded, the title is just the formatted date. Otherwise a count line
        // follows, such as "(3)" for three sessions.
        if(dateSessions.isEmpty()) {
            return ConversionUtils.convertToTabDateFormat(headers.get(position));
        } else {
            return ConversionUtils.convertToTabDateFormat(headers.get(position)) + "\n(" + getSessionCountOnPage(position) + ")";
        }
    }

    public void setHeaders(List<String> headers) {
        this.headers = headers;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // do nothing
    }

    public void setSessionType(String sessionType) {
        mSessionType = sessionType;
    }

    public void setFilterSessions(HashMap<String, List<Session>> dateSessions) {
        this.dateSessions = dateSessions;

        // The map is stored even when the push is skipped, so pages that getItem creates later
        // still get the filtered lists.
        if(headers.isEmpty() || pages.size() == 0 || this.dateSessions.isEmpty()) {
            return;
        }

        for(int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).setSessions(this.dateSessions.get(headers.get(pages.keyAt(i))));
        }
    }

    private int getSessionCountOnPage(int position) {
        return dateSessions.get(headers.get(position)).size();
    }
}
