/*
 * Receives the sessions, faculties and exhibitors lists that Gson fills from the JSON keys named
 * in the annotations. storeData then hands each list to its own TaskSaveMyVisitItems, together
 * with a kind label. storeData has to run after deserialization, because it reads the parsed
 * lists.
 */
package com.drareren.sofcot2018.models;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.drareren.sofcot2018.tasks.TaskSaveMyVisitItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Class holding the body of the my visits response
 */

public class MyVisitsResponse {

    private static final String TAG = "MyVisitsResponse";

    /**
     * Gson leaves a list null when its key is absent from the JSON, and storeData replaces such
     * nulls.
     */
    @SerializedName("Sessions")
    List<MyVisitsItem> sessions;

    @SerializedName("Faculties")
    List<MyVisitsItem> faculties;

    @SerializedName("Exhibitors")
    List<MyVisitsItem> exhibitors;


    public void storeData() {
        Gson gson = new GsonBuilder().setPrettyPrinting().create();
        // An absent list becomes an empty list rather than null, so the task still receives a list
        // and the log prints [] instead of null.
        if (sessions == null) sessions = new ArrayList<>();
        Log.i (TAG, "storeData mMyVisitsSessions: " + gson.toJson(sessions));
        // The task is started right after logging, and storeData does not wait for any of the
        // three tasks. Each list is passed with its own label: session, faculty or exhibitor.
        new TaskSaveMyVisitItems(sessions, "session").execute();

        if (faculties == null) faculties = new ArrayList<>();
        Log.i (TAG, "storeData mMyVisitsFaculty: " + gson.toJson(faculties));
        new TaskSaveMyVisitItems(faculties, "faculty").execute();

        if (exhibitors == null) exhibitors = new ArrayList<>();
        Log.i (TAG, "storeData mMyVisitsExhibitors: " + gson.toJson(exhibitors));
        new TaskSaveMyVisitItems(exhibitors, "exhibitor").execute();
    }
}
