/*
 * Room entity and Gson model for one exhibitor, combining firm details, a contact person and a
 * stand location. Gson fills the fields from the JSON keys named in @SerializedName, Room persists
 * them in the exhibitors table keyed by the JSON-supplied ExhibitorId, and readers see them
 * through the Exhibitor interface. Every field except the id is kept as raw text, with no parsing
 * or validation.
 */
package com.drareren.sofcot2018.database.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.drareren.sofcot2018.database.Constants;
import com.drareren.sofcot2018.database.models.Exhibitor;

@Entity(tableName = Constants.Entities.EXHIBITORS)
public class ExhibitorEntity implements Exhibitor {

    @PrimaryKey
    @SerializedName("ExhibitorId")
    private int id;

    @SerializedName("Firm")
    private String firm;

    @SerializedName("LegalName")
    private String legalName;

    @SerializedName("ContactLastname")
    private String contactLastName;

    @SerializedName("ContactFirstname")
    private String contactFirstName;

    @SerializedName("ContactAddress")
    private String contactAddress;

    @SerializedName("ContactZipCode")
    private String contactZipCode;

    @SerializedName("ContactCity")
    private String contactCity;

    @SerializedName("ContactCountry")
    private String contactCountry;

    @SerializedName("ContactPhone")
    private String contactPhone;

    @SerializedName("StandName")
    private String standName;

    /**
     * The stand coordinates are strings, and nothing here checks that they hold numbers; any
     * numeric use has to parse them.
     */
    @SerializedName("StandX")
    private String standX;

    @SerializedName("StandY")
    private String standY;

    @SerializedName("LogoUrl")
    private String logoUrl;

    /**
     * Kept separate from logoUrl, and both are stored exactly as received.
     */
    @SerializedName("Url")
    private String url;

    /**
     * Room matches these parameters to fields by name when it reads rows, so each parameter must
     * keep its field's name; Room checks this when it generates its code.
     */
    public ExhibitorEntity(int id,
                           String firm,
                           String legalName,
                           String contactLastName,
                           String contactFirstName,
                           String contactAddress,
                           String contactZipCode,
                           String contactCity,
                           String contactCountry,
                           String contactPhone,
                           String standName,
                           String standX,
                           String standY,
                           String logoUrl,
                           String url) {

        this.id = id;
        this.firm = firm;
        this.legalName = legalName;
        this.contactLastName = contactLastName;
        this.contactFirstName = contactFirstName;
        this.contactAddress = contactAddress;
        this.contactZipCode = contactZipCode;
        this.contactCity = contactCity;
        this.contactCountry = contactCountry;
        this.contactPhone = contactPhone;
        this.standName = standName;
        this.standX = standX;
        this.standY = standY;
        this.logoUrl = logoUrl;
        this.url = url;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getFirm() {
        return firm;
    }

    @Override
    public String getLegalName() {
        return legalName;
    }

    @Override
    public String getContactLastName() {
        return contactLastName;
    }

    @Override
    public String getContactFirstName() {
        return contactFirstName;
    }

    @Override
    public String getContactAddress() {
        return contactAddress;
    }

    @Override
    public String getContactZipCode() {
        return contactZipCode;
    }

    @Override
    public String getContactCity() {
        return contactCity;
    }

    @Override
    public String getContactCountry() {
        return contactCountry;
    }

    @Override
    public String getContactPhone() {
        return contactPhone;
    }

    @Override
    public String getStandName() {
        return standName;
    }

    @Override
    public String getStandX() {
        return standX;
    }

    @Override
    public String getStandY() {
        return standY;
    }

    @Override
    public String getLogoUrl() {
        return logoUrl;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
