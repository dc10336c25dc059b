package com.drareren.sofcot2018.models;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * One entry of the my visits lists (a session, faculty or exhibitor id with the user's notes).
 */
public class MyVisitsItem {
    @SerializedName("Id")
    private int mId;
    @SerializedName("Notes")
    private String mNotes;
    @SerializedName("Type")
    private String mType;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getNotes() {
        return mNotes;
    }

    public void setNotes(String notes) {
        this.mNotes = notes;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    /**
     * Type is left out: the server does not send it, and each list compared holds one type only.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof MyVisitsItem))
            return false;

        MyVisitsItem item = (MyVisitsItem) obj;

        return new EqualsBuilder()
                .append(mId, item.getId())
                .append(mNotes, item.getNotes())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(mId)
                .append(mNotes)
                .toHashCode();
    }
}
