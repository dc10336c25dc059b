/*
 * Shows one date's sessions as events on a CalendarView day page, with room column headers. The
 * date and headers arrive in the newInstance arguments and are kept across recreation through the
 * saved state. onViewCreated sets the visible hour range from the database, loads morning and then
 * afternoon sessions as events, and scrolls to the current hour. Tapping an event opens
 * ProgramDetailActivity for that session, started for a result when the host is one of the listed
 * activities.
 */
package com.drareren.sofcot2018.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.sfar2017.views.widgets.CalendarView;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.FacultyDetailsActivity;
import com.drareren.sofcot2018.activities.MyVisitsActivity;
import com.drareren.sofcot2018.activities.ProgramActivity;
import com.drareren.sofcot2018.activities.ProgramDetailActivity;
import com.drareren.sofcot2018.activities.ProgramListActivity;
import com.drareren.sofcot2018.activities.SearchResultActivity;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.presenter.ProgramContract;
import com.drareren.sofcot2018.utils.ConstantUtils;
import com.drareren.sofcot2018.utils.DatabaseUtils;
import com.drareren.sofcot2018.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.joda.time.DateTime;

public class ProgramCalendarPageFragment extends Fragment implements ProgramContract.CalendarPage {
    //----------------------CONSTANTS / VARIABLES----------------------//
    private static final String KEY_DATE = "key_date";
    private static final String KEY_ROOMS = "key_room";

    /**
     * Events shown on the calendar, rebuilt from the database each time the view is created.
     */
    private List<CalendarView.Event> mEvents = new ArrayList<>();
    private CalendarView mCalendarView;
    private String mDate;
    private DatabaseUtils mDatabaseUtils;
    private ArrayList<String> mHeaders = new ArrayList<>();


    /**
     * Public no-argument constructor, which the framework uses when it recreates the fragment;
     * state comes from the arguments instead.
     */
    public ProgramCalendarPageFragment() {

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProgramCalendarPageFragment.
     */
    public static ProgramCalendarPageFragment newInstance(String dateTime, ArrayList<String> headers) {
        Bundle args = new Bundle();
        args.putString(KEY_DATE, dateTime);
        args.putStringArrayList(KEY_ROOMS, headers);

        ProgramCalendarPageFragment fragment = new ProgramCalendarPageFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read first, then any saved state overrides them; both use the keys written
        // by newInstance and onSaveInstanceState.
        if (getArguments() != null) {
            mDate = getArguments().getString(KEY_DATE);
            mHeaders = getArguments().getStringArrayList(KEY_ROOMS);
        }

        if (savedInstanceState != null) {
            mDate = savedInstanceState.getString(KEY_DATE);
            mHeaders = savedInstanceState.getStringArrayList(KEY_ROOMS);
        }

        // Database used for the hour bounds and the session queries once the view exists.
        mDatabaseUtils = App.getDatabase();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_program_calendar_page, container, false);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString(KEY_DATE, mDate);
        outState.putStringArrayList(KEY_ROOMS, mHeaders);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mCalendarView = view.findViewById(R.id.eventView);

        // Each tap builds a detail intent carrying the session id. For each listed host a parent
        // extra is set, and the activity is started with startActivityForResult and
        // REQUEST_CODE_SESSION.
        mCalendarView.setEventClickListener((calView, clicked) -> {
            Context context = getContext();

            Intent intent = new Intent(context, ProgramDetailActivity.class);
            intent.putExtra("session", calView.getSession().getSessionId());
            App.setIsOnTransition(true);

            if (context instanceof MyVisitsActivity) {
                intent.putExtra("parent", MyVisitsActivity.class.getSimpleName());
                ((MyVisitsActivity) context).startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
            } else if (context instanceof ProgramActivity) {
                intent.putExtra("parent", ProgramActivity.class.getSimpleName());
                ((ProgramActivity) context).startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
            } else if (context instanceof SearchResultActivity) {
                intent.putExtra("parent", SearchResultActivity.class.getSimpleName());
                ((SearchResultActivity) context).startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
            } else if (context instanceof FacultyDetailsActivity) {
                intent.putExtra("parent", FacultyDetailsActivity.class.getSimpleName());
                ((FacultyDetailsActivity) context).startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
            } else if (context instanceof ProgramListActivity) {
                intent.putExtra("parent", FacultyDetailsActivity.class.getSimpleName());
                ((ProgramListActivity) context).startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
            } else {
                // Any other host starts the detail screen without asking for a result and without
                // a parent extra.
                context.startActivity(intent);
            }
        });

        setCalendarBounds();

        // Cleared first so a recreated view does not repeat events; morning sessions are added
        // before afternoon ones.
        mEvents.clear();
        mEvents.addAll(getEventsOnTime(true)); // Morning

        mEvents.addAll(getEventsOnTime(false)); // Afternoon

        mCalendarView.setEvents(mEvents);
        mCalendarView.setHeaders(mHeaders);
        // Jumps to the current hour without animation; locateCurrentHour does the same with
        // animation.
        mCalendarView.scrollToHour(DateTime.now().getHourOfDay(), false);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Method to get Sessions on a sub-date [{0} Morning or {1} Afternoon]
     *
     * @param isMorning true = morning, false = afternoon
     * @return the events of the sessions in that part of the day
     */
    private List<CalendarView.Event> getEventsOnTime(boolean isMorning) {
        // Queries the sessions on mDate in the chosen time-of-day slot and converts each one,
        // keeping the order returned by the database.
        List<CalendarView.Event> events = new ArrayList<>();
        List<Session> sessions = mDatabaseUtils.getSessionsOnDateTime(mDate, isMorning ? ConstantUtils.CommonValues.TIME_MORNING : ConstantUtils.CommonValues.TIME_AFTERNOON);
        for (Session session : sessions) {
            events.add(createSessionEvent(session));
        }

        return events;
    }

    /**
     * Method to create a session event
     *
     * @param session data
     * @return the calendar event for the session
     */
    public CalendarView.Event createSessionEvent(Session session) {
        // Start and end share the session date, and their hours and minutes come from the start
        // and finish times. The title joins the two times with a dash, so a start of 09:00 and a
        // finish of 10:30 give 09:00-10:30.
        CalendarView.Event event = new CalendarView.Event(session.getId(), session.getStart() + "-" + session.getFinish(),
                DateTimeUtils.getYearOfDate(session.getDate()),
                DateTimeUtils.getMonthOfDate(session.getDate()),
                DateTimeUtils.getDayOfDate(session.getDate()),
                DateTimeUtils.getHourOfTime(session.getStart()),
                DateTimeUtils.getMinOfTime(session.getStart()),
                DateTimeUtils.getYearOfDate(session.getDate()),
                DateTimeUtils.getMonthOfDate(session.getDate()),
                DateTimeUtils.getDayOfDate(session.getDate()),
                DateTimeUtils.getHourOfTime(session.getFinish()),
                DateTimeUtils.getMinOfTime(session.getFinish()));

        // An empty or null color string falls back to the calendar's default colors; otherwise
        // Color.parseColor must accept the string or it throws IllegalArgumentException. This
        // reads mCalendarView, so call it only after onViewCreated.
        int backgroundColor = TextUtils.isEmpty(session.getBackgroundColor()) ? mCalendarView.getTodayBackgroundColor() : Color.parseColor(session.getBackgroundColor());
        int foreGroundColor = TextUtils.isEmpty(session.getForegroundColor()) ? mCalendarView.getEventTextColor() : Color.parseColor(session.getForegroundColor());

        if (!TextUtils.isEmpty(session.getForegroundColor())) {
            Log.d("Tobias", "getForegroundColor: " + session.getForegroundColor());
        }

        if (!TextUtils.isEmpty(session.getBackgroundColor())) {
            Log.d("Tobias", "getBackgroundColor: " + session.getBackgroundColor());
        }

        event.setRoom(session.getRoom());
        // The session title is placed after two line breaks in the location text.
        event.setLocation("\n\n" + session.getTitle());
        event.setBackgroundColor(backgroundColor);
        event.setForegroundColor(foreGroundColor);
        event.setSession(session);

        return event;
    }


    private int getValueInRange(int rangeMin, int rangeMax) {
        Random r = new Random();
        return r.nextInt(rangeMax - rangeMin) + rangeMin;
    }


    /**
     * Animated scroll to the current hour, exposed through the CalendarPage contract.
     */
    @Override
    public void locateCurrentHour() {
        mCalendarView.scrollToHour(DateTime.now().getHourOfDay(), true);
    }

    /**
     * Takes the hour range from the first session's start and the last session's finish in the
     * list that getTimeByDate returns. It therefore depends on that list's order and needs at
     * least one session, or get(0) throws. Both times must begin with a two-digit hour.
     */
    public void setCalendarBounds() {
        List<Session> sessionByDate = mDatabaseUtils.getTimeByDate(mDate);
        String startTime = sessionByDate.get(0).getStart();

        int startHour = Integer.valueOf(startTime.substring(0, 2));

        int addOneHour = 0;

        String finishTime = sessionByDate.get(sessionByDate.size() - 1).getFinish();
        // A finish with non-zero trailing minutes rounds the end hour up: a start of 08:30 and a
        // finish of 17:15 give the range 8 to 18, while a finish of 17:00 gives 8 to 17.
        if (Integer.valueOf(finishTime.substring(finishTime.length() - 2)) > 0) {
            addOneHour = 1;
        }

        String endTimeHour = sessionByDate.get(sessionByDate.size() - 1).getFinish();
        int endHour = Integer.valueOf(endTimeHour.substring(0, 2)) + addOneHour;
        mCalendarView.setHourRange(startHour, endHour);
    }
}
