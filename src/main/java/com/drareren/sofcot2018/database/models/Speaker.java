/*
 * Read-only view of a speaker, linked to an intervention rather than a session by
 * getInterventionId; otherwise shaped like Chairmen.
 */
package com.drareren.sofcot2018.database.models;

public interface Speaker {

    int getId();

    int getInterventionId();

    String getQuality();

    String getTitle();

    String getLastName();

    String getFirstName();

    String getNum();

    String getCity();

    String getCountry();

    String getLogoUrl();
}
