/*
 * Holds one tag whose id, code and label come from JSON through Gson and travel in parcels through
 * Tag$$Parcelable. A separate transient integer id is kept apart from the JSON id and takes no
 * part in serialization or equality. Two tags are equal when their string id, label and code all
 * match.
 */
package com.drareren.sofcot2018.models;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.parceler.Parcel;

@Parcel
public class Tag {

    public static final String ROOT = "Tags";
    public static final String ID = "Id";
    public static final String SESSION_ID = "SessionId";
    public static final String LABEL = "Label";
    public static final String CODE = "Code";
    public static final String TAG_ID = "tag_id";

    /**
     * The JSON "Id" is held as a string here, while Session maps its "Id" to an int.
     */
    @SerializedName(ID)
    public String mTagId;

    @SerializedName(CODE)
    public String mCode;

    @SerializedName(LABEL)
    public String mLabel;

    /**
     * Transient, so Gson, the parcel wrapper, equals and hashCode all ignore it; only setId and
     * getId touch it.
     */
    private transient int mId;

    public void setId(int id) {
        this.mId = id;
    }

    public void setTagId(String tagId) {
        this.mTagId = tagId;
    }

    public void setCode(String code) {
        this.mCode = code;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public int getId() {
        return mId;
    }

    public String getTagId() {
        return mTagId;
    }

    public String getCode() {
        return mCode;
    }

    public String getLabel() {
        return mLabel;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Tag)) return false;
        Tag item = (Tag) obj;

        return new EqualsBuilder()
                .append(mTagId, item.getTagId())
                .append(mLabel, item.getLabel())
                .append(mCode, item.getCode())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals, so equal tags hash alike.
        return new HashCodeBuilder()
                .append(mTagId)
                .append(mLabel)
                .append(mCode)
                .toHashCode();
    }
}
