/*
 * Pairs an id with a label read from JSON and carries a class-type string that has no
 * @SerializedName. The fields start at 0 and "" rather than null, so the label is null only if a
 * setter or the JSON sets it so.
 */
package com.drareren.sofcot2018.models.abstractModels;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AbstractInfo {
    @SerializedName("Id")
    private int mId = 0;
    @SerializedName("Label")
    private String mLabel = "";
    /**
     * Left out of equals and hashCode: an item with id 3, label "A" and class type "Type" equals
     * one with id 3, label "A" and class type "Theme".
     */
    private String mClassType = "";

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getLabel() {
        return mLabel;
    }

    public void setLabel(String label) {
        this.mLabel = label;
    }

    public String getClassType() {
        return mClassType;
    }

    public void setClassType(String classType) {
        this.mClassType = classType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AbstractInfo))
            return false;

        AbstractInfo item = (AbstractInfo) obj;

        return new EqualsBuilder()
                .append(mId, item.getId())
                .append(mLabel, item.getLabel())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(mId)
                .append(mLabel)
                .toHashCode();
    }
}
