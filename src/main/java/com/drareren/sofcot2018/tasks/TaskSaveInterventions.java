/*
 * Keeps the stored interventions in step with a received list on a background thread, keyed by
 * intervention id. Stored rows with no equal incoming one are queued for deletion, and incoming
 * ones with no equal stored row are updated or created. Handling an item unqueues its id, so only
 * the remaining ids are deleted last. The task then sets the intervention sync state to false and
 * posts only CloseDialogEvent.
 */
package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.models.Intervention;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class TaskSaveInterventions extends AsyncTask<Void, Void, Integer> {

    private final DatabaseUtils mDbHelper;
    private final Gson mGson;
    private final ArrayList<Intervention> mListInterventions;

    private static final String TAG = "TaskSaveInterventions";

    public TaskSaveInterventions(ArrayList<Intervention> listInterventions) {
        mListInterventions = listInterventions;
        mDbHelper = App.getDatabase();
        mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    public Integer doInBackground(Void... params) {
        storeData();
        return 1;
    }

    @Override
    public void onPostExecute(Integer result) {

        Log.i("SYNC-LOG", "Done saving interventions");
        App.getContext().setSyncState("sync_interventions", false);
        EventBus.getDefault().post(new CloseDialogEvent());
    }

    private void storeData() {
        ArrayList<Intervention> tempListSQL = mDbHelper.getAllInterventions();
        ArrayList<Intervention> listJSONLastVersion = new ArrayList<>(mListInterventions);
        ArrayList<Intervention> listSQLLastVersion = new ArrayList<>(tempListSQL);

        // removeAll relies on Intervention.equals, so items that are equal in both lists are left
        // untouched in the database.
        tempListSQL.removeAll(listJSONLastVersion);

        ArrayList<String> listIdToBeRemove = new ArrayList<>();

        for (Intervention intervention : tempListSQL) {
            listIdToBeRemove.add(intervention.getInterventionId() + "");
        }

        listJSONLastVersion.removeAll(listSQLLastVersion);

        for (Intervention intervention : listJSONLastVersion) {
            // The existence check decides between update and insert, because the diff alone cannot
            // tell a changed row from a new one.
            if (mDbHelper.isInterventionExist(intervention.getInterventionId())) {
                // update
                mDbHelper.updateIntervention(intervention);
                Log.i(TAG, "Intervention with number of " + intervention.getInterventionId() + " updated!");
            } else {
                Log.i(TAG, "Intervention with number of " + intervention.getInterventionId() + " created!");
                mDbHelper.createIntervention(intervention);
            }

            // Removing a string that is not in the list does nothing, so new interventions pass
            // through this line harmlessly.
            listIdToBeRemove.remove(intervention.getInterventionId() + "");
        }

        // Deletion runs after all inserts and updates.
        for (String id : listIdToBeRemove) {
            Log.i(TAG, "Intervention with number of " + id + " will be remove from database!");
            mDbHelper.deleteIntervention(Integer.parseInt(id));
        }
    }
}
