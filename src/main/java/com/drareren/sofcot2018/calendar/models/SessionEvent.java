/*
 * Empty marker interface: it declares no methods, so implementing it only tags a type.
 */
package com.drareren.sofcot2018.calendar.models;

public interface SessionEvent {
}
