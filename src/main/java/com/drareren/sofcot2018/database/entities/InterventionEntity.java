/*
 * Room entity and Gson model for one intervention within a session, linked to that session by
 * sessionId. Gson fills the fields from the JSON keys in @SerializedName, several of which differ
 * from the field names, and Room stores them in the interventions table keyed by the JSON Id.
 * Readers use the Intervention interface getters.
 */
package com.drareren.sofcot2018.database.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.drareren.sofcot2018.database.Constants;
import com.drareren.sofcot2018.database.models.Intervention;

@Entity(tableName = Constants.Entities.INTERVENTIONS)
public class InterventionEntity implements Intervention {

    @PrimaryKey
    @SerializedName("Id")
    private int id;

    /**
     * Plain column with no foreign-key constraint, so it may name a session that is not stored.
     */
    @SerializedName("SessionId")
    private int sessionId;

    @SerializedName("Title")
    private String title;

    /**
     * Times are kept as the JSON strings, and comparing them as text orders them correctly only if
     * every value uses one fixed-width format.
     */
    @SerializedName("Start")
    private String start;

    @SerializedName("Finish")
    private String finish;

    @SerializedName("Abstract")
    private String abstractUrl;

    @SerializedName("InteractiveUrl")
    private String interactiveUrl;

    /**
     * Populated from the Objectives key; Gson follows the annotation rather than the field name,
     * so renaming the field leaves parsing intact but changes Room's column name.
     */
    @SerializedName("Objectives")
    private String objects;

    /**
     * Unlike the other keys, this one starts in lowercase; Gson matches names case-sensitively, so
     * a JSON key spelled ConflictsInterest would leave this field null.
     */
    @SerializedName("conflictsInterest")
    private String conflictsInterest;

    @SerializedName("Summary")
    private String summary;

    /**
     * Read from the Ordre key as text, so sorting on it is lexicographic: "10" sorts before "9"
     * unless the values are zero-padded.
     */
    @SerializedName("Ordre")
    private String order;

    public InterventionEntity(int id,
                              int sessionId,
                              String title,
                              String start,
                              String finish,
                              String abstractUrl,
                              String interactiveUrl,
                              String objects,
                              String conflictsInterest,
                              String summary,
                              String order) {
        this.id = id;
        this.sessionId = sessionId;
        this.title = title;
        this.start = start;
        this.finish = finish;
        this.abstractUrl = abstractUrl;
        this.interactiveUrl = interactiveUrl;
        this.objects = objects;
        this.conflictsInterest = conflictsInterest;
        this.summary = summary;
        this.order = order;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getSessionId() {
        return sessionId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getStart() {
        return start;
    }

    @Override
    public String getFinish() {
        return finish;
    }

    @Override
    public String getAbstractUrl() {
        return abstractUrl;
    }

    @Override
    public String getInteractiveUrl() {
        return interactiveUrl;
    }

    @Override
    public String getObjects() {
        return objects;
    }

    @Override
    public String getConflictsInterest() {
        return conflictsInterest;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getOrder() {
        return order;
    }
}
