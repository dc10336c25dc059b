/*
 * Plain data holder for one chairman record tied to a session; its fields are mutable and set one
 * by one through setters. The string constants give a key for each field. Equality and hash cover
 * only the descriptive fields (session, quality, names, number, city, country, title, logo). Two
 * records that differ in id, favourite, note, comment, rating, visit flag or sync status still
 * compare equal.
 */
package com.drareren.sofcot2018.models;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Chairman {
  /**
   * Key strings paired with the fields below; their case and spelling vary (Id, favorite,
   * is_my_visits), so they must be copied exactly.
   */
  public static final String ID = "Id";
  public static final String SESSION_ID = "SessionId";
  public static final String QUALITY = "Quality";
  public static final String LASTNAME = "Lastname";
  public static final String FIRSTNAME = "Firstname";
  public static final String NUMBER = "Num";
  public static final String CITY = "City";
  public static final String COUNTRY = "Country";
  public static final String FAVORITE = "favorite";
  public static final String NOTE = "note";
  public static final String COMMENT = "comment";
  public static final String IS_MY_VISIT = "is_my_visits";
  public static final String RATING = "rating";
  public static final String RATE_SYNC_STATUS = "rateSyncStatus";
  public static final String TITLE = "Title";
  public static final String LOGO_URL = "LogoUrl";
  private int mId;
  private int mSessionId;
  private String mQuality;
  private String mLastname;
  private String mFirstname;
  private String mNumber;
  private String mCity;
  private String mCountry;
  /**
   * User-side fields start at neutral values, 0 for the int flags and rating and empty text for
   * note and comment, so a freshly built record has no nulls there.
   */
  private int mIsFavorite = 0;
  private String mNote = "";
  private String mComment = "";
  private int mRating = 0;
  private int mIsMyVisits;
  private int mRateSyncStatus = 0;
  private String mTitle;
  private String mLogoUrl;

  public Chairman() {
  }

  public void setId(int id) {
    mId = id;
  }

  public void setSessionId(int sessionId) {
    mSessionId = sessionId;
  }

  public void setQuality(String quality) {
    mQuality = quality;
  }

  public void setLastname(String lastname) {
    mLastname = lastname;
  }

  public void setFirstname(String firstname) {
    mFirstname = firstname;
  }

  public void setNumber(String number) {
    mNumber = number;
  }

  public void setCity(String city) {
    mCity = city;
  }

  public void setCountry(String country) {
    mCountry = country;
  }

  public void setFavorite(int favorite) {
    mIsFavorite = favorite;
  }

  public void setNote(String note) {
    mNote = note;
  }

  public void setComment(String comment) {
    mComment = comment;
  }

  public void setRating(int rating) {
    mRating = rating;
  }

  public void setTitle(String title) {
    mTitle = title;
  }

  public void setLogoUrl(String logoUrl) {
    mLogoUrl = logoUrl;
  }

  public void setIsMyVisit(int isMine) {
    mIsMyVisits = isMine;
  }

  public void setRateSyncStatus(int status) {
    mRateSyncStatus = status;
  }

  public int getId() {
    return mId;
  }

  public int getSessionId() {
    return mSessionId;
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

  public String getNote() {
    // Falls back to empty text because setNote can store null; getComment has no such guard.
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

  public String getFullName() {
    // Last name first, then first name; a null part appears as the text "null".
    return mLastname + ", " + mFirstname;
  }

  @Override public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Chairman)) {
      return false;
    }

    Chairman chairman = (Chairman) obj;
    // Compares this object's fields against the other's getters; EqualsBuilder treats two null
    // values as equal.
    return new EqualsBuilder().append(mCity, chairman.getCity()).append(mCountry, chairman.getCountry())
        .append(mFirstname, chairman.getFirstname())
        .append(mLastname, chairman.getLastname())
        .append(mQuality, chairman.getQuality())
        .append(mNumber, chairman.getNumber())
        .append(mSessionId, chairman.getSessionId())
        .append(mTitle, chairman.getTitle())
        .append(mLogoUrl, chairman.getLogoUrl())
        .isEquals();
  }

  @Override public int hashCode() {
    // Appends the same fields in the same order as equals, so equal objects get equal hashes;
    // change both methods together.
    return new HashCodeBuilder().append(mCity)
        .append(mCountry)
        .append(mFirstname)
        .append(mLastname)
        .append(mQuality)
        .append(mNumber)
        .append(mSessionId)
        .append(mTitle)
        .append(mLogoUrl)
        .toHashCode();
  }
}
