/*
 * Read-only view of an exhibitor: firm and legal names, contact details, stand name with its X and
 * Y as strings, logo and web URLs.
 */
package com.drareren.sofcot2018.database.models;

public interface Exhibitor {

    int getId();

    String getFirm();

    String getLegalName();

    String getContactLastName();

    String getContactFirstName();

    String getContactAddress();

    String getContactZipCode();

    String getContactCity();

    String getContactCountry();

    String getContactPhone();

    String getStandName();

    String getStandX();

    String getStandY();

    String getLogoUrl();

    String getUrl();
}
