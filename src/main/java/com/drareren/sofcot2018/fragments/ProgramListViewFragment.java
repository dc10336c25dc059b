/*
 * Shows the program as one page per day in a pager with day tabs, plus a search box whose query
 * and filters go to the presenter. The session type arrives as a fragment argument and is handed
 * to SessionPagerAdapter when the views are set up. The presenter answers through updateTabs,
 * which sets the days, and setFilterSessions, which supplies the sessions to show; both do nothing
 * once onDestroyView has cleared the adapter.
 */
package com.drareren.sofcot2018.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.drareren.sfar2017.views.widgets.SearchView;
import com.drareren.sfar2017.views.widgets.SearchViewList;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.SessionPagerAdapter;
import com.drareren.sofcot2018.models.Filter;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.presenter.ProgramContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Program as lists: one tab per day, with a text search and filters over all days.
 */
public class ProgramListViewFragment extends BaseProgramFragment implements ProgramContract.ListView {
    private static final String KEY_SESSION_TYPE = "key_session_type";

    private String mSessionType;
    private SessionPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;

    /**
     * A null sessionType is stored as is and reaches the pager adapter as null.
     */
    public static ProgramListViewFragment newInstance(String sessionType) {
        Bundle args = new Bundle();
        args.putString(KEY_SESSION_TYPE, sessionType);

        ProgramListViewFragment fragment = new ProgramListViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSessionType = getArguments().getString(KEY_SESSION_TYPE);
        }
    }

    @Override
    int getLayoutResId() {
        return R.layout.fragment_program_list_view;
    }

    @Override
    void setupViews(View view) {
        mViewPager = view.findViewById(R.id.viewPager_sessions);
        TabLayout tabLayout = view.findViewById(R.id.tabLayout_dates);
        SearchView searchView = view.findViewById(R.id.searchView_programs);
        SearchViewList searchViewList = view.findViewById(R.id.searchViewList_programs);

        mPagerAdapter = new SessionPagerAdapter(getChildFragmentManager());
        mPagerAdapter.setSessionType(mSessionType);
        mViewPager.setAdapter(mPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        searchView.setSearchViewList(searchViewList);
        searchView.setListener(new SearchView.Listener() {
            @Override
            public void onSearchOnly(String value) {
                if (presenter != null) {
                    // A null query is sent as an empty string.
                    presenter.searchOnly(value != null ? value : "");
                }
            }

            @Override
            public void onSearchAndFilter(String value, List<? extends Filter> filters) {
                if (presenter != null) {
                    // The wildcard list is copied into a new ArrayList<Filter>, empty when filters
                    // is null, so the presenter always gets a list.
                    presenter.searchWithAndFilter(value != null ? value : "",
                            filters != null ? new ArrayList<Filter>(filters) : new ArrayList<Filter>());
                }
            }

            @Override
            public void onCancel() {
                if (presenter != null) {
                    // Cancelling drops the search and asks the presenter to show all sessions.
                    presenter.showAll();
                }
            }
        });

        // Called last, after the pager and listener exist, so presenter replies have views to
        // update.
        if (presenter != null) {
            presenter.startListView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPagerAdapter = null;
        mViewPager = null;
    }

    @Override
    public void updateTabs(List<String> dates, int selectedPosition) {
        // Returns when no view exists, for example when the presenter answers after onDestroyView.
        if (mPagerAdapter == null) {
            return;
        }
        mPagerAdapter.setHeaders(dates);
        // Keep every day page alive: the pager adapter refreshes its pages by position
        mViewPager.setOffscreenPageLimit(Math.max(1, dates.size()));
        // For example, three dates give a limit of 3 and an empty list gives 1, the least
        // ViewPager uses; notifying afterwards rebuilds the tabs and pages for the new days.
        mPagerAdapter.notifyDataSetChanged();
        // Jumps to the chosen day without animation; coming after the notify keeps the index from
        // being clamped to the old page count.
        mViewPager.setCurrentItem(selectedPosition, false);
    }

    @Override
    public void setFilterSessions(HashMap<String, List<Session>> sessions) {
        if (mPagerAdapter == null) {
            return;
        }
        mPagerAdapter.setFilterSessions(sessions);
        // Refreshes the tab titles with the new session counts
        mPagerAdapter.notifyDataSetChanged();
    }
}
