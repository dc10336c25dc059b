/*
 * Brings the local session table in line with a session list from the server, on a background
 * thread, then clears the "sync_sessions" flag and posts close-dialog and update-UI events.
 * storeData compares the two lists with removeAll, which relies on Session.equals. It creates or
 * updates each server session that has no equal local copy and brings its tag links in line with
 * the server. It then deletes local sessions whose ids are not among those changed server
 * sessions.
 */
package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class TaskSaveSessions extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "TaskSaveSessions";

    private final DatabaseUtils mDbHelper;
    private final ArrayList<Session> mListSessions;
    private final Gson mGson;

    public TaskSaveSessions(ArrayList<Session> listSessions) {
        this.mListSessions = listSessions;

        this.mDbHelper = App.getDatabase();
        this.mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    public Integer doInBackground(Void... params) {
        // Always returns 1, and onPostExecute never reads the value.
        storeData();
        return 1;
    }

    @Override
    public void onPostExecute(Integer success) {
        Log.i("SYNC-LOG", "Done saving sessions");
        App.getContext().setSyncState("sync_sessions", false);
        EventBus.getDefault().post(new CloseDialogEvent());
        EventBus.getDefault().post(new UpdateUIEvent());
    }


    private void storeData() {
        ArrayList<Session> localSessions = mDbHelper.getAllSessions();

        // Local copy used to compare data between local database and server
        ArrayList<Session> localSessionsCopy = new ArrayList<Session>(localSessions);
        ArrayList<Session> serverSession = new ArrayList<Session>(mListSessions);

        // What remains here is local sessions that are stale or changed. For example, with local
        // {A1, B1} and server {A1, B2}, where B2 shares B's id but differs, this leaves {B1}, so
        // "B" becomes a deletion candidate until the loop below removes it.
        localSessions.removeAll(serverSession);
        ArrayList<String> localDeference = new ArrayList<String>();

        // prepare a complete list of ids to know which to be
        // removed from database
        for (Session session : localSessions) {
            localDeference.add(session.getSessionId() + "");
        }

        // removing already existing data from the temporary copy
        // of server list. rationale is to know which ones are new
        // and needs to be created
        serverSession.removeAll(localSessionsCopy);

        // Insert data in server list into database
        for (Session session : serverSession) {
            // Existence is checked by id because a changed session fails the equality test yet
            // still has a row in the table.
            if (mDbHelper.isSessionExist(session.getSessionId())) {
                mDbHelper.updateSession(session);
                updateSessionTag(session);
                Log.i(TAG, "Session with session id of " + session.getSessionId() + " updated!");
            } else {
                mDbHelper.createSession(session);
                saveSessionTag(session);
                Log.i(TAG, "Session with number of " + session.getNumber() + " is for create!");
            }

            // removing sessions that exists in both server and
            // local database
            localDeference.remove(session.getSessionId() + "");
        }

        for (String id : localDeference) {
            // Ids were turned into strings when the candidates were listed, so they are parsed
            // back here.
            mDbHelper.deleteSession(Integer.parseInt(id));
            Log.i(TAG, "Session with id of " + id + " will be remove from database!");
        }
    }

    /**
     * Creates one relation for each tag id and is used only for newly created sessions.
     */
    private void saveSessionTag(Session session) {
        for (String tagId : session.getTagIds()) {
            mDbHelper.createSessionTagRelation(session.getSessionId(), tagId);
            Log.i(TAG, "Session relation to tag " + tagId + " created!");
        }
    }

    /**
     * Computes two differences. Server tags that are not in the database are added, and database
     * tags no longer on the server are removed. For example, database {1,2} and server {2,3}
     * create 3 and delete 1.
     */
    private void updateSessionTag(Session session) {
        ArrayList<String> tagIdsFromDb = mDbHelper.getSessionTagIds(session.getSessionId());
        ArrayList<String> tagIdsFromServer = new ArrayList<>(session.getTagIds());

        tagIdsFromServer.removeAll(tagIdsFromDb);
        tagIdsFromDb.removeAll(session.getTagIds());

        // creating tag session relation
        for (String tagId : tagIdsFromServer) {
            mDbHelper.createSessionTagRelation(session.getSessionId(), tagId);
            Log.i(TAG, "Session relation to tag " + tagId + " created!!");
        }

        // removing tag session relation
        for (String tagId : tagIdsFromDb) {
            Log.i(TAG, "session relation to tag " + tagId + " was remove from server!");
            mDbHelper.deleteSessionTag(session.getSessionId(), tagId);
        }
    }
}
