/*
 * A plain mutable pair linking a speaker's number string to an intervention id, both set in the
 * constructor and changeable through setters. It defines no equals or hashCode, so two pairs with
 * the same values stay distinct in sets and maps.
 */
package com.drareren.sofcot2018.models;

public class SpeakerInterventionPair {

    private String mSpeakerNumber;

    private int mInterventionId;

    public SpeakerInterventionPair(String speakerNumber, int interventionId) {
        mSpeakerNumber = speakerNumber;
        mInterventionId = interventionId;
    }

    public String getSpeakerNumber() {
        return mSpeakerNumber;
    }

    public void setSpeakerNumber(String mSpeakerNumber) {
        this.mSpeakerNumber = mSpeakerNumber;
    }

    public int getInterventionId() {
        return mInterventionId;
    }

    public void setInterventionId(int mInterventionId) {
        this.mInterventionId = mInterventionId;
    }
}
