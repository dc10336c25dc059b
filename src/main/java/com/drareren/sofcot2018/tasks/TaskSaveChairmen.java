/*
 * Reconciles stored chairmen with a received list in the background, keyed by the triple of
 * number, session id and quality instead of a single id. Stored rows with no equal incoming
 * chairman are queued for deletion under a comma-joined key. Incoming ones with no equal stored
 * row are updated or created, and each of those unqueues its key. On completion it sets the
 * chairmen sync state to false and posts CloseDialogEvent, then UpdateUIEvent.
 */
package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.models.ChairmanSession;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class TaskSaveChairmen extends AsyncTask<Void, Void, Integer> {

    private final DatabaseUtils mDbHelper;
    private final Gson mGson;
    private final ArrayList<Chairman> mListChairmen;

    private static final String TAG = "TaskSaveChairmen";

    public TaskSaveChairmen(ArrayList<Chairman> listChairmen) {
        mListChairmen = listChairmen;
        mDbHelper = App.getDatabase();
        mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Integer doInBackground(Void... params) {
        storeData();
        return 1;
    }

    @Override
    public void onPostExecute(Integer result) {

        Log.i("SYNC-LOG", "Done saving chairmen");
        App.getContext().setSyncState("sync_chairmen", false);
        EventBus.getDefault().post(new CloseDialogEvent());
        EventBus.getDefault().post(new UpdateUIEvent());
    }

    private void storeData() {

        ArrayList<Chairman> tempListSQL = mDbHelper.getAllChairmenWithoutNotes();
        ArrayList<Chairman> listJSONLastVersion = new ArrayList<>(mListChairmen);
        ArrayList<Chairman> listSQLLastVersion = new ArrayList<>(tempListSQL);

        tempListSQL.removeAll(listJSONLastVersion);

        ArrayList<String> listIdToBeRemove = new ArrayList<>();

        // Maps each queued key back to its three parts, so the deletion loop can call
        // deleteChairman without parsing the string. Example: number 5, session 12 and quality 2
        // give the key "5,12,2".
        Map<String, ChairmanSession> tempChairmanSession = new HashMap<>();

        for (Chairman chairman : tempListSQL) {
            String key = chairman.getNumber() + "," + chairman.getSessionId() + "," + chairman.getQuality();
            listIdToBeRemove.add(key);
            ChairmanSession session = new ChairmanSession(chairman.getNumber(), chairman
                    .getSessionId(), chairman.getQuality());
            tempChairmanSession.put(key, session);
        }

        listJSONLastVersion.removeAll(listSQLLastVersion);

        for (Chairman chairman : listJSONLastVersion) {
            // Existence is checked on the full triple, so the same number in another session or
            // with another quality is a separate row.
            if (mDbHelper.isChairmanExist(chairman.getNumber(), chairman.getSessionId(), chairman.getQuality())) {
                // update
                mDbHelper.updateChairman(chairman);
                Log.i(TAG, "Chairmen with number of " + chairman.getNumber() + " and session id of " + chairman
                        .getSessionId() + " updated!");
            } else {
                // create
                Log.i(TAG, "Chairmen with number of " + chairman.getNumber() + " and session id of " + chairman
                        .getSessionId() + " created!");
                mDbHelper.createChairmen(chairman);
            }
            // The key must be built exactly as in the queueing loop, or a changed chairman's old
            // row would still be deleted after its update.
            String key = chairman.getNumber() + "," + chairman.getSessionId() + "," + chairman.getQuality();
            listIdToBeRemove.remove(key);
            tempChairmanSession.remove(key);
        }


        // Each remaining key was put into both the list and the map together and removed from both
        // together, so the map lookup finds a session for it.
        for (String id : listIdToBeRemove) {

            Log.i(TAG, "Chairmen with number of " + id + " will be remove from database!");
            ChairmanSession session = tempChairmanSession.get(id);
            mDbHelper.deleteChairman(session.getChairmanNumber(), session.getSessionId(), session.getQuality());
        }
    }
}
