/*
 * Holds one exhibitor record as a mutable bean, with plain setters and getters over contact,
 * stand, map, type and listing fields, plus per-user fields such as favorite, note, comment,
 * rating, rating sync status and visit flag. The public string constants sit beside the fields as
 * keys, and nothing in the class reads them. Equality and hashing come from Commons Lang builders
 * over the same 23 descriptive fields. The per-user fields and the row id mId therefore never
 * affect whether two instances compare equal.
 */
package com.drareren.sofcot2018.models;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Exhibitor {

    /**
     * These are key strings whose text does not always echo the constant name. For example,
     * LASTNAME is "ContactLastname" and EMAIL is "ContactEmail", so match a key by its value, not
     * by the constant's name.
     */
    public static final String ID = "Id";
    public static final String URL = "Url";
    public static final String EXHIBITOR_ID = "ExhibitorId";
    public static final String FIRM = "Firm";
    public static final String LASTNAME = "ContactLastname";
    public static final String FIRSTNAME = "ContactFirstname";
    public static final String EMAIL = "ContactEmail";
    public static final String ADDRESS = "ContactAddress";
    public static final String ZIP_CODE = "ContactZipCode";
    public static final String CITY = "ContactCity";
    public static final String COUNTRY = "ContactCountry";
    public static final String PHONE = "ContactPhone";
    public static final String STAND_NAME = "StandName";
    public static final String STANDX = "StandX";
    public static final String STANDY = "StandY";
    public static final String MAP_ID = "MapID";
    public static final String LOGO_URL = "LogoUrl";
    public static final String LEGAL_NAME = "LegalName";
    /**
     * From here to IS_MY_VISIT the keys are lower-case, camelCase or snake_case, unlike the
     * capitalised keys above. They line up with the per-user fields: favorite, note, rating, sync
     * status, comment and visit flag.
     */
    public static final String FAVORITE = "favorite";
    public static final String NOTE = "note";
    public static final String RATING = "rating";
    public static final String RATE_SYNC_STATUS = "rateSyncStatus";
    public static final String COMMENT = "comment";
    public static final String IS_MY_VISIT = "is_my_visits";
    public static final String DESCRIPTION = "Description";
    public static final String TYPE = "Type";
    public static final String PARCOURS = "Parcours";
    public static final String TYPE_ORDER = "TypeOrder";
    public static final String TYPE_BACKGROUND_COLOR = "TypeBackgroudColor";
    public static final String TYPE_FOREGROUND_COLOR = "TypeForegroundColor";

    /**
     * mId is separate from mExhibitorId, and only mExhibitorId takes part in equals and hashCode.
     * Two objects with different mId values but identical content are therefore equal.
     */
    private int mId;
    private int mExhibitorId;
    private String mFirm;
    private String mLastname;
    private String mFirstname;
    private String mEmail;
    private String mAddress;
    private String mZipCode;
    private String mCity;
    private String mCountry;
    private String mPhone;
    /**
     * mStantName is the backing field for setStandName and getStandName despite its spelling.
     * equals and hashCode read it directly.
     */
    private String mStantName;
    private String mStandX;
    private String mStandY;
    private String mLogoUrl;
    /**
     * Per-user state starts at 0 or the empty string until a setter runs. A freshly built
     * Exhibitor therefore reads as not favorite and unrated, with an empty note and comment.
     */
    private int mIsFavorite = 0;
    private String mNote = "";
    private String mComment = "";
    private int mRating = 0;
    private int mRatingSyncStatus = 0;
    private String mUrl;
    private String mLegalName;
    private String mType;
    private String mDescription;
    private String mParcours;
    /**
     * Unlike mIsFavorite, mIsMyVisits has no initialiser, so it starts at Java's default of 0.
     */
    private int mIsMyVisits;
    /**
     * These four fields lack the m prefix but are ordinary state, and all four take part in equals
     * and hashCode.
     */
    private int typeOrder;
    private String typeBackgroundColor;
    private String typeForegroundColor;
    private int mapId;

    public void setId(int id) {
        this.mId = id;
    }

    public void setExhibitorId(int exhibitorId) {
        this.mExhibitorId = exhibitorId;
    }

    public void setFirm(String firm) {
        this.mFirm = firm;
    }

    public void setLastname(String lastname) {
        this.mLastname = lastname;
    }

    public void setFirstname(String firstname) {
        this.mFirstname = firstname;
    }

    public void setEmail(String email) {
        this.mEmail = email;
    }

    public void setAddress(String address) {
        this.mAddress = address;
    }

    public void setZipCode(String zipcode) {
        this.mZipCode = zipcode;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public void setStandName(String standName) {
        this.mStantName = standName;
    }

    public void setStandX(String standX) {
        this.mStandX = standX;
    }

    public void setStandY(String standY) {
        this.mStandY = standY;
    }

    /** Logo URL*/
    public void setLogoUrl(String logo_url) {
        this.mLogoUrl = logo_url;
    }

    /** Favorite flag*/
    public void setFavorite(int isFavorite) {
        // The flag is an int, not a boolean, and no range is checked, so any value is stored as
        // given.
        this.mIsFavorite = isFavorite;
    }

    /** Note*/
    public void setNote(String note) {
        // A null note is stored as given, and getNote hides it on read.
        this.mNote = note;
    }

    /** Comment*/
    public void setComment(String comment) {
        this.mComment = comment;
    }

    /** Rating*/
    public void setRating(int rating) {
        this.mRating = rating;
    }

    /** URL*/
    public void setUrl(String url) {
        this.mUrl = url;
    }

    /** Legal name*/
    public void setLegalName(String legalName) {
        this.mLegalName = legalName;
    }

    /** Visit flag*/
    public void setIsMyVisit(int isVisit) {
        this.mIsMyVisits = isVisit;
    }

    /** Type of exhibitor*/
    public void setType(String type) {
        this.mType = type;
    }

    /** Description of exhibitor*/
    public void setDescription(String description) {
        this.mDescription = description;
    }

    /** Exhibitor parcours type*/
    public void setParcours(String parcours) {
        this.mParcours = parcours;
    }

    /** Exhibitor rating sync status*/
    public void setRateSyncStatus(int status) {
        // The matching getter is named getRatingSyncStatus, not getRateSyncStatus.
        this.mRatingSyncStatus = status;
    }

    public int getId() {
        return mId;
    }

    public int getExhibitorId() {
        return mExhibitorId;
    }

    public String getFirm() {
        return mFirm;
    }

    public String getLastname() {
        return mLastname;
    }

    public String getFirstname() {
        return mFirstname;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getZipCode() {
        return mZipCode;
    }

    public String getCity() {
        return mCity;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getStandName() {
        return mStantName;
    }

    public String getStandX() {
        return mStandX;
    }

    public String getStandY() {
        return mStandY;
    }

    /** Logo URL*/
    public String getLogoUrl() {
        return mLogoUrl;
    }

    /** Favorite flag*/
    public int getFavorite() {
        return mIsFavorite;
    }

    /** Note*/
    public String getNote() {
        // Returns the empty string when mNote is null, for example after setNote(null), so callers
        // can concatenate or compare without a null check. getComment has no such guard and can
        // return null.
        return mNote != null? mNote : "";
    }

    /** Comment*/
    public String getComment() {
        return mComment;
    }

    /** Rating*/
    public int getRating() {
        return mRating;
    }

    /** URL*/
    public String getUrl() {
        return mUrl;
    }

    /** Legal name*/
    public String getLegalName() {
        return mLegalName;
    }

    /** Visit flag*/
    public int getIsMyVisit() {
        return mIsMyVisits;
    }

    /** Exhibitor rating sync status*/
    public int getRatingSyncStatus() {
        return mRatingSyncStatus;
    }

    /** Type of exhibitor*/
    public String getType() {
        return mType;
    }

    /** Description of exhibitor*/
    public String getDescription() {
        return mDescription;
    }

    /** Exhibitor parcours type*/
    public String getParcours() {
        return mParcours;
    }

    public int getTypeOrder() {
        return typeOrder;
    }

    public void setTypeOrder(int typeOrder) {
        this.typeOrder = typeOrder;
    }

    public String getTypeBackgroundColor() {
        return typeBackgroundColor;
    }

    public void setTypeBackgroundColor(String typeBackgroundColor) {
        this.typeBackgroundColor = typeBackgroundColor;
    }

    public String getTypeForegroundColor() {
        return typeForegroundColor;
    }

    public void setTypeForegroundColor(String typeForegroundColor) {
        this.typeForegroundColor = typeForegroundColor;
    }

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    @Override
    public boolean equals(Object o) {
        // The same-reference shortcut skips the builder chain.
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and it lets a subclass instance compare equal to an
        // Exhibitor with the same field values.
        if (!(o instanceof Exhibitor)) {
            return false;
        }

        Exhibitor exhibitor = (Exhibitor) o;

        // EqualsBuilder compares the 23 listed fields, using null-aware equality for strings, and
        // stops comparing once one pair differs. mId, favorite, note, comment, rating, rating sync
        // status and visit flag are left out, so changing only those keeps the object equal.
        return new EqualsBuilder()
                .append(mExhibitorId, exhibitor.getExhibitorId())
                .append(mAddress, exhibitor.getAddress())
                .append(mCity, exhibitor.getCity())
                .append(mCountry, exhibitor.getCountry())
                .append(mEmail, exhibitor.getEmail())
                .append(mFirm, exhibitor.getFirm())
                .append(mFirstname, exhibitor.getFirstname())
                .append(mLastname, exhibitor.getLastname())
                .append(mPhone, exhibitor.getPhone())
                .append(mStantName, exhibitor.getStandName())
                .append(mStandX, exhibitor.getStandX())
                .append(mStandY, exhibitor.getStandY())
                .append(mZipCode, exhibitor.getZipCode())
                .append(mLogoUrl, exhibitor.getLogoUrl())
                .append(mUrl, exhibitor.getUrl())
                .append(mLegalName, exhibitor.getLegalName())
                .append(mType, exhibitor.getType())
                .append(mDescription, exhibitor.getDescription())
                .append(mParcours, exhibitor.getParcours())
                .append(typeOrder, exhibitor.getTypeOrder())
                .append(typeBackgroundColor, exhibitor.getTypeBackgroundColor())
                .append(typeForegroundColor, exhibitor.getTypeForegroundColor())
                .append(mapId, exhibitor.getMapId())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, in the same order, so equal objects get
        // the same hash. A field added to one chain must be added to the other, or equal objects
        // may hash differently.
        return new HashCodeBuilder()
                .append(mExhibitorId)
                .append(mAddress)
                .append(mCity)
                .append(mCountry)
                .append(mEmail)
                .append(mFirm)
                .append(mFirstname)
                .append(mLastname)
                .append(mPhone)
                .append(mStantName)
                .append(mStandX)
                .append(mStandY)
                .append(mZipCode)
                .append(mLogoUrl)
                .append(mUrl)
                .append(mLegalName)
                .append(mType)
                .append(mDescription)
                .append(mParcours)
                .append(typeOrder)
                .append(typeBackgroundColor)
                .append(typeForegroundColor)
                .append(mapId)
                .toHashCode();
    }
}
