/*
 * Gson model for a server message carrying an error text and a normal text, read from the ERRORMSG
 * and MSG keys.
 */
package com.drareren.sofcot2018.network.responses;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings ("unused")
public class ResponseMessage {
    @SerializedName ("ERRORMSG")
    private String mErrorMessage;

    @SerializedName ("MSG")
    private String mMessage;

    // An absent key leaves the field null; both getters turn null into an empty string.
    public String getErrorMessage() {
        return mErrorMessage != null ? mErrorMessage : "";
    }

    public String getMessage() {
        return mMessage != null ? mMessage : "";
    }
}
