/*
 * Contract mapping a Calendar to a fractional week-view period index and supplying the session
 * events to display.
 */
package com.drareren.sofcot2018.calendar;

import com.drareren.sofcot2018.calendar.models.SessionEvent;

import java.util.Calendar;
import java.util.List;

public interface WeekLoader {
    double toWeekViewPeriodIndex(Calendar instance);

    List<? extends SessionEvent> onLoad();
}
