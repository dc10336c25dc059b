package com.drareren.sofcot2018.tasks;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.events.CloseDialogEvent;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.models.PDFFile;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class TaskSavePDFFiles extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "TaskSavePDFFiles";

    private final DatabaseUtils mDbHelper;
    private final ArrayList<PDFFile> mListPDFFiles;
    private final Gson mGson;

    public TaskSavePDFFiles(ArrayList<PDFFile> listPDFFiles) {
        this.mListPDFFiles = listPDFFiles;

        this.mDbHelper = App.getContext().getDatabase();
        this.mGson = new GsonBuilder().setPrettyPrinting().create();
    }

    @Override
    public Integer doInBackground(Void... params) {
        storeData();
        return 1;
    }

    @Override
    public void onPostExecute(Integer success){
        Log.d("Task","Done saving PDFFiles");
        App.getContext().setSyncState("sync_pdf", false);
        EventBus.getDefault().post(new CloseDialogEvent());
        EventBus.getDefault().post(new UpdateUIEvent());
    }


    private void storeData(){
        ArrayList<PDFFile> localPDFFile = mDbHelper.getAllPDFFiles();

        // Local copy used to compare data between local database and server
        ArrayList<PDFFile> localPDFFileCopy = new ArrayList<PDFFile>(localPDFFile);
        ArrayList<PDFFile> serverPDFFile = new ArrayList<PDFFile>(mListPDFFiles);

        Log.i(TAG,"localPDFFile: "+mGson.toJson(localPDFFile));
        Log.i(TAG,"serverPDFFile: "+mGson.toJson(serverPDFFile));

        localPDFFile.removeAll(serverPDFFile);

        Log.i(TAG,"localDeference: "+mGson.toJson(localPDFFile));

        ArrayList<String> localDeference = new ArrayList<String>();

        // prepare a complete list of ids to know which to be
        // removed from database
        for (PDFFile pdfFile : localPDFFile) {
            localDeference.add(pdfFile.getFileId() + "");
        }

        // removing already existing data from the temporary copy
        // of server list. rationale is to know which ones are new
        // and needs to be created
        serverPDFFile.removeAll(localPDFFileCopy);

        Log.i(TAG,"serverDeference: "+mGson.toJson(serverPDFFile));

        boolean filesForCreate = false; // Set if at least one file is for create

        // Insert data in server list into database
        for (PDFFile pdfFile : serverPDFFile) {
            if(mDbHelper.isPDFFileExist(pdfFile.getFileId())){
                mDbHelper.updatePDFFile(pdfFile);
                Log.i(TAG, "PDFFile with PDFFile id of " + pdfFile.getFileId() + " updated!");
            } else {
                filesForCreate = true;
                mDbHelper.createPDFFile(pdfFile);
                Log.i(TAG, "PDFFile with number of " + pdfFile.getFileId() + " is for create!");
            }

            // removing files that exists in both server and
            // local database
            localDeference.remove("" + pdfFile.getFileId());
        }

        for (String id : localDeference) {
            mDbHelper.deletePDFFile(Integer.parseInt(id));
            Log.i(TAG,"PDFFile with id of "+id+" will be remove from database!");
        }
    }
}
