package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.models.Tag;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Save all tags in the background
 * <p>
 * {@link App}
 */
class TaskSaveTags extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "TaskSaveTags";

    private final DatabaseUtils mDbHelper;
    private final ArrayList<Tag> mTags;
    private final Gson mGson;

    public TaskSaveTags(ArrayList<Tag> tags) {
        this.mDbHelper = App.getDatabase();
        this.mTags = tags;
        this.mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return storeInBackground(params);
    }

    protected Integer storeInBackground(Void... params) {
        storeData();
        return 1;
    }

    @Override
    public void onPostExecute(Integer success) {
        Log.i("SYNC-LOG","Done saving tags");
        App.getContext().setSyncState("sync_tags", false);
        EventBus.getDefault().post(new CloseDialogEvent());
    }


    private void storeData() {
        ArrayList<Tag> tags = mDbHelper.getAllTag();

        // Local copy used to compare data between local database and server
        ArrayList<Tag> localTagCopy = new ArrayList<>(tags);
        ArrayList<Tag> serverTag = new ArrayList<>(mTags);

        tags.removeAll(serverTag);
        ArrayList<String> localDeference = new ArrayList<>();

        // prepare a complete list of ids to know which to be
        // removed from database
        for (Tag tag : tags) {
            localDeference.add(tag.getTagId() + "");
        }

        // removing already existing data from the temporary copy
        // of server list. rationale is to know which ones are new
        // and needs to be created
        serverTag.removeAll(localTagCopy);

        // Insert data in server list into database
        for (Tag tag : serverTag) {
            if (mDbHelper.isTagExist(tag.getTagId())) {
                mDbHelper.updateTag(tag);
                Log.i(TAG, "Tag with id of " + tag.getTagId() + " updated!");
            } else {
                Log.i(TAG, "Tag with id of " + tag.getTagId() + " created!");
                mDbHelper.createTag(tag);
            }

            // removing tags that exists in both server and
            // local database
            localDeference.remove(tag.getTagId() + "");
        }

        for (String id : localDeference) {
            Log.i(TAG, "Tag with id of " + id + " will be remove from database!");
            mDbHelper.deleteTag(id);
        }
    }
}
