/*
 * Read-only view of an intervention, tied to its session by getSessionId; start, finish and order
 * come back as strings, not numbers.
 */
package com.drareren.sofcot2018.database.models;

public interface Intervention {

    int getId();

    int getSessionId();

    String getTitle();

    String getStart();

    String getFinish();

    String getAbstractUrl();

    String getInteractiveUrl();

    String getObjects();

    String getConflictsInterest();

    String getSummary();

    String getOrder();
}
