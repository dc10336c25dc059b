/*
 * Reconciles the locally stored AbstractInfo rows of one class type with a freshly received list,
 * off the main thread. storeData diffs the two lists with ArrayList.removeAll, which relies on the
 * model's equals. Stored rows with no equal in the new list become deletion candidates by id, and
 * new items with no equal stored row are updated or created. When the background work ends, the
 * task sets the sync state for that type to false and posts CloseDialogEvent.
 */
package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.models.abstractModels.AbstractInfo;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskSaveAbstractInfo extends AsyncTask {

    /**
     * Selects which rows are read, checked and deleted, and which sync key is set when the task
     * finishes.
     */
    private final String mClassType;
    private final List<AbstractInfo> mListAbstractInfo;
    private final DatabaseUtils mDbHelper;
    private final Gson mGson;

    private static final String TAG = "TaskSaveAbstractInfo";

    @Override
    protected Object doInBackground(Object[] params) {
        return storeInBackground();
    }

    /**
     * The class extends raw AsyncTask, so the framework calls this Object version. The cast cannot
     * fail because storeInBackground always returns 1, and the call binds to the more specific
     * Integer overload below rather than recursing.
     */
    @Override
    public void onPostExecute(Object result) {
        onPostExecute((Integer) result);
    }

    public TaskSaveAbstractInfo(List<AbstractInfo> listAbstractInfo, String classType) {
        mListAbstractInfo = listAbstractInfo;
        mClassType = classType;
        mDbHelper = App.getDatabase();
        mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    public void onPreExecute() {
        Log.i(TAG, "Start saving AbstractInfo " + mClassType);
    }

    protected Integer storeInBackground(Void... params) {
        storeData();
        return 1;
    }

    public void onPostExecute(Integer result) {

        Log.i("SYNC-LOG", "Done saving AbstractInfo " + mClassType);

        // Only these four type names map to a sync key; any other value sets nothing, but the
        // dialog event is still posted.
        switch (mClassType) {
            case "Theme":
                App.getContext().setSyncState("sync_themes", false);
                break;
            case "SubTheme":
                App.getContext().setSyncState("sync_sub_themes", false);
                break;
            case "Type":
                App.getContext().setSyncState("sync_types", false);
                break;
            case "Category":
                App.getContext().setSyncState("sync_abstract_categories", false);
                break;
        }

        EventBus.getDefault().post(new CloseDialogEvent());
    }

    private void storeData() {

        ArrayList<AbstractInfo> tempListSQL = mDbHelper.getAllAbstractInfo(mClassType);
        ArrayList<AbstractInfo> listJSONLastVersion = new ArrayList<>(mListAbstractInfo);
        ArrayList<AbstractInfo> listSQLLastVersion = new ArrayList<>(tempListSQL);

        // What is left are stored rows with no equal incoming item, which are either removed or
        // changed ones. Example: stored {1,2,3} and incoming {1, changed 2, 4} leave {2,3}.
        tempListSQL.removeAll(listJSONLastVersion);

        ArrayList<String> listIdToBeRemove = new ArrayList<>();

        for (AbstractInfo abstractInfo : tempListSQL) {
            listIdToBeRemove.add(abstractInfo.getId() + "");
        }

        listJSONLastVersion.removeAll(listSQLLastVersion);

        for (AbstractInfo abstractInfo : listJSONLastVersion) {
            if (mDbHelper.isAbstractInfoExist(abstractInfo.getId(), mClassType)) {
                // update
                mDbHelper.updateAbstractInfo(abstractInfo);
                Log.i(TAG, "AbstractInfo with AbstractInfo id of " + abstractInfo.getId() + " updated!");
            } else {
                // The class type is stamped only on items being inserted.
                abstractInfo.setClassType(mClassType);
                mDbHelper.createAbstractInfo(abstractInfo);
                Log.i(TAG, "AbstractInfo with number of " + abstractInfo.getId() + " is for create!");
            }

            // A changed item's old row was queued for deletion by id, and dropping the id here
            // keeps that row. In the example, id 2 is updated and unqueued, so only 3 is deleted.
            listIdToBeRemove.remove(abstractInfo.getId() + "");
        }

        for (String id : listIdToBeRemove) {
            mDbHelper.deleteAbstractInfo(Integer.parseInt(id), mClassType);
            Log.i(TAG, "AbstractInfo with id of " + id + " will be remove from database!");
        }

    }
}
