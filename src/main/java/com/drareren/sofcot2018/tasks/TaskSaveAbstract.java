/*
 * Brings the local abstract table in line with a list fetched from the server, on a background
 * thread. storeData compares the two lists using Abstract equality to find local abstracts the
 * server no longer has, and server abstracts that are new or changed. It then creates, updates or
 * deletes rows along with their co-author and sub-theme links. When it finishes, the UI thread
 * clears the sync_abstracts flag and posts events that close a dialog and refresh the UI.
 */
package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.models.abstractModels.Abstract;
import com.drareren.sofcot2018.models.abstractModels.AuthorItem;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskSaveAbstract extends AsyncTask<Void, Integer, Integer> {

    private static final String TAG = "TaskSaveAbstract";
    private final DatabaseUtils mDbHelper;
    /**
     * Copied before the comparison, so removeAll never changes the caller's list, although
     * co-author items do get their abstract id set.
     */
    private final List<Abstract> mListAbstracts;
    private final Gson mGson;

    public TaskSaveAbstract(List<Abstract> listAbstracts) {
        this.mListAbstracts = listAbstracts;
        mDbHelper = App.getDatabase();

        // Pretty printing only shapes the debug logs of the local and server lists.
        mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    protected void onPreExecute() {
        Log.i(TAG, "Start saving Abstracts");
    }

    @Override
    protected Integer doInBackground(Void... params) {
        storeData();
        // The result is always 1, and onPostExecute ignores it.
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        Log.i("SYNC-LOG" , "Done saving Abstracts");
        // Runs after storeData whether or not any row changed.
        App.getContext().setSyncState("sync_abstracts", false);
        EventBus.getDefault().post(new CloseDialogEvent());
        EventBus.getDefault().post(new UpdateUIEvent());
    }

    private void storeData() {
        // Two copies of the local rows: deletingAbstract stays whole as the reference for the
        // server-side comparison, while localDeference is cut down to the rows that exist only
        // locally.
        List<Abstract> deletingAbstract = new ArrayList<>(mDbHelper.getAllAbstract());
        List<Abstract> localDeference = new ArrayList<>(deletingAbstract);
        List<Abstract> serverDeference = new ArrayList<>(mListAbstracts);

        Log.i(TAG, "localAbstract: "+mGson.toJson(localDeference));
        Log.i(TAG, "serverAbstract: "+mGson.toJson(serverDeference));

        // Relies on Abstract.equals, so an abstract changed on the server also counts as missing
        // and enters the delete list first. Example: local {1,2}, server {2',3}. Here 2' is
        // updated, 3 is created, 2 is taken back off the list, and only 1 is deleted.
        localDeference.removeAll(serverDeference);
        Log.i(TAG, "localDeference: "+mGson.toJson(localDeference));

        // Ids are held as strings so that the remove call in the loop below removes by value, not
        // by index.
        List<String> deleteAbstractId = new ArrayList<>();
        for (Abstract abstraction : localDeference){
            deleteAbstractId.add(""+abstraction.getId());
        }

        // Leaves server abstracts that are new or differ from their stored copy; identical ones
        // are skipped entirely.
        serverDeference.removeAll(deletingAbstract);
        Log.i(TAG, "serverDeference: "+mGson.toJson(serverDeference));

        for (Abstract abstraction : serverDeference) {
            // Existence is checked by id, so a changed abstract is updated in place rather than
            // recreated.
            if (mDbHelper.isAbstractExist(abstraction.getId())) {
                mDbHelper.updateAbstract(abstraction);
                updateAbstractAuthor(abstraction);
                updateAbstractSubTheme(abstraction);
                Log.i(TAG, "Abstract with abstractData id of " + abstraction.getId() + " updated!");
            } else {
                mDbHelper.createAbstract(abstraction);
                saveAbstractAuthor(abstraction);
                saveAbstractSubTheme(abstraction);
                Log.i(TAG, "Abstract with number of " + abstraction.getNumber() + " is for create!");
            }

            // An id the server still has, even in changed form, must survive the delete pass.
            deleteAbstractId.remove(""+abstraction.getId());
        }

        for (String id : deleteAbstractId){
            // Cannot fail to parse, because every entry was built from an integer id.
            int abstractId = Integer.parseInt(id);
            // Removes each abstract held only locally, along with its author links.
            mDbHelper.deleteAbstract(abstractId);
            mDbHelper.deleteAbstractAuthors(abstractId);
            Log.i(TAG, "Abstract with id of "+id+" will be remove from database!");
        }
    }

    private void saveAbstractAuthor(Abstract abstractData) {
        for(AuthorItem item  : abstractData.getCoAuthors()){
            // Each co-author gets the parent id before insert, so the stored row points back to
            // its abstract.
            item.setAbstractId(abstractData.getId());
            mDbHelper.createAuthorItem(item);
            Log.i(TAG, "Abstract relation to authorItem "+item.getId()+" created!");
        }
    }

    private void updateAbstractAuthor(Abstract abstractData) {
        // The same two-way comparison as in storeData, using AuthorItem equality: authors ends up
        // with the new co-authors, and deletingAuthor with stored ones the server dropped.
        // Unchanged authors are left alone.
        List<AuthorItem> deletingAuthor = new ArrayList<>(mDbHelper.getAllAbstractAuthor(abstractData.getId()));

        List<AuthorItem> authors = new ArrayList<>(abstractData.getCoAuthors());
        authors.removeAll(deletingAuthor);
        deletingAuthor.removeAll(abstractData.getCoAuthors());

        for(AuthorItem item  : authors){
            item.setAbstractId(abstractData.getId());
            mDbHelper.createAuthorItem(item);
            Log.i(TAG, "Abstract relation to authorItem "+item.getId()+" created!!");
        }

        for(AuthorItem item  : deletingAuthor){
            Log.i(TAG, "abstractData relation to authorItem "+item+" was remove from server!");
            // The link is removed by abstract id and author id.
            mDbHelper.deleteAuthorItem(abstractData.getId(), item.getId());
        }
    }

    private void saveAbstractSubTheme(Abstract abstractData) {
        for(int item  : abstractData.getSubThemes()){
            mDbHelper.createSubThemeItem(abstractData.getId(), item);
            Log.i(TAG, "Abstract relation to subTheme "+item+" created!");
        }
    }

    private void updateAbstractSubTheme(Abstract abstractData) {

        // Sub-themes are Integer ids, so removeAll compares values. Example: stored [4,7] and
        // server [7,9] create 9 and delete 4.
        List<Integer> deletingSubTheme = new ArrayList<>(mDbHelper.getAllAbstractSubThemes(abstractData.getId()));

        List<Integer> subThemes = new ArrayList<>(abstractData.getSubThemes());
        subThemes.removeAll(deletingSubTheme);
        deletingSubTheme.removeAll(abstractData.getSubThemes());

        for(int item  : subThemes){
            mDbHelper.createSubThemeItem(abstractData.getId(), item);
            Log.i(TAG, "Abstract relation to subTheme "+item+" created!!");
        }

        for(int item  : deletingSubTheme){
            Log.i(TAG, "abstractData relation to subTheme "+item+" was remove from server!");
            mDbHelper.deleteSubThemeItem(abstractData.getId(), item);
        }
    }

}
