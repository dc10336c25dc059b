/*
 * Pages three fragments, sessions, faculty and exhibitors, in a tabbed pager. In favorites mode
 * (isForResult false) each page loads its list from the app database when built and can be
 * reloaded through the refresh methods; in result mode the lists come from setSessions,
 * setChairmen and setExhibitors, and the titles show item counts. The adapter keeps a reference to
 * each live fragment, updated in both getItem and instantiateItem, so the refresh and remove calls
 * reach the page actually on screen and do nothing until that page exists.
 */
package com.drareren.sofcot2018.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.fragments.ExhibitorFragment;
import com.drareren.sofcot2018.fragments.FacultyFragment;
import com.drareren.sofcot2018.fragments.ProgramFragment;
import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.models.Exhibitor;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class MyVisitsPagerAdapter extends FragmentStatePagerAdapter {

    private String[] mTitles;

    private ProgramFragment mProgramFragment;
    private FacultyFragment mFacultyFragment;
    private ExhibitorFragment mExhibitorFragment;
    private List<Session> mListSessions;
    private List<Chairman> mListFaculty;
    private List<Exhibitor> mListExhibitors;
    private final DatabaseUtils mDbHelper;
    /**
     * Chooses the mode: true means the caller supplies the lists, false means favorites are read
     * from the database.
     */
    private final boolean mIsForResult;
    private final int mSearchType;
    private final String mSearchTerm;

    public MyVisitsPagerAdapter(FragmentManager manager, String[] titles, String searchTerm,
                                int searchType, boolean isForResult) {
        super(manager);
        mSearchTerm = searchTerm;
        mSearchType = searchType;
        mIsForResult = isForResult;
        mDbHelper = App.getDatabase();
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Only positions 0, 1 and 2 have a page; any other position falls through and returns
        // null.
        switch(position){

            case 0: //Sessions tab
                mProgramFragment = ProgramFragment.newInstance();
                // In result mode the list set earlier by the caller is used as is, so the matching
                // setter must run before this page is built.
                if(!mIsForResult) {
                    mListSessions = mDbHelper.getFavoriteSessions();
                }
                mProgramFragment.setSessions(mListSessions);
                return mProgramFragment;

            case 1: //Faculty tab
                mFacultyFragment = FacultyFragment.newInstance();
                if(!mIsForResult)
                    mListFaculty = mDbHelper.getFavoriteFaculty();
                mFacultyFragment.setFaculty(mListFaculty );
                return mFacultyFragment;

            case 2: //Exhibitors tab

                mExhibitorFragment = ExhibitorFragment.newInstance();
                if(!mIsForResult)
                    mListExhibitors = mDbHelper.getFavoriteExhibitors();
                mExhibitorFragment.setExhibitors(mListExhibitors);
                return mExhibitorFragment;

        }
        return null;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page restored with the activity's state is not made again by getItem
        Object page = super.instantiateItem(container, position);
        // Storing the restored fragment keeps refresh and remove calls aimed at the page the user
        // sees rather than at none.
        if (page instanceof ProgramFragment) {
            mProgramFragment = (ProgramFragment) page;
        } else if (page instanceof FacultyFragment) {
            mFacultyFragment = (FacultyFragment) page;
        } else if (page instanceof ExhibitorFragment) {
            mExhibitorFragment = (ExhibitorFragment) page;
        }
        return page;
    }

    @Override
    public int getCount() {
        return mTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // In result mode the count is appended, e.g. title "Sessions" with 4 sessions gives
        // "Sessions (4)"; every position from 2 up uses the exhibitor count, and these lists must
        // be set beforehand.
        if(mIsForResult){

            if(position == 0){
                return mTitles[position] + " (" + mListSessions.size() +")";
            } else if(position == 1){
                return mTitles[position] + " ("  + mListFaculty.size() +")";
            } else{
                return mTitles[position] + " (" + mListExhibitors.size() + ")";
            }

        }
        return mTitles[position];
    }

    public ProgramFragment getProgramFragment() {
        return mProgramFragment;
    }

    /**
     * Stores the reference only; a page already built keeps the list it got, since getItem reads
     * this field when it creates the page.
     */
    public void setSessions(ArrayList<Session> sessionArrayList) {
        mListSessions = sessionArrayList;
    }

    public void setChairmen(ArrayList<Chairman> chairmanArrayList) {
        mListFaculty = chairmanArrayList;
    }

    public void setExhibitors(ArrayList<Exhibitor> exhibitorArrayList) {
        mListExhibitors = exhibitorArrayList;
    }

    public void refreshFacultyList() {
        // Reloading happens only in favorites mode and only once the faculty page exists; the
        // fresh list is both kept here and pushed to the fragment.
        if(!mIsForResult && mFacultyFragment != null) {
            mListFaculty = mDbHelper.getFavoriteFaculty();
            mFacultyFragment.refreshList(mListFaculty);
        }
    }

    public void refreshSessionList() {
        if(!mIsForResult && mProgramFragment != null) {
            mListSessions = mDbHelper.getFavoriteSessions();
            mProgramFragment.refreshList(mListSessions);
        }
    }

    public void refreshExhibitorList() {
        if(!mIsForResult && mExhibitorFragment != null) {
            mListExhibitors = mDbHelper.getFavoriteExhibitors();
            mExhibitorFragment.refreshList(mListExhibitors);
        }

    }

    /**
     * Forwards the row position to the fragment; the adapter's own list field is left unchanged.
     */
    public void removeFacultyFromList(int position) {
        if (mFacultyFragment != null) {
            mFacultyFragment.removeFaculty(position);
        }
    }

    public void removeSessionFromList(int position) {
        if (mProgramFragment != null) {
            mProgramFragment.removeSession(position);
        }
    }

    public void removeExhibitorFromList(int position) {
        if (mExhibitorFragment != null) {
            mExhibitorFragment.removeExhibitor(position);
        }
    }
}
