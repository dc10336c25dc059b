/*
 * Gson model for the payload of ApiService.getReference: five strings, each read from a
 * capitalised JSON key through @SerializedName and exposed only through getters.
 */
package com.drareren.sofcot2018.network.responses;

import com.google.gson.annotations.SerializedName;

/**
 * Gson sets the fields through reflection, so no setters are needed. A key absent from the JSON
 * leaves its field null, and the matching getter returns null.
 */
@SuppressWarnings ("unused")
public class ReferenceResponse {

    @SerializedName ("Sessions")
    private String sessions;

    @SerializedName ("Exhibitors")
    private String exhibitors;

    @SerializedName ("Interventions")
    private String interventions;

    @SerializedName ("Chairmen")
    private String chairmen;

    @SerializedName ("SecondSplash")
    private String secondSplash;

    public String getSessions() {
        return sessions;
    }

    public String getExhibitors() {
        return exhibitors;
    }

    public String getInterventions() {
        return interventions;
    }

    public String getChairmen() {
        return chairmen;
    }

    public String getSecondSplash() {
        return secondSplash;
    }
}
