/*
 * Shows search results in one of two layouts, chosen by the search type in the launching intent.
 * For the combined search type it builds a tabbed ViewPager. Its adapter is fed sessions, chairmen
 * and exhibitors that are queried from the app database with the search term. For session-type,
 * topic and room searches it lists matching names from the database in a single RecyclerView. When
 * a session screen returns a favorite change, the change is passed to the pager's program fragment
 * so that fragment can redraw its star.
 */
package com.drareren.sofcot2018.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.MyVisitsPagerAdapter;
import com.drareren.sofcot2018.adapters.SearchResultAdapter;
import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.models.Exhibitor;
import com.drareren.sofcot2018.models.Room;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.utils.ConstantUtils;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;

public class SearchResultActivity extends MainActivity {
    /**
     * Read from the intent extra, and -1 when the extra is absent. It picks the layout, the action
     * bar title and the init path.
     */
    private int mSearchType;
    /**
     * Assigned only in initTabStripViews, so it is set only for the combined search type.
     */
    private MyVisitsPagerAdapter mAdapter;
    private DatabaseUtils mDbHelper;
    private String mSearchTerm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSearchTerm = getIntent().getStringExtra("key_search_term");
        mSearchType = getIntent().getIntExtra("key_search_type", -1);
        mDbHelper = App.getDatabase();

        // The combined search uses a pager layout. Every other type uses the faculty list layout,
        // whose RecyclerView initViews looks up.
        if (mSearchType == ConstantUtils.CommonValues.SEARCH_TYPE_ALL) {
            setContentView(R.layout.tab_pager);
        } else {
            setContentView(R.layout.activity_faculty);
        }

        switch (mSearchType) {
            case ConstantUtils.CommonValues.SEARCH_SESSION_TYPE:
                configureActionBar(1, getString(R.string.session_type));
                break;

            case ConstantUtils.CommonValues.SEARCH_TOPIC:
                configureActionBar(1, getString(R.string.theme));
                break;

            case ConstantUtils.CommonValues.SEARCH_ROOM:
                configureActionBar(1, getString(R.string.room));
                break;

            case ConstantUtils.CommonValues.SEARCH_TYPE_ALL:
                configureActionBar(1, getString(R.string.search_results));
                break;
            default:
                configureActionBar(1, "");
                break;
        }

        imageNotification.setVisibility(View.GONE);
        imageSearch.setVisibility(View.GONE);

        if (mSearchType == ConstantUtils.CommonValues.SEARCH_TYPE_ALL) {
            initTabStripViews();
        } else {
            initViews();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The session screen returns the row position and its new favorite value. Each defaults to
        // -1 if missing, and both are forwarded so the program tab can update the star on that
        // row.
        if (requestCode == ConstantUtils.CommonValues.REQUEST_CODE_SESSION && resultCode == Activity.RESULT_OK) {
            int favorite;
            int rowIndex = data.getIntExtra("position", -1);
            favorite = data.getIntExtra("favorite", -1);

            mAdapter.getProgramFragment().refreshToShowStar(rowIndex, favorite);
        }
    }

    private void initViews() {
        setupViews();
        RecyclerView recyclerView = findViewById(R.id.recyclerview_faculty);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Starts as an empty list, so a search type that matches no case still gives the adapter a
        // list rather than null.
        ArrayList<String> data = new ArrayList<>();

        switch (mSearchType) {
            case ConstantUtils.CommonValues.SEARCH_SESSION_TYPE:
                titleView.setText(R.string.session_type);
                data = mDbHelper.getAllSessionTypes();
                break;
            case ConstantUtils.CommonValues.SEARCH_TOPIC:
                titleView.setText(R.string.theme);
                data = mDbHelper.getAllThemes();
                break;
            case ConstantUtils.CommonValues.SEARCH_ROOM:
                titleView.setText(R.string.room);
                // Rooms are reduced to their names, so the adapter gets the same list of strings
                // as the other two types.
                ArrayList<Room> rooms = mDbHelper.getAllRooms();
                data = new ArrayList<>();
                for (Room room : rooms) {
                    data.add(room.getName());
                }
                break;
        }

        SearchResultAdapter adapter = new SearchResultAdapter(this, data, mSearchType);
        recyclerView.setAdapter(adapter);
    }

    private void initTabStripViews() {
        ArrayList<Session> sessions;
        ArrayList<Chairman> chairmen;
        ArrayList<Exhibitor> exhibitors;

        // Sessions are searched with both the term and the type. Faculty and exhibitors fall back
        // to full lists when the term is empty, so an empty search shows every chairman and every
        // exhibitor.
        sessions = mDbHelper.searchSessionByTypeRoomTopic(mSearchTerm, mSearchType);

        chairmen = mSearchTerm.isEmpty() ?
                mDbHelper.getAllFaculty() :
                mDbHelper.getFacultyByName(mSearchTerm);

        exhibitors = mSearchTerm.isEmpty() ?
                mDbHelper.getAllExhibitors() :
                mDbHelper.getExhibitorsByFirm(mSearchTerm);

        ViewPager viewPager = findViewById(R.id.viewpager_programme);
        String[] titles = getResources().getStringArray(R.array.pager_titles);

        // All three lists are set on the adapter before it is attached to the ViewPager.
        mAdapter = new MyVisitsPagerAdapter(getSupportFragmentManager(),
                titles, mSearchTerm, mSearchType, true);
        mAdapter.setSessions(sessions);
        mAdapter.setChairmen(chairmen);
        mAdapter.setExhibitors(exhibitors);

        viewPager.setAdapter(mAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
    }
}
