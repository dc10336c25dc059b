/*
 * A tag row stored by Room and read by Gson from the JSON keys Id, Code and Label; it has getters
 * only, so the class itself never changes a value once set.
 */
package com.drareren.sofcot2018.database.entities;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;
import com.drareren.sofcot2018.database.Constants;

@Entity(tableName = Constants.Entities.TAGS)
public class TagEntity {

    /**
     * The id comes from the data rather than being generated, so two tags with the same Id map to
     * one row.
     */
    @PrimaryKey
    @SerializedName("Id")
    private int id;

    @SerializedName("Code")
    private String code;

    @SerializedName("Label")
    private String label;

    public TagEntity(int id,
                     String code,
                     String label) {
        this.id = id;
        this.code = code;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getLabel() {
        return label;
    }
}
