/*
 * Read-only view of a session chairman: identity, name parts, location and logo URL, linked to a
 * session by getSessionId.
 */
package com.drareren.sofcot2018.database.models;

public interface Chairmen {

    int getId();

    int getSessionId();

    String getQuality();

    String getTitle();

    String getLastName();

    String getFirstName();

    String getNum();

    String getCity();

    String getCountry();

    String getLogoUrl();
}
