/*
 * Gson model for the ApiService.getSessions payload, holding a list of session entities and a list
 * of tag entities read from the Sessions and Tags keys.
 */
package com.drareren.sofcot2018.network.responses;

import com.google.gson.annotations.SerializedName;
import com.drareren.sofcot2018.database.entities.SessionEntity;
import com.drareren.sofcot2018.database.entities.TagEntity;

import java.util.List;

@SuppressWarnings ("unused")
public class SessionsResponse {

    @SerializedName ("Sessions")
    private List<SessionEntity> mSessions;

    @SerializedName ("Tags")
    private List<TagEntity> mTags;

    // Unlike ResponseMessage, there is no null guard here: a missing key yields null, not an empty
    // list.
    public List<TagEntity> getTags() {
        return mTags;
    }

    public List<SessionEntity> getSessions() {
        return mSessions;
    }
}
