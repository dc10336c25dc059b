/*
 * Contract for turning a time index and a room name into header label text.
 */
package com.drareren.sofcot2018.calendar;

public interface HeaderRenderer {
    String renderTime(int i);

    String renderRoom(String room);
}
