/*
 * Hands one batch of downloaded records to the matching save task. Callers fill a Builder with a
 * list and call save, and Data then starts one AsyncTask to write that list in the background.
 * Only the first non-null list is saved, checked in a fixed order, and any other lists set on the
 * same builder are ignored. The context is passed on only to the message task.
 */
package com.drareren.sofcot2018.tasks;

import android.content.Context;

import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.models.Exhibitor;
import com.drareren.sofcot2018.models.Intervention;
import com.drareren.sofcot2018.models.Message;
import com.drareren.sofcot2018.models.PDFFile;
import com.drareren.sofcot2018.models.Room;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.models.Speaker;
import com.drareren.sofcot2018.models.Tag;

import java.util.ArrayList;

public class Data {

    /**
     * Read only when messages are saved; it is null when the no-argument Builder was used.
     */
    private final Context mContext;
    private final ArrayList<Session> mListSessions;
    private final ArrayList<Room> mListRooms;
    private final ArrayList<Tag> mListTags;
    private final ArrayList<Intervention> mListInterventions;
    private final ArrayList<Chairman> mListChairmen;
    private final ArrayList<Speaker> mListSpeakers;
    private final ArrayList<Exhibitor> mListExhibitors;
    private final ArrayList<Message> mListMessages;
    private final ArrayList<PDFFile> mListPDF;


    /**
     * Lists are stored by reference, not copied, so changes the caller makes to a list before the
     * task runs reach the save task.
     */
    public static class Builder {

        private Context mContext;
        private ArrayList<Session> mListSessions;
        private ArrayList<Room> mListRooms;
        private ArrayList<Tag> mListTags;
        private ArrayList<Intervention> mListInterventions;
        private ArrayList<Chairman> mListChairmen;
        private ArrayList<Speaker> mListSpeakers;
        private ArrayList<Exhibitor> mListExhibitors;
        private ArrayList<Message> mListMessages;
        private ArrayList<PDFFile> mListPDF;

        /**
         * Leaves the context null; a message save started from this builder passes null to
         * TaskSaveMessages.
         */
        public Builder() {
        }

        public Builder(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Each load method replaces any earlier list of the same kind and returns the builder for
         * chaining; passing null clears that kind.
         */
        public Builder loadSessions(ArrayList<Session> sessions) {
            mListSessions = sessions;
            return this;
        }

        public Builder loadRooms(ArrayList<Room> rooms) {
            mListRooms = rooms;
            return this;
        }

        public Builder loadTags(ArrayList<Tag> tags) {
            mListTags = tags;
            return this;
        }

        public Builder loadInterventions(ArrayList<Intervention> interventions) {
            mListInterventions = interventions;
            return this;
        }

        public Builder loadChairmen(ArrayList<Chairman> chairmen) {
            mListChairmen = chairmen;
            return this;
        }

        public Builder loadSpeakers(ArrayList<Speaker> speakers) {
            mListSpeakers = speakers;
            return this;
        }

        public Builder loadExhibitors(ArrayList<Exhibitor> exhibitors) {
            mListExhibitors = exhibitors;
            return this;
        }

        public Builder loadMessages(ArrayList<Message> messages) {
            mListMessages = messages;
            return this;
        }

        public Builder loadPDFFiles(ArrayList<PDFFile> pdfFiles) {
            mListPDF = pdfFiles;
            return this;
        }

        /**
         * Builds a Data instance and starts at most one task; nothing runs when every list is
         * null. The task is started with AsyncTask.execute, so this must be called on the main
         * thread.
         */
        public void save() {
            new Data(this).saveData();
        }

    }

    /**
     * Copies the builder's references, so the builder can be reused without changing this
     * instance's fields, though the lists themselves stay shared.
     */
    private Data(Builder builder) {
        mContext = builder.mContext;
        mListSessions = builder.mListSessions;
        mListRooms = builder.mListRooms;
        mListTags = builder.mListTags;
        mListInterventions = builder.mListInterventions;
        mListChairmen = builder.mListChairmen;
        mListSpeakers = builder.mListSpeakers;
        mListExhibitors = builder.mListExhibitors;
        mListMessages = builder.mListMessages;
        mListPDF = builder.mListPDF;
    }

    private void saveData() {

        // Else-if chain: a builder with both sessions and rooms set saves only the sessions.
        if (mListSessions != null) {
            new TaskSaveSessions(mListSessions).execute();
        } else if (mListRooms != null) {
            new TaskSaveRooms(mListRooms).execute();
        } else if (mListTags != null) {
            new TaskSaveTags(mListTags).execute();
        } else if (mListInterventions != null) {
            new TaskSaveInterventions(mListInterventions).execute();
        } else if (mListChairmen != null) {
            new TaskSaveChairmen(mListChairmen).execute();
        } else if (mListSpeakers != null) {
            new TaskSaveSpeakers(mListSpeakers).execute();
        } else if (mListExhibitors != null) {
            new TaskSaveExhibitors(mListExhibitors).execute();
        } else if (mListMessages != null) {
            // Messages are the only kind whose task also receives the context.
            new TaskSaveMessages(mListMessages, mContext).execute();
        } else if (mListPDF != null) {
            new TaskSavePDFFiles(mListPDF).execute();
        }
    }

}
