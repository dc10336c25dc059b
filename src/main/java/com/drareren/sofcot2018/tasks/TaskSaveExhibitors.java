/*
 * Synchronises the stored exhibitors with a received list in the background. It diffs both lists
 * with removeAll, then applies updates, inserts and deletions keyed on the exhibitor id. On
 * completion it sets the exhibitor sync state to false and posts CloseDialogEvent and
 * UpdateUIEvent.
 */
package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.models.Exhibitor;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class TaskSaveExhibitors extends AsyncTask<Void, Void, Integer> {

    private final DatabaseUtils mDbHelper;
    private final Gson mGson;
    private final ArrayList<Exhibitor> mListExhibitors;

    private static final String TAG = "TaskSaveExhibitors";

    public TaskSaveExhibitors(ArrayList<Exhibitor> listExhibitors) {
        mListExhibitors = listExhibitors;
        mDbHelper = App.getDatabase();
        mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    /**
     * Runs storeData on the worker thread; the constant 1 carries no information to onPostExecute.
     */
    @Override
    public Integer doInBackground(Void... params) {
        storeData();
        return 1;
    }

    @Override
    public void onPostExecute(Integer result) {

        Log.i("SYNC-LOG", "Done saving exhibitors");
        App.getContext().setSyncState("sync_exhibitors", false);
        EventBus.getDefault().post(new CloseDialogEvent());
        EventBus.getDefault().post(new UpdateUIEvent());

    }

    private void storeData() {

        ArrayList<Exhibitor> tempListSQL = mDbHelper.getAllExhibitors();
        ArrayList<Exhibitor> listJSONLastVersion = new ArrayList<>(mListExhibitors);
        ArrayList<Exhibitor> listSQLLastVersion = new ArrayList<>(tempListSQL);

        // Keeps only the stored exhibitors with no equal incoming one. Example: stored {7,8} and
        // incoming {7, changed 8} leave {8}.
        tempListSQL.removeAll(listJSONLastVersion);

        ArrayList<String> listIdToBeRemove = new ArrayList<>();

        for (Exhibitor exhibitor : tempListSQL) {
            listIdToBeRemove.add(exhibitor.getExhibitorId() + "");
        }

        // Keeps only the incoming exhibitors that differ from every stored one; in the example,
        // that is the changed 8.
        listJSONLastVersion.removeAll(listSQLLastVersion);

        for (Exhibitor exhibitor : listJSONLastVersion) {
            if (mDbHelper.isExhibitorExist(exhibitor.getExhibitorId())) {
                // update
                mDbHelper.updateExhibitor(exhibitor);
                Log.i(TAG, "Exhibitor with Exhibitor id of " + exhibitor.getExhibitorId() + " updated!");
            } else {
                mDbHelper.createExhibitor(exhibitor);
                Log.i(TAG, "Exhibitor with number of " + exhibitor.getExhibitorId() + " is for create!");
            }

            // In the example, 8 is updated here and unqueued, so the deletion loop has nothing to
            // do.
            listIdToBeRemove.remove(exhibitor.getExhibitorId() + "");
        }

        // Only stored exhibitors that are absent from the incoming list reach this loop.
        for (String id : listIdToBeRemove) {
            mDbHelper.deleteExhibitor(Integer.parseInt(id));
            Log.i(TAG, "Exhibitor with id of " + id + " will be remove from database!");
        }

    }
}
