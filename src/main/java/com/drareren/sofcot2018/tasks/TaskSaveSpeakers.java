package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.models.Speaker;
import com.drareren.sofcot2018.models.SpeakerInterventionPair;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Save all speakers in the background
 * <p>
 * {@link App}
 */
class TaskSaveSpeakers extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "TaskSaveSpeakers";

    private final DatabaseUtils mDbHelper;
    private final ArrayList<Speaker> mListSpeakers;
    private final Gson mGson;

    public TaskSaveSpeakers(ArrayList<Speaker> listSpeakers) {
        this.mListSpeakers = listSpeakers;

        this.mDbHelper = App.getDatabase();
        this.mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    public Integer doInBackground(Void... params) {
        storeData();
        return 1;
    }

    @Override
    public void onPostExecute(Integer success) {
        Log.i("SYNC-LOG", "Done saving speakers");
        App.getContext().setSyncState("sync_speakers", false);
        EventBus.getDefault().post(new CloseDialogEvent());
        EventBus.getDefault().post(new UpdateUIEvent());
    }


    private void storeData() {
        ArrayList<Speaker> localSpeakers = mDbHelper.getAllSpeakers();

        // Local copy used to compare data between local database and server
        ArrayList<Speaker> localSpeakerCopy = new ArrayList<>(localSpeakers);
        ArrayList<Speaker> serverSpeakers = new ArrayList<>(mListSpeakers);

        localSpeakers.removeAll(serverSpeakers);
        ArrayList<String> localDeference = new ArrayList<>();
        Map<String, SpeakerInterventionPair> cachePair = new HashMap<>();

        // prepare a complete list of ids to know which to be
        // removed from database
        for (Speaker speaker : localSpeakers) {
            String key = speaker.getNumber() + "," + speaker.getInterventionId();
            localDeference.add(key);
            cachePair.put(key, new SpeakerInterventionPair(speaker.getNumber(), speaker.getInterventionId()));
        }

        // removing already existing data from the temporary copy
        // of server list. rationale is to know which ones are new
        // and needs to be created
        serverSpeakers.removeAll(localSpeakerCopy);

        // Insert data in server list into database
        for (Speaker speaker : serverSpeakers) {
            if (mDbHelper.isSpeakerExist(speaker.getNumber(), speaker.getInterventionId())) {
                mDbHelper.updateSpeaker(speaker);
                Log.i(TAG, "Speaker with number of " + speaker.getNumber() + " updated!");
            } else {
                Log.i(TAG, "Speaker with number of " + speaker.getNumber() + " created!");
                mDbHelper.createSpeaker(speaker);
            }

            // removing speakers that exists in both server and
            // local database
            String key = speaker.getNumber() + "," + speaker.getInterventionId();
            localDeference.remove(key);
            cachePair.remove(key);
        }


        for (String key : localDeference) {
            Log.i(TAG, "Speaker with number of " + key + " will be remove from database!");
            SpeakerInterventionPair pair = cachePair.get(key);
            mDbHelper.deleteSpeaker(pair.getSpeakerNumber(), pair.getInterventionId());
        }
    }
}
