/*
 * Contract between ProgramPresenter and the screens it drives: one presenter interface, view
 * interfaces for the list, calendar and moment displays, page interfaces, and an activity
 * interface for progress and messages. The presenter pulls data and pushes it into these views.
 * The views call back through the presenter they receive via setPresenter.
 */
package com.drareren.sofcot2018.presenter;

import com.drareren.sofcot2018.models.Filter;
import com.drareren.sofcot2018.models.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface ProgramContract {
    interface View extends BaseView<Presenter> {
    }

    interface Presenter {
        void startListView();

        void startCalendar();

        void searchOnly(String searchExp);

        void searchWithAndFilter(String searchExp, List<Filter> filters);

        void showAll();

        void locateCurrentCalendarMoment();

        void locateCurrentListViewMoment();

        void updateListTabs();

        void startMomentView();
    }

    interface ListView extends View {
        void updateTabs(List<String> dates, int selectedPosition);

        /**
         * Keys are date strings from DatabaseUtils.getDates, and each value holds that day's
         * sessions, filtered when a search is active.
         */
        void setFilterSessions(HashMap<String, List<Session>> sessions);
    }

    interface ListViewPage {
        void setSessions(List<Session> sessions);
    }

    interface CalendarView extends View {
        /**
         * selectedPosition indexes dates; ProgramPresenter passes 0 when today's day is not found
         * among them.
         */
        void updateTabs(ArrayList<String> dates, ArrayList<String> rooms, int selectedPosition);

        void locateCurrentHour();
    }

    interface CalendarPage {
        void locateCurrentHour();
    }

    interface MomentView extends View {
        void setNowItems(List<Session> nowItems);

        void setNextItems(List<Session> nextItems);
    }

    /**
     * Implemented by the hosting screen. Search calls showProgress(true) before background work
     * starts and showProgress(false) once it ends.
     */
    interface Activity {
        void showProgress(boolean show);

        void showMessage(String message);
    }
}
