/*
 * One co-author reference inside an abstract: an id and a position read from JSON, plus an
 * abstract id that has no @SerializedName.
 */
package com.drareren.sofcot2018.models.abstractModels;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class AuthorItem {
    @SerializedName("Id")
    private int mId;
    @SerializedName("Order")
    private int mOrder;
    /**
     * Not part of equals or hashCode: id 5 with order 1 under abstract 10 equals id 5 with order 1
     * under abstract 11.
     */
    private int mAbstractId;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        this.mOrder = order;
    }

    public int getAbstractId() {
        return mAbstractId;
    }

    public void setAbstractId(int mAbstractId) {
        this.mAbstractId = mAbstractId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof AuthorItem))
            return false;

        AuthorItem item = (AuthorItem) obj;

        // Compares only id and order; hashCode uses the same two fields, so the two stay
        // consistent.
        return new EqualsBuilder()
                .append(mId, item.getId())
                .append(mOrder, item.getOrder())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(mId)
                .append(mOrder)
                .toHashCode();
    }
}
