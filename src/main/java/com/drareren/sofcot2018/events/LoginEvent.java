/*
 * Holds a first and last name and joins them with one space into a full name; a null part prints
 * as "null".
 */
package com.drareren.sofcot2018.events;

public class LoginEvent {
    private final String mFirstName;
    private final String mLastName;

    public LoginEvent(String firstName, String lastName) {
        mFirstName = firstName;
        mLastName = lastName;
    }

    public String getFullName() {
        return mFirstName + " " + mLastName;
    }
}
