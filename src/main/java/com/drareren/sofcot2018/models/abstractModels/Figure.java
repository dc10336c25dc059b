/*
 * One figure of an abstract: an order and a URL read from JSON, plus an abstract id that has no
 * @SerializedName.
 */
package com.drareren.sofcot2018.models.abstractModels;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Figure {
    @SerializedName("Order")
    private int mOrder;
    @SerializedName("Url")
    private String mUrl;
    /**
     * Not part of equals or hashCode, so the same URL and order under two different abstracts
     * compare equal and hash alike.
     */
    private int mAbstractId;

    public int getAbstractId() {
        return mAbstractId;
    }

    public void setAbstractId(int mAbstractId) {
        this.mAbstractId = mAbstractId;
    }

    public int getOrder() {
        return mOrder;
    }

    public void setOrder(int order) {
        this.mOrder = order;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof Figure))
            return false;

        Figure item = (Figure) obj;

        // Compares only URL and order; two figures whose URL is null and whose order matches
        // compare equal, and hashCode uses the same two fields.
        return new EqualsBuilder()
                .append(mUrl, item.getUrl())
                .append(mOrder, item.getOrder())
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(mUrl)
                .append(mOrder)
                .toHashCode();
    }
}
