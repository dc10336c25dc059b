/*
 * Room entity and Gson model for one session, holding category, type and theme ids with their
 * labels, schedule text, room and a tag list. Gson fills every field, tags included, from the JSON
 * keys in @SerializedName. Room stores all fields except tags in the sessions table, keyed by the
 * JSON Id. Rows read back from Room therefore carry null tags, while objects parsed straight from
 * JSON carry the parsed list.
 */
package com.drareren.sofcot2018.database.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.drareren.sofcot2018.database.Constants;
import com.drareren.sofcot2018.database.models.Session;

import java.util.List;

@Entity(tableName = Constants.Entities.SESSION)
public class SessionEntity implements Session {

    @PrimaryKey
    @SerializedName("Id")
    private int id;

    /**
     * Category, type and theme each arrive as an id plus its label, and both are stored, so a
     * label stays readable without a lookup table.
     */
    @SerializedName("IdCategorySession")
    private int idCategorySession;

    @SerializedName("LabelCategorySession")
    private String labelCategorySession;

    @SerializedName("IdTypeSession")
    private int idTypeSession;

    @SerializedName("LabelTypeSession")
    private String labelTypeSession;

    @SerializedName("IdThemeSession")
    private int idThemeSession;

    /**
     * One of the three columns that SessionDao's text search matches against, along with title and
     * room.
     */
    @SerializedName("LabelThemeSession")
    private String labelThemeSession;

    @SerializedName("Title")
    private String title;

    /**
     * Date, start and finish stay as JSON strings, and text comparison orders them correctly only
     * when all values share one fixed-width format.
     */
    @SerializedName("Date")
    private String date;

    @SerializedName("Start")
    private String start;

    @SerializedName("Finish")
    private String finish;

    @SerializedName("Room")
    private String room;

    @SerializedName("Number")
    private String number;

    @SerializedName("Summary")
    private String summary;

    @SerializedName("InteractiveUrl")
    private String interactiveUrl;

    @SerializedName("LogoUrl")
    private String logoUrl;

    /**
     * Read from the Ordre key as text, so ordering by it is lexicographic and "10" comes before
     * "2".
     */
    @SerializedName("Ordre")
    private String order;

    @Ignore
    @SerializedName("Tags")
    private List<TagEntity> tags;

    /**
     * Tags are omitted because Room builds rows through this constructor by parameter name and has
     * no tags column; an instance created here leaves tags null, and within this class only Gson's
     * reflective parsing sets that field.
     */
    public SessionEntity(int id,
                         int idCategorySession,
                         String labelCategorySession,
                         int idTypeSession,
                         String labelTypeSession,
                         int idThemeSession,
                         String labelThemeSession,
                         String title,
                         String date,
                         String start,
                         String finish,
                         String room,
                         String number,
                         String summary,
                         String interactiveUrl,
                         String logoUrl,
                         String order) {
        this.id = id;
        this.idCategorySession = idCategorySession;
        this.labelCategorySession = labelCategorySession;
        this.idTypeSession = idTypeSession;
        this.labelTypeSession = labelTypeSession;
        this.idThemeSession = idThemeSession;
        this.labelThemeSession = labelThemeSession;
        this.title = title;
        this.date = date;
        this.start = start;
        this.finish = finish;
        this.room = room;
        this.number = number;
        this.summary = summary;
        this.interactiveUrl = interactiveUrl;
        this.logoUrl = logoUrl;
        this.order = order;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getIdCategorySession() {
        return idCategorySession;
    }

    @Override
    public String getLabelCategorySession() {
        return labelCategorySession;
    }

    @Override
    public int getIdTypeSession() {
        return idTypeSession;
    }

    @Override
    public String getLabelTypeSession() {
        return labelTypeSession;
    }

    @Override
    public int getIdThemeSession() {
        return idThemeSession;
    }

    @Override
    public String getLabelThemeSession() {
        return labelThemeSession;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDate() {
        return date;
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
    public String getRoom() {
        return room;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getSummary() {
        return summary;
    }

    @Override
    public String getInteractiveUrl() {
        return interactiveUrl;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public String getOrder() {
        return order;
    }

    /**
     * Returns null for any session loaded from the database or built with the constructor, so
     * callers must check before iterating.
     */
    @Override
    public List<TagEntity> getTags() {
        return tags;
    }

}
