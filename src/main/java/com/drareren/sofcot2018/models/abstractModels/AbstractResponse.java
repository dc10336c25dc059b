/*
 * Top-level reply that Gson fills with six lists: abstracts, co-authors and four AbstractInfo
 * lists. storeData logs each list, replaces a missing list with an empty one and starts a save
 * task for it.
 */
package com.drareren.sofcot2018.models.abstractModels;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.drareren.sofcot2018.tasks.TaskSaveAbstract;
import com.drareren.sofcot2018.tasks.TaskSaveAbstractInfo;
import com.drareren.sofcot2018.tasks.TaskSaveCoAuthors;

import java.util.ArrayList;
import java.util.List;

public class AbstractResponse {
    private static final String TAG = "AbstractResponse";

    @SerializedName("list")
    private List<Abstract> mAbstractList;
    @SerializedName("coauthors")
    private List<Author> mCoAuthors;
    @SerializedName("categories")
    private List<AbstractInfo> mCategories;
    @SerializedName("types")
    private List<AbstractInfo> mTypes;
    @SerializedName("themes")
    private List<AbstractInfo> mThemes;
    @SerializedName("subthemes")
    private List<AbstractInfo> mSubThemes;

    /**
     * Starts tasks in this order: co-authors, categories, types, themes, sub-themes, then
     * abstracts. Each log line comes before the null check, so a list absent from the JSON is
     * logged as "null" yet still passed on as an empty list. The empty list is written back into
     * the field, so a second call logs "[]" for it.
     */
    public void storeData() {
        // Builds a new pretty-printing Gson for each log line, so every list is serialized once
        // just for logging.
        Log.i(TAG, "storeData mCoAuthors: " + new GsonBuilder().setPrettyPrinting().create().toJson(mCoAuthors));
        if (mCoAuthors == null) {
            mCoAuthors = new ArrayList<>();
        }
        new TaskSaveCoAuthors(mCoAuthors).execute();

        Log.i(TAG, "storeData mCategories: " + new GsonBuilder().setPrettyPrinting().create().toJson(mCategories));
        if (mCategories == null) {
            mCategories = new ArrayList<>();
        }
        // The four AbstractInfo lists share one task class and differ only by this second string
        // argument.
        new TaskSaveAbstractInfo(mCategories, "Category").execute();

        Log.i(TAG, "storeData mTypes: " + new GsonBuilder().setPrettyPrinting().create().toJson(mTypes));
        if (mTypes == null) {
            mTypes = new ArrayList<>();
        }
        new TaskSaveAbstractInfo(mTypes, "Type").execute();

        Log.i(TAG, "storeData mThemes: " + new GsonBuilder().setPrettyPrinting().create().toJson(mThemes));
        if (mThemes == null) {
            mThemes = new ArrayList<>();
        }
        new TaskSaveAbstractInfo(mThemes, "Theme").execute();

        Log.i(TAG, "storeData mSubThemes: " + new GsonBuilder().setPrettyPrinting().create().toJson(mSubThemes));
        if (mSubThemes == null) {
            mSubThemes = new ArrayList<>();
        }
        new TaskSaveAbstractInfo(mSubThemes, "SubTheme").execute();

        Log.i(TAG, "storeData mAbstractList: " + new GsonBuilder().setPrettyPrinting().create().toJson(mAbstractList));
        if (mAbstractList == null) {
            mAbstractList = new ArrayList<>();
        }
        new TaskSaveAbstract(mAbstractList).execute();
    }
}
