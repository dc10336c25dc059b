/*
 * Room entity and Gson model for one speaker, attached to an intervention through interventionId.
 * Gson fills the fields from the capitalised JSON keys, Room stores them in the speakers table
 * under a locally generated id, and readers use the Speaker interface. Its shape mirrors
 * ChairmenEntity, with interventionId in place of sessionId.
 */
package com.drareren.sofcot2018.database.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.drareren.sofcot2018.database.Constants;
import com.drareren.sofcot2018.database.models.Speaker;

@Entity(tableName = Constants.Entities.SPEAKERS)
public class SpeakerEntity implements Speaker {

    /**
     * The id is not in the JSON, so parsed speakers hold 0 here and Room assigns a fresh key on
     * insert; reloading the same data therefore adds new rows instead of replacing the old ones.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    /**
     * Plain int column with no foreign-key constraint, so it may reference an intervention that is
     * not stored.
     */
    @SerializedName("InterventionId")
    private int interventionId;

    @SerializedName("Quality")
    private String quality;

    @SerializedName("Title")
    private String title;

    @SerializedName("Lastname")
    private String lastName;

    @SerializedName("Firstname")
    private String firstName;

    @SerializedName("Num")
    private String num;

    @SerializedName("City")
    private String city;

    @SerializedName("Country")
    private String country;

    @SerializedName("LogoUrl")
    private String logoUrl;

    /**
     * Room matches these parameters to fields by name, so each one must keep its field's name.
     */
    public SpeakerEntity(int id,
                         int interventionId,
                         String quality,
                         String title,
                         String lastName,
                         String firstName,
                         String num,
                         String city,
                         String country,
                         String logoUrl
                         ) {
        this.id = id;
        this.interventionId = interventionId;
        this.quality = quality;
        this.title = title;
        this.lastName = lastName;
        this.firstName = firstName;
        this.num = num;
        this.city = city;
        this.country = country;
        this.logoUrl = logoUrl;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getInterventionId() {
        return interventionId;
    }

    @Override
    public String getQuality() {
        return quality;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public String getNum() {
        return num;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public String getCountry() {
        return country;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }
}
