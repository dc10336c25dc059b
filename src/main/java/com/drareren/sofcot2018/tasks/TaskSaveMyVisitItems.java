/*
 * Reconciles the stored my-visits items of one type with a received list on a background thread
 * and keeps each item's my-visit marking in step. Stored items with no equal incoming one are
 * unmarked and then deleted by id. Incoming items with no equal stored one are updated or created
 * and then marked with their notes. When done, the task sets the sync state for the type to false
 * and posts CloseDialogEvent.
 */
package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.models.MyVisitsItem;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskSaveMyVisitItems extends AsyncTask {

    private final List<MyVisitsItem> mListMyVisitsItem;
    private final DatabaseUtils mDbHelper;
    private final Gson mGson;
    /**
     * The type name used to read, check, mark and delete items and to pick the sync key; only
     * session, exhibitor and faculty map to a key.
     */
    private final String mType;

    private static final String TAG = "TaskSaveMyVisitItems";

    @Override
    protected Object doInBackground(Object[] params) {
        return storeInBackground();
    }

    @Override
    public void onPostExecute(Object result) {
        // Raw AsyncTask bridge: it casts the constant 1 from storeInBackground and forwards it to
        // the Integer overload.
        onPostExecute((Integer) result);
    }

    public TaskSaveMyVisitItems(List<MyVisitsItem> listMyVisitsItem, String type) {
        mListMyVisitsItem = listMyVisitsItem;
        mType = type;
        mDbHelper = App.getDatabase();
        mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    public void onPreExecute() {
        Log.i(TAG, "Start saving MyVisitsItem " + mType);
    }

    protected Integer storeInBackground(Void... params) {
        storeData();
        return 1;
    }

    public void onPostExecute(Integer result) {

        Log.i("SYNC-LOG", "Done saving MyVisitsItem " + mType);

        switch (mType) {
            case "session":
                App.getContext().setSyncState("sync_my_visits_sessions", false);
                break;
            case "exhibitor":
                App.getContext().setSyncState("sync_my_visits_exhibitors", false);
                break;
            case "faculty":
                App.getContext().setSyncState("sync_my_visits_faculties", false);
                break;
        }

        EventBus.getDefault().post(new CloseDialogEvent());
    }

    private void storeData() {
        ArrayList<MyVisitsItem> tempListSQL = mDbHelper.getAllMyVisitsItems(mType);
        ArrayList<MyVisitsItem> listJSONLastVersion = new ArrayList<>(mListMyVisitsItem);
        ArrayList<MyVisitsItem> listSQLLastVersion = new ArrayList<>(tempListSQL);

        tempListSQL.removeAll(listJSONLastVersion);

        ArrayList<String> listIdToBeRemove = new ArrayList<>();

        for (MyVisitsItem item : tempListSQL) {
            listIdToBeRemove.add(item.getId() + "");
        }

        listJSONLastVersion.removeAll(listSQLLastVersion);


        for (MyVisitsItem item : listJSONLastVersion) {
            if (mDbHelper.isMyVisitsItemExist(item.getId(), mType)) {
                // update
                mDbHelper.updateMyVisitItem(item);
                // Both branches mark the item with its notes after writing the row, so marking
                // happens whether the item was updated or inserted.
                mDbHelper.setItemAsMyVisit(item.getId(), item.getNotes(), mType);
            } else {
                // The type is stamped only on items being inserted.
                item.setType(mType);
                mDbHelper.createMyVisitsItem(item);
                mDbHelper.setItemAsMyVisit(item.getId(), item.getNotes(), mType);
            }

            listIdToBeRemove.remove(item.getId() + "");
        }

        for (String id : listIdToBeRemove) {
            // Each remaining id is unmarked before its row is deleted, within the same type.
            mDbHelper.removeItemAsMyVisit(Integer.valueOf(id), mType);
            mDbHelper.deleteMyVisitItem(Integer.parseInt(id), mType);
        }

    }
}
