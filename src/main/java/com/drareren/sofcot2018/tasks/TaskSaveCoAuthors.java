/*
 * Brings the stored co-authors into line with a received author list on a background thread.
 * Stored authors with no equal incoming author are queued for deletion by id. Incoming authors
 * with no equal stored one are updated when their id exists or created otherwise, and each of them
 * unqueues its id. Afterwards the task sets the co-author sync state to false and posts
 * CloseDialogEvent.
 */
package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.models.abstractModels.Author;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskSaveCoAuthors extends AsyncTask {

    private final List<Author> mListAuthors;
    private final DatabaseUtils mDbHelper;
    private final Gson mGson;

    private static final String TAG = "TaskSaveCoAuthors";

    @Override
    protected Object doInBackground(Object[] params) {
        return storeInBackground();
    }

    /**
     * This is the raw AsyncTask hook; it forwards to the Integer overload, and the cast holds
     * because storeInBackground always returns 1.
     */
    @Override
    public void onPostExecute(Object result) {
        onPostExecute((Integer) result);
    }

    public TaskSaveCoAuthors(List<Author> listAuthors) {
        mListAuthors = listAuthors;
        mDbHelper = App.getDatabase();
        mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    public void onPreExecute() {
        Log.i(TAG, "Start saving Authors");
    }

    protected Integer storeInBackground(Void... params) {
        storeData();
        return 1;
    }

    public void onPostExecute(Integer result) {

        Log.i("SYNC-LOG", "Done saving Authors");

        App.getContext().setSyncState("sync_co_authors", false);

        EventBus.getDefault().post(new CloseDialogEvent());
    }

    private void storeData() {

        ArrayList<Author> tempListSQL = mDbHelper.getAllCoAuthors();
        ArrayList<Author> listJSONLastVersion = new ArrayList<>(mListAuthors);
        ArrayList<Author> listSQLLastVersion = new ArrayList<>(tempListSQL);

        // Leaves the stored authors that have no equal in the incoming list, judged by each
        // Author's equals; these are the deletion candidates.
        tempListSQL.removeAll(listJSONLastVersion);

        ArrayList<String> listIdToBeRemove = new ArrayList<>();

        for (Author author : tempListSQL) {
            listIdToBeRemove.add(author.getId() + "");
        }

        listJSONLastVersion.removeAll(listSQLLastVersion);

        for (Author author : listJSONLastVersion) {
            if (mDbHelper.isAuthorExist(author.getId())) {
                // update
                mDbHelper.updateAuthor(author);
                Log.i(TAG, "Author with Author id of " + author.getId() + " updated!");
            } else {
                mDbHelper.createAuthor(author);
                Log.i(TAG, "Author with number of " + author.getId() + " is for create!");
            }

            // An updated author's old version was queued by id in the loop above; removing the id
            // stops the update from being followed by a delete.
            listIdToBeRemove.remove(author.getId() + "");
        }

        for (String id : listIdToBeRemove) {
            // The ids were built from getId() by string concatenation, so parseInt turns them back
            // into the same integers.
            mDbHelper.deleteAuthor(Integer.parseInt(id));
            Log.i(TAG, "Author with id of " + id + " will be remove from database!");
        }

    }
}
