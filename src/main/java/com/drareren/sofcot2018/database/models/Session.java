/*
 * Read-only view of a session: an id, id and label pairs for its category, type and theme, date,
 * start and finish as strings, room, number, links, order and its TagEntity list.
 */
package com.drareren.sofcot2018.database.models;

import com.drareren.sofcot2018.database.entities.TagEntity;

import java.util.List;

public interface Session {

    int getId();

    int getIdCategorySession();

    String getLabelCategorySession();

    int getIdTypeSession();

    String getLabelTypeSession();

    int getIdThemeSession();

    String getLabelThemeSession();

    String getTitle();

    String getDate();

    String getStart();

    String getFinish();

    String getRoom();

    String getNumber();

    String getSummary();

    String getInteractiveUrl();

    String getLogoUrl();

    String getOrder();

    List<TagEntity> getTags();
}
