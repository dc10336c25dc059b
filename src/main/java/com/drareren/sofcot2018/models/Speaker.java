/*
 * Holds one speaker's details in private fields reached only through setters and getters. It
 * carries no JSON or parcel annotations, so callers fill it field by field. The constants are key
 * names; IS_MY_VISIT here is "is_my_visits", while Session uses "isMyVisit". Equality covers only
 * descriptive fields and the intervention id, so user state does not affect whether two speakers
 * match.
 */
package com.drareren.sofcot2018.models;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Speaker {

    public static final String ID = "Id";
    public static final String INTERVENTION_ID = "InterventionId";
    public static final String QUALITY = "Quality";
    /**
     * The key for mNumber is "Num", unlike Session.NUMBER, which is "Number".
     */
    public static final String NUMBER = "Num";
    public static final String FIRSTNAME = "Firstname";
    public static final String LASTNAME = "Lastname";
    public static final String CITY = "City";
    public static final String COUNTRY = "Country";
    public static final String FAVORITE = "favorite";
    public static final String NOTE = "note";
    public static final String COMMENT = "comment";
    public static final String TITLE = "Title";
    public static final String LOGO_URL = "LogoUrl";
    public static final String IS_MY_VISIT = "is_my_visits";
    public static final String RATE_SYNC_STATUS = "rateSyncStatus";
    public static final String RATING = "rating";

    private int mId;

    /**
     * A single intervention id per speaker object; SpeakerInterventionPair links a speaker number
     * to such an id.
     */
    private int mInterventionId;

    private String mQuality;

    private String mNumber;

    private String mFirstname;

    private String mLastname;

    private String mCity;

    private String mCountry;

    private String mTitle;

    private String mLogoUrl;

    /**
     * The user-state fields below start at these defaults; mIsMyVisits has no initializer and so
     * starts at 0.
     */
    private int mIsFavorite = 0;

    private String mNote = "";

    private String mComment = "";

    private int mRating = 0;

    private int mIsMyVisits;

    private int mRateSyncStatus = 0;

    public void setId(int id) {
        this.mId = id;
    }

    public void setInterventionId(int interventionId) {
        this.mInterventionId = interventionId;
    }

    public void setQuality(String quality) {
        this.mQuality = quality;
    }

    public void setLastname(String lastname) {
        this.mLastname = lastname;
    }

    public void setFirstname(String firstname) {
        this.mFirstname = firstname;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setFavorite(int isFavorite) {
        this.mIsFavorite = isFavorite;
    }

    /**
     * Accepts null; getNote maps it back to "".
     */
    public void setNote(String note) {
        this.mNote = note;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public void setRating(int rating) {
        this.mRating = rating;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setLogoUrl(String logo) {
        this.mLogoUrl = logo;
    }

    public void setIsMyVisit(int isVisit) {
        this.mIsMyVisits = isVisit;
    }

    public void setRateSyncStatus(int syncStatus) {
        this.mRateSyncStatus = syncStatus;
    }

    public int getId() {
        return mId;
    }

    public int getInterventionId() {
        return mInterventionId;
    }

    public String getQuality() {
        return mQuality;
    }

    public String getLastname() {
        return mLastname;
    }

    public String getFirstname() {
        return mFirstname;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public int getFavorite() {
        return mIsFavorite;
    }

    /**
     * Unlike getComment, this never returns null: a null note comes back as "".
     */
    public String getNote() {
        return mNote != null ? mNote : "";
    }

    public String getComment() {
        return mComment;
    }

    public int getRating() {
        return mRating;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getIsMyVisit() {
        return mIsMyVisits;
    }

    public int getRateSyncStatus() {
        return mRateSyncStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Speaker)) return false;
        Speaker item = (Speaker) obj;
        // Compares nine fields: city, country, first and last name, quality, number, intervention
        // id, title and logo URL. mId is ignored, so records with different ids but the same
        // content are equal. Favorite, note, comment, rating, visit and sync status are ignored as
        // well.
        return new EqualsBuilder()
                .append(mCity, item.getCity())
                .append(mCountry, item.getCountry())
                .append(mFirstname, item.getFirstname())
                .append(mLastname, item.getLastname())
                .append(mQuality, item.getQuality())
                .append(mNumber, item.getNumber())
                .append(mInterventionId, item.getInterventionId())
                .append(mTitle, item.getTitle())
                .append(mLogoUrl, item.getLogoUrl()).isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields as equals, so equal speakers hash alike; keep both lists in
        // step when adding a field.
        return new HashCodeBuilder()
                .append(mCity)
                .append(mCountry)
                .append(mFirstname)
                .append(mLastname)
                .append(mQuality)
                .append(mNumber)
                .append(mInterventionId)
                .append(mTitle)
                .append(mLogoUrl)
                .toHashCode();
    }
}
