/*
 * Holds one session entry in three groups of state. Public fields are filled from JSON through
 * Gson's @SerializedName keys, and the Tag list is one of them. Transient fields are skipped by
 * Gson by default and by the Parcelable wrapper; callers fill them through setters. Most getters
 * return fields as stored, but getRoom, getNote and getLabelThemeSession replace null or the text
 * "null" with an empty string. equals and hashCode cover the same twenty fields, so instances
 * behave consistently as keys in hash collections.
 */
package com.drareren.sofcot2018.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.parceler.Parcel;

/**
 * Session$$Parcelable creates instances through the no-argument constructor and assigns the public
 * fields directly. Those fields must stay visible to it, and that constructor must stay available.
 */
@Parcel
public class Session {

    public static final String ROOT = "Sessions";
    public static final String ID = "Id";
    public static final String SESSION_ID = "SessionId";
    public static final String TYPE_SESSION = "LabelTypeSession";
    public static final String TITLE = "Title";
    public static final String DATE = "Date";
    public static final String START = "Start";
    public static final String FINISH = "Finish";
    public static final String ROOM = "Room";
    public static final String NUMBER = "Number";
    public static final String SUMMARY = "Summary";
    public static final String INTERACTIVE_URL = "InteractiveUrl";
    public static final String FAVORITE = "favorite";
    public static final String NOTE = "note";
    public static final String COMMENT = "comment";
    public static final String ID_CATEGORY_SESSION = "IdCategorySession";
    public static final String ID_THEME_SESSION = "IdThemeSession";
    public static final String LABEL_THEME_SESSION = "LabelThemeSession";
    public static final String LABEL_CATEGORY_SESSION = "LabelCategorySession";
    public static final String BACKGROUND_COLOR = "BackgroundColor";
    public static final String FOREGROUND_COLOR = "ForegroundColor";
    public static final String ID_TYPE_SESSION = "IdTypeSession";

    public static final String LOGO_URL = "LogoUrl";
    /**
     * The JSON key for mOrder is spelled "Ordre"; changing the constant changes which key Gson
     * reads.
     */
    public static final String ORDER = "Ordre";
    public static final String IS_MY_VISIT = "isMyVisit";
    public static final String RATE_SYNC_STATUS = "rateSyncStatus";
    public static final String RATING = "rating";

    /**
     * Object mapper
     */
    @SerializedName(ID)
    public int mId;

    @SerializedName(TYPE_SESSION)
    public String mTypeSession;

    @SerializedName(TITLE)
    public String mTitle;

    @SerializedName(DATE)
    public String mDate;

    @SerializedName(START)
    public String mStart;

    @SerializedName(FINISH)
    public String mFinish;

    @SerializedName(ROOM)
    public String mRoom;

    @SerializedName(NUMBER)
    public String mNumber;

    @SerializedName(SUMMARY)
    public String mSummary;

    @SerializedName(INTERACTIVE_URL)
    public String mInteractiveUrl;

    /**
     * The key is written literally; it matches Tag.ROOT but is not linked to it.
     * Session$$Parcelable parcels each tag, and it keeps null and empty lists apart.
     */
    @SerializedName("Tags")
    public List<Tag> mTags;

    @SerializedName(ORDER)
    public int mOrder;

    /**
     * Transient, so neither Gson nor the parcel carries it; it is set only through setTagIds, yet
     * unlike mTags it takes part in equals and hashCode.
     */
    public transient ArrayList<String> mTagIds;
    
    @SerializedName(ID_CATEGORY_SESSION)
    public int mIdCategorySession;

    @SerializedName(ID_THEME_SESSION)
    public int mIdThemeSession;

    @SerializedName(ID_TYPE_SESSION)
    public int mIdTypeSession;
    
    @SerializedName(LABEL_THEME_SESSION)
    public String mLabelThemeSession;

    @SerializedName(LABEL_CATEGORY_SESSION)
    public String mLabelCategorySession;

    @SerializedName(LOGO_URL)
    public String mLogoUrl;

    @SerializedName(BACKGROUND_COLOR)
    public String backgroundColor;

    @SerializedName(FOREGROUND_COLOR)
    public String foregroundColor;

    /**
     * Database field
     */
    public transient int mSessionId;

    /**
     * Transient like the other user fields below: they start at the shown defaults and still hold
     * them after unparcelling.
     */
    public transient int mIsFavorite = 0;

    /**
     * Starts as an empty string; setNote can still store null, and getNote turns that back into
     * "".
     */
    public transient String mNote = "";

    public transient String mComment = "";

    public transient int mRating = 0;

    /**
     * Has no initializer, so it starts at 0 like the other int fields.
     */
    public transient int mIsMyVisit;

    public transient int mRateSyncStatus = 0;

    public void setId(int id) {
        this.mId = id;
    }

    public void setSessionId(int sessionId) {
        this.mSessionId = sessionId;
    }

    public void setTypeSession(String type) {
        this.mTypeSession = type;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setDate(String date) {
        this.mDate = date;
    }

    public void setStart(String start) {
        this.mStart = start;
    }

    public void setFinish(String finish) {
        this.mFinish = finish;
    }

    public void setRoom(String room) {
        this.mRoom = room;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }

    public void setSummary(String summary) {
        this.mSummary = summary;
    }

    public void setInteractiveUrl(String interactiveUrl) {
        this.mInteractiveUrl = interactiveUrl;
    }

    public void setFavorite(int favorite) {
        this.mIsFavorite = favorite;
    }

    public void setNote(String note) {
        this.mNote = note;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list also change equals and
     * hashCode for this session.
     */
    public void setTagIds(ArrayList<String> tagUids) {
        mTagIds = tagUids;
    }

    public void setComment(String comment) {
        this.mComment = comment;
    }

    public void setRating(int rating) {
        this.mRating = rating;
    }

    public void setIdCategorySession(int mIdCategorySession) {
        this.mIdCategorySession = mIdCategorySession;
    }

    public void setIdTypeSession(int mIdTypeSession) {
        this.mIdTypeSession = mIdTypeSession;
    }

    public void setIdThemeSession(int mIdThemeSession) {
        this.mIdThemeSession = mIdThemeSession;
    }

    public void setLabelCategorySession(String mLabelCategorySession) {
        this.mLabelCategorySession = mLabelCategorySession;
    }

    public void setLabelThemeSession(String mLabelThemeSession) {
        this.mLabelThemeSession = mLabelThemeSession;
    }


    public void setRateSyncStatus(int rateSyncStatus) {
        this.mRateSyncStatus = rateSyncStatus;
    }

    public void setLogoUrl(String logo) {
        this.mLogoUrl = logo;
    }

    public void setOrder(int mOrder) {
        this.mOrder = mOrder;
    }

    public void setIsMyVisit(int isMyVisit) { this.mIsMyVisit = isMyVisit; }

    public int getId() {
        return mId;
    }

    public int getSessionId() {
        return mSessionId;
    }

    public String getTypeSession() {
        return mTypeSession;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDate() {
        return mDate;
    }

    public String getStart() {
        return mStart;
    }

    public String getFinish() {
        return mFinish;
    }

    /**
     * Treats both null and the exact text "null" as no room and returns "". For example, "null"
     * gives "", but "NULL" is returned as is, because equals is case-sensitive.
     */
    public String getRoom() {
        return mRoom != null && !mRoom.equals("null") ? mRoom : "";
    }

    public String getNumber() {
        return mNumber;
    }

    public String getSummary() {
        return mSummary;
    }

    public String getInteractiveUrl() {
        return mInteractiveUrl;
    }

    public int getFavorite() {
        return mIsFavorite;
    }

    /**
     * Gives callers a non-null note even after setNote(null).
     */
    public String getNote() {
        return mNote != null ? mNote : "";
    }

    public ArrayList<String> getTagIds() {
        return mTagIds;
    }

    public String getComment() {
        return mComment;
    }

    public int getRating() {
        return mRating;
    }

    public String getLabelThemeSession() {
       // This check ignores case, so "NULL" or "Null" also give "". An actual null is returned as
       // null, because equalsIgnoreCase(null) is false.
       if("null".equalsIgnoreCase(mLabelThemeSession))
            return  "";
       else
           return mLabelThemeSession;
    }

    public int getIdCategorySession() {
        return mIdCategorySession;
    }

    public String getLabelCategorySession() {
        return mLabelCategorySession;
    }

    public int getIdTypeSession() {
        return mIdTypeSession;
    }

    public int getIdThemeSession() {
        return mIdThemeSession;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public int getOrder() {
        return mOrder;
    }

    public int getIsMyVisit() { return mIsMyVisit; }

    public int getRateSyncStatus() {
        return mRateSyncStatus;
    }

    /**
     * Returns the stored list itself, which is null when the JSON or parcel carried none.
     */
    public List<Tag> getTags() {
        return mTags;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(String foregroundColor) {
        this.foregroundColor = foregroundColor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Session)) return false;
        Session item = (Session) obj;

        // Compares raw fields, not the cleaned getter results: mRoom and mLabelThemeSession are
        // read directly, so a null room and a "null" room differ even though getRoom returns ""
        // for both. mId, mTags and the user fields (favorite, note, comment, rating, visit, sync
        // status) are left out, while the transient mSessionId and mTagIds are included.
        return new EqualsBuilder()
                .append(mSessionId, item.getSessionId())
                .append(mTypeSession, item.getTypeSession())
                .append(mTitle, item.getTitle())
                .append(mDate, item.getDate())
                .append(mStart, item.getStart())
                .append(mFinish, item.getFinish())
                .append(mRoom, item.mRoom)
                .append(mNumber, item.getNumber())
                .append(mSummary, item.getSummary())
                .append(mInteractiveUrl, item.getInteractiveUrl())
                .append(mTagIds, item.getTagIds())
                .append(mIdCategorySession, item.getIdCategorySession())
                .append(mIdThemeSession, item.getIdThemeSession())
                .append(mIdTypeSession, item.getIdTypeSession())
                .append(mLabelCategorySession, item.getLabelCategorySession())
                .append(mLabelThemeSession, item.mLabelThemeSession)
                .append(mLogoUrl, item.getLogoUrl())
                .append(backgroundColor, item.getBackgroundColor())
                .append(foregroundColor, item.getForegroundColor())
                .append(mOrder, item.getOrder())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same twenty fields as equals, so equal sessions hash alike; a field added to
        // one method must go in the other.
        return new HashCodeBuilder()
                .append(mSessionId)
                .append(mTypeSession)
                .append(mTitle)
                .append(mDate)
                .append(mStart)
                .append(mFinish)
                .append(mRoom)
                .append(mNumber)
                .append(mSummary)
                .append(mInteractiveUrl)
                .append(mTagIds)
                .append(mIdCategorySession)
                .append(mIdThemeSession)
                .append(mIdTypeSession)
                .append(mLabelCategorySession)
                .append(mLabelThemeSession)
                .append(mLogoUrl)
                .append(mOrder)
                .append(backgroundColor)
                .append(foregroundColor)
                .toHashCode();
    }
}
