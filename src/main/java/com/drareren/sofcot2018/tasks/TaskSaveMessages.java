/*
 * Reconciles the stored messages with a received list in the background and signals when new ones
 * arrived. storeData diffs the lists with removeAll and updates or creates each changed or new
 * message by id. It then calls notifyForNewMessage and deletes the stored messages that are absent
 * from the list. On completion the task sets the message sync state to false and posts
 * CloseDialogEvent and UpdateUIEvent.
 */
package com.drareren.sofcot2018.tasks;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.models.Message;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

class TaskSaveMessages extends AsyncTask<Void, Void, Integer> {

    private final Context mContext;
    private final DatabaseUtils mDbHelper;
    private final Gson mGson;
    private final ArrayList<Message> mListMessages;

    private static final String TAG = "TaskSaveMessages";

    public TaskSaveMessages(ArrayList<Message> list, Context context) {
        mListMessages = list;
        mContext = context;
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

        Log.i("SYNC-LOG", "Done saving Messages");

        App.getContext().setSyncState("sync_messages", false);
        EventBus.getDefault().post(new CloseDialogEvent());
        EventBus.getDefault().post(new UpdateUIEvent());
    }

    private void storeData() {

        ArrayList<Message> tempListSQL = mDbHelper.getAllMessages();
        ArrayList<Message> listJSONLastVersion = new ArrayList<>(mListMessages);
        ArrayList<Message> listSQLLastVersion = new ArrayList<>(tempListSQL);
        // Becomes true once any incoming message is inserted rather than updated.
        boolean hasNewMessage = false;

        tempListSQL.removeAll(listJSONLastVersion);

        ArrayList<String> listIdToBeRemove = new ArrayList<>();

        for (Message message : tempListSQL) {
            listIdToBeRemove.add(message.getId() + "");
        }

        listJSONLastVersion.removeAll(listSQLLastVersion);

        for (Message message : listJSONLastVersion) {
            if (mDbHelper.isMessageExist(message.getId())) {
                // update
                mDbHelper.updateMessage(message);
                Log.i(TAG, "Message with Message id of " + message.getId() + " updated!");
            } else {
                // Either way, this sets the flag to true.
                hasNewMessage = (hasNewMessage) ? hasNewMessage : true;
                mDbHelper.createMessage(message);
                Log.i(TAG, "Message with number of " + message.getId() + " is for create!");
            }

            listIdToBeRemove.remove(message.getId() + "");
        }

        // Called before the deletions, from the background thread, and on every run even when no
        // message is new.
        notifyForNewMessage(hasNewMessage);

        // Example: stored {1,2} and incoming {2,3} queue 1, insert 3 with the flag set, and delete
        // 1 here.
        for (String id : listIdToBeRemove) {
            mDbHelper.deleteMessage(Integer.parseInt(id));
            Log.i(TAG, "Message with id of " + id + " will be remove from database!");
        }

    }

    /**
     * Stores the new-message tag only when a message was inserted, but sends the local
     * push_message_alert broadcast every time, using the context passed to the constructor.
     */
    private void notifyForNewMessage(boolean hasNewMessage) {

        Log.i(TAG, "Broadcasting message has new message " + hasNewMessage);

        if (hasNewMessage) {
            App.storeNewMessageTag(true);
        }

        Intent intent = new Intent("push_message_alert");
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
