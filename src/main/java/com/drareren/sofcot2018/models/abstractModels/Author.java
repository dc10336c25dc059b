/*
 * Gson model of an abstract's author. The SerializedName keys map the JSON fields onto seven
 * private fields, and the accessors read and write them. equals and hashCode both use all seven
 * fields, so two authors match only when every field matches.
 */
package com.drareren.sofcot2018.models.abstractModels;

import com.google.gson.annotations.SerializedName;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Author {
    /**
     * Gson fills these fields by reflection using the annotated keys, so the keys, not the Java
     * names, must match the JSON; a key missing from the JSON leaves the field at 0 or null.
     */
    @SerializedName("Id")
    private int mId;
    @SerializedName("Firstname")
    private String mFirstName;
    @SerializedName("Lastname")
    private String mLastName;
    @SerializedName("Email")
    private String mEmail;
    @SerializedName("Affiliation")
    private String mAffiliation;
    @SerializedName("City")
    private String mCity;
    @SerializedName("Country")
    private String mCountry;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public String getAffiliation() {
        return mAffiliation;
    }

    public void setAffiliation(String affiliation) {
        this.mAffiliation = affiliation;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only to another Author, including a subclass instance, since instanceof accepts
        // those. The id and the six strings must all match; EqualsBuilder compares the strings
        // with equals and treats two nulls as equal, so two authors that lack the same field still
        // match.
        if (this == obj)
            return true;
        if (!(obj instanceof Author))
            return false;

        Author item = (Author) obj;

        return new EqualsBuilder()
                .append(mId, item.getId())
                .append(mFirstName, item.getFirstName())
                .append(mLastName, item.getLastName())
                .append(mEmail, item.getEmail())
                .append(mAffiliation, item.getAffiliation())
                .append(mCity, item.getCity())
                .append(mCountry, item.getCountry())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Appends the same seven fields in the same order as equals, which keeps equal authors at
        // equal hashes; a field added to one method must go into the other, or equal authors can
        // fall into different buckets of a HashSet or HashMap.
        return new HashCodeBuilder()
                .append(mId)
                .append(mFirstName)
                .append(mLastName)
                .append(mEmail)
                .append(mAffiliation)
                .append(mCity)
                .append(mCountry)
                .toHashCode();
    }
}
