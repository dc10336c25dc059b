/*
 * Holds one intervention record as a mutable bean, linked to a session through mSessionId. It
 * carries a title, start and finish strings, an abstract, an interactive URL and an order number.
 * Start and finish are kept as raw strings, with no parsing or validation. Equality and hashing
 * use Commons Lang builders over the same eight fields and leave out the row id mId.
 */
package com.drareren.sofcot2018.models;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class Intervention {

    /**
     * These are key strings, matched by value. ORDER's text is "Ordre" and INTERVENTION_ID's text
     * is "Intervention_id", so they do not echo the constant names.
     */
    public static final String ID = "Id";
    public static final String INTERVENTION_ID = "Intervention_id";
    public static final String SESSION_ID = "SessionId";
    public static final String TITLE = "Title";
    public static final String START = "Start";
    public static final String FINISH = "Finish";
    public static final String ABSTRACT = "Abstract";
    public static final String SUMMARY = "Summary";
    public static final String OBJECTIVES = "Objectives";
    public static final String CONFLICT_INTEREST = "ConflictsInterest";
    public static final String INTERACTIVE_URL = "InteractiveUrl";
    public static final String ORDER = "Ordre";

    /**
     * Like Exhibitor's mId, this id is excluded from equals and hashCode. mInterventionId and the
     * other content fields decide equality instead.
     */
    private int mId;
    private int mInterventionId;
    private int mSessionId;
    private String mTitle;
    private String mStart;
    private String mFinish;
    private String mAbstract;
    private String mSummary;
    private String mObjectives;
    private String mConflictsInterest;
    private String mInteractiveUrl;
    private int mOrder;

    public void setId(int id) {
        this.mId = id;
    }

    public void setInterventionId(int interventionId) {
        this.mInterventionId = interventionId;
    }

    public void setSessionId(int sessionId) {
        this.mSessionId = sessionId;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * The value is stored verbatim. Nothing here checks that start precedes finish or that either
     * follows any format.
     */
    public void setStart(String start) {
        this.mStart = start;
    }

    public void setFinish(String finish) {
        this.mFinish = finish;
    }

    public void setAbstract(String abst) {
        this.mAbstract = abst;
    }

    public void setInteractiveUrl(String interactiveUrl) {
        this.mInteractiveUrl = interactiveUrl;
    }

    /**
     * The order number is stored as given, and negative or duplicate values are accepted.
     */
    public void setOrder(int order) {
        this.mOrder = order;
    }

    public int getId() {
        return mId;
    }

    public int getInterventionId() {
        return mInterventionId;
    }

    public int getSessionId() {
        return mSessionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getStart() {
        return mStart;
    }

    public String getFinish() {
        return mFinish;
    }

    public String getAbstract() {
        return mAbstract;
    }

    public String getInteractiveUrl() {
        return mInteractiveUrl;
    }

    public int getOrder() {
        return mOrder;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Rejects null and any non-Intervention object, while subclass instances can still compare
        // equal.
        if (!(o instanceof Intervention)) {
            return false;
        }

        Intervention intervention = (Intervention) o;

        // Compares eight fields with null-aware equality. Two instances with different mId values
        // but the same intervention id, session, title, times, abstract, URL and order are equal.
        return new EqualsBuilder()
                .append(mInterventionId, intervention.getInterventionId())
                .append(mSessionId, intervention.getSessionId())
                .append(mTitle, intervention.getTitle())
                .append(mStart, intervention.getStart())
                .append(mFinish, intervention.getFinish())
                .append(mAbstract, intervention.getAbstract())
                .append(mInteractiveUrl, intervention.getInteractiveUrl())
                .append(mOrder, intervention.getOrder())
                .isEquals();
    }

    @Override
    public int hashCode() {
        // Mirrors equals field for field and in the same order, so equal instances share a hash
        // code.
        return new HashCodeBuilder()
                .append(mInterventionId)
                .append(mSessionId)
                .append(mTitle)
                .append(mStart)
                .append(mFinish)
                .append(mAbstract)
                .append(mInteractiveUrl)
                .append(mOrder)
                .toHashCode();
    }
}
