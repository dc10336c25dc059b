/*
 * Gson model for a login reply holding one int and six strings, each mapped from its JSON key.
 * Every field has a getter and a setter, so the object can be filled by Gson or by hand.
 */
package com.drareren.sofcot2018.network.responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings ("unused")
public class UserLoginResponse {

    // An absent Number key leaves this primitive at 0, so a zero cannot be told apart from a
    // missing value. The string fields fall back to null instead.
    @SerializedName ("Number")
    private int    mNumber;
    @SerializedName ("Firstname")
    private String mFirstName;
    @SerializedName ("Lastname")
    private String mLastName;
    @SerializedName ("Email")
    private String mEmail;
    @SerializedName ("Culture")
    private String mCulture;
    @SerializedName ("SignHash")
    private String mSignHash;
    @SerializedName ("PictureUrl")
    private String mPictureUrl;

    public int getNumber() {
        return mNumber;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getCulture() {
        return mCulture;
    }

    public String getSignHash() {
        return mSignHash;
    }

    public String getPictureUrl() {
        return mPictureUrl;
    }

    // The setters store what they are given with no checks; null is accepted for every string
    // field.
    public void setNumber(final int number) {
        mNumber = number;
    }

    public void setFirstName(final String firstName) {
        mFirstName = firstName;
    }

    public void setLastName(final String lastName) {
        mLastName = lastName;
    }

    public void setEmail(final String email) {
        mEmail = email;
    }

    public void setCulture(final String culture) {
        mCulture = culture;
    }

    public void setSignHash(final String signHash) {
        mSignHash = signHash;
    }

    public void setPictureUrl(final String pictureUrl) {
        mPictureUrl = pictureUrl;
    }
}
