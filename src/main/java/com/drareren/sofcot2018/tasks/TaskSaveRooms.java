package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.models.Room;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Save all rooms in the background
 * <p>
 * {@link App}
 */
class TaskSaveRooms extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "TaskSaveRooms";

    private final DatabaseUtils mDbHelper;
    private final ArrayList<Room> mRooms;
    private final Gson mGson;

    public TaskSaveRooms(ArrayList<Room> rooms) {
        this.mDbHelper = App.getDatabase();
        this.mRooms = rooms;
        this.mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return storeInBackground(params);
    }

    protected Integer storeInBackground(Void... params) {
        storeData();
        return 1;
    }

    @Override
    public void onPostExecute(Integer success) {

        App.getContext().setSyncState("sync_rooms", false);
        EventBus.getDefault().post(new CloseDialogEvent());
    }

    private void storeData() {
        ArrayList<Room> rooms = mDbHelper.getAllRooms();

        // Local copy used to compare data between local database and server
        ArrayList<Room> localRoomsCopy = new ArrayList<>(rooms);
        ArrayList<Room> serverRoomsCopy = new ArrayList<>(mRooms);

        rooms.removeAll(serverRoomsCopy);
        ArrayList<String> localDeference = new ArrayList<>();

        // prepare a complete list of ids to know which to be
        // removed from database
        for (Room room : rooms) {
            localDeference.add(room.getId() + "");
        }

        // removing already existing data from the temporary copy
        // of server list. rationale is to know which ones are new
        // and needs to be created
        serverRoomsCopy.removeAll(localRoomsCopy);

        // Insert data in server list into database
        for (Room room : serverRoomsCopy) {
            if (mDbHelper.isRoomExist(room.getId())) {
                mDbHelper.updateRoom(room);
                Log.i(TAG, "Room with id of " + room.getId() + " updated!");
            } else {
                Log.i(TAG, "Room with id of " + room.getId() + " created!");
                mDbHelper.createRoom(room);
            }

            // removing rooms that exists in both server and
            // local database
            localDeference.remove(room.getId() + "");
        }

        for (String id : localDeference) {
            Log.i(TAG, "Room with id of " + id + " will be remove from database!");
            mDbHelper.deleteRoom(id);
        }
    }
}
