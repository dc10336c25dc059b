/*
 * Drives the program screens by reading dates, rooms and sessions from DatabaseUtils and pushing
 * them into the list, calendar and moment views, and it registers itself with each view on
 * construction. The two search methods build a date-to-sessions map on an IO thread with RxJava.
 * They then deliver the map and hide the progress indicator on the main thread. The start and
 * showAll methods instead query the database on the calling thread. The initial tab is the event
 * date whose day matches today's, provided today's month matches some event date; otherwise it is
 * the first tab.
 */
package com.drareren.sofcot2018.presenter;

import com.drareren.sofcot2018.models.Filter;
import com.drareren.sofcot2018.models.Room;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.utils.DatabaseUtils;
import com.drareren.sofcot2018.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import rx.Single;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProgramPresenter implements ProgramContract.Presenter {

    private final ProgramContract.ListView     mListView;
    private final ProgramContract.Activity     mActivity;
    private final ProgramContract.MomentView   mMomentView;
    private final ProgramContract.CalendarView mCalendarView;
    private DatabaseUtils mDatabaseUtils;

    public ProgramPresenter(final DatabaseUtils databaseUtils, final ProgramContract.ListView listView, final ProgramContract.CalendarView calendarView,
                            final ProgramContract.MomentView momentView, final ProgramContract.Activity activity) {
        // setPresenter is called on each view before mActivity is assigned. A view must therefore
        // not trigger a search from inside setPresenter, because mActivity would still be null.
        mDatabaseUtils = databaseUtils;
        mListView = listView;
        mListView.setPresenter(this);
        mCalendarView = calendarView;
        mCalendarView.setPresenter(this);
        mMomentView = momentView;
        mMomentView.setPresenter(this);
        mActivity = activity;
    }

    @Override
    public void startMomentView() {
        //Get now and next sessions
        ArrayList<Session> nowSessions = mDatabaseUtils.getOnGoingSessions();
        ArrayList<Session> nextSessions = mDatabaseUtils.getUpComingSessions();
        //Setup Views
        mMomentView.setNowItems(nowSessions);
        mMomentView.setNextItems(nextSessions);
    }

    @Override
    public void startCalendar() {
        //Generate Tab Dates
        ArrayList<String> dates = mDatabaseUtils.getDates();
        //Generate Room Names List
        ArrayList<String> rooms = new ArrayList<>();
        // Room names keep the order in which getAllRooms returns them, and the calendar receives
        // them in that order.
        List<Room> allRooms = mDatabaseUtils.getAllRooms();
        for (Room room : allRooms) {
            rooms.add(room.getName());
        }
        //Setup View
        mCalendarView.updateTabs(dates, rooms, getCurrentDateTabPosition(dates));
    }

    @Override
    public void searchOnly(final String searchExp) {
        // Progress is shown before the work starts. Both the success callback and the error
        // callback hide it, so a failed query does not leave the indicator on.
        mActivity.showProgress(true);
        // Single.just emits searchExp, and observeOn(io) moves the map step off the calling
        // thread. The second observeOn(mainThread) brings the result back so the views are touched
        // on the UI thread.
        Single
                .just(searchExp)
                .observeOn(Schedulers.io())
                .map(s -> {
                    HashMap<String, List<Session>> sessions = new HashMap<>();

                    for (String date : mDatabaseUtils.getDates()) {
                        // An empty filter list means only the search expression narrows the
                        // results. Every date from getDates gets a map key, whatever its query
                        // returns.
                        List<Session> daySessions = mDatabaseUtils.getSessionsOnDateWithFilter(date, searchExp, new ArrayList<>());
                        sessions.put(date, daySessions);
                    }

                    return sessions;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sessions -> {
                    mListView.setFilterSessions(sessions);
                    mActivity.showProgress(false);
                }, throwable -> mActivity.showProgress(false));
    }

    @Override
    public void searchWithAndFilter(final String searchExp, final List<Filter> filters) {
        // Same pipeline as searchOnly, except the caller's filters are passed to each per-date
        // query.
        mActivity.showProgress(true);
        Single
                .just(searchExp)
                .observeOn(Schedulers.io())
                .map(s -> {
                    HashMap<String, List<Session>> sessions = new HashMap<>();

                    for (String date : mDatabaseUtils.getDates()) {
                        List<Session> daySessions = mDatabaseUtils.getSessionsOnDateWithFilter(date, searchExp, filters);
                        sessions.put(date, daySessions);
                    }

                    return sessions;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sessions -> {
                    mListView.setFilterSessions(sessions);
                    mActivity.showProgress(false);
                }, throwable -> mActivity.showProgress(false));
    }

    @Override
    public void startListView() {
        //Setup List View Tabs
        ArrayList<String> dates = mDatabaseUtils.getDates();
        // showAll calls getDates again, so the tabs and the session map line up only if both calls
        // return the same dates.
        mListView.updateTabs(dates, getCurrentDateTabPosition(dates));
        //Setup Session List
        showAll();
    }

    @Override
    public void showAll() {
        //Get Sessions Map: sessions by Date
        HashMap<String, List<Session>> dateSessions = new HashMap<>();
        // Unlike the search methods, this loop runs on the calling thread and shows no progress
        // indicator.
        for (String date : mDatabaseUtils.getDates()) {
            List<Session> sessions = mDatabaseUtils.getSessionsOnDate(date);
            dateSessions.put(date, sessions);
        }
        //Update Views
        mListView.setFilterSessions(dateSessions);
    }

    @Override
    public void locateCurrentCalendarMoment() {
        mCalendarView.locateCurrentHour();
    }

    @Override
    public void locateCurrentListViewMoment() {

    }

    @Override
    public void updateListTabs() {

    }

    /**
     * Returns the index of the first date whose day of month equals today's, but only when today's
     * month equals the month of at least one date; otherwise it returns 0. An empty list also
     * gives 0. Example: today is 14 June, and the dates have month 6 with days 13, 14 and 15; the
     * month check passes, and the result is 1.
     */
    private int getCurrentDateTabPosition(ArrayList<String> dates) {
        String currentDayString = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from zero (June is 5), so 1 is added before comparing with
        // DateTimeUtils.getMonth.
        int currentMonthsInteger = Calendar.getInstance().get(Calendar.MONTH) + 1;
        boolean currentEventDates = false;
        for (int i = 0; i < dates.size(); i++) {
            // This loop only records whether any date shares today's month; it keeps scanning
            // after a match, and the day search below does not look at months again.
            if (currentMonthsInteger == DateTimeUtils.getMonth(dates.get(i))) {
                currentEventDates = true;
            }
        }
        //Check if the current month matches one of the event dates
        if (currentEventDates) {
            //Search for current Day in dates
            for (int i = 0; i < dates.size(); i++) {
                // Days are compared as strings: day 5 becomes "5" and must equal the string form
                // of getDayOfDate. The first matching index wins.
                if (currentDayString.equals(String.valueOf(DateTimeUtils.getDayOfDate(dates.get(i))))) {
                    return i;
                }
            }
            // The month matches but no date has today's day, as on the day before the event
            // starts, so the first tab is selected.
            return 0;
        } else {
            //Select the first tab
            return 0;
        }
    }
}
