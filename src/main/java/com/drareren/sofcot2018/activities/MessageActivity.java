/*
 * Lists stored messages from the app database and keeps the list current. Opening the screen
 * clears the new-message tag and marks every message read, then loads all messages into a
 * MessageAdapter. The list is reloaded from the database on an UpdateUIEvent and whenever the
 * OnNewMessageListener installed in onCreate is notified. Leaving by Back or the back image opens
 * HomeActivity in a fresh task when the app was not active at the time the screen opened.
 */
package com.drareren.sofcot2018.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.MessageAdapter;
import com.drareren.sofcot2018.events.UpdateUIEvent;
import com.drareren.sofcot2018.interfaces.OnNewMessageListener;
import com.drareren.sofcot2018.models.Message;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;

public class MessageActivity extends MainActivity {

    // Vars
    private ArrayList<Message> mMessages;
    private MessageAdapter mAdapter;
    private DatabaseUtils mDbHelper;
    /**
     * Captured once in onCreate from App.isAppActive. When it is false, closePage starts
     * HomeActivity so closing this screen does not leave the user without a screen.
     */
    private boolean mIsAppActiveWhenPushTap = false;

    @Override
    public void onUpdateUIEvent(UpdateUIEvent updateUIEvent) {
        super.onUpdateUIEvent(updateUIEvent);
        // Replaces the adapter's list with a fresh query rather than editing the old one, then
        // redraws every row.
        mMessages = mDbHelper.getAllMessages();
        mAdapter.setItems(mMessages);
        mAdapter.notifyDataSetChanged();
    }

    //region Live Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        // Reset flags
        App.storeNewMessageTag(false);
        // Marking happens before initViews queries the database, so the rows loaded below have
        // already been marked read.
        App.getDatabase().setMessagesToRead();
        // Must be assigned before initViews, which reads mDbHelper to load the first list.
        this.mDbHelper = App.getDatabase();

        configureActionBar(1, this.getString(R.string.messages));
        initViews();
        imageSearch.setVisibility(View.GONE);
        imageNotification.setVisibility(View.GONE);

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                App.setIsOnTransition(true);
                closePage();
                finish();
            }
        });

        // Assigned to the inherited newMessageListener field so new-message notifications reach
        // onNotify below.
        newMessageListener = initMessageListener();
        this.mIsAppActiveWhenPushTap = App.isAppActive();
    }

    //endregion

    //region Override Methods

    @Override
    public void onBackPressed() {
        closePage();
        // closePage runs before the default Back handling, so HomeActivity is started before this
        // activity finishes.
        super.onBackPressed();
    }

    //endregion

    //region UI

    private void initViews() {

        RecyclerView mRVMessages = findViewById(R.id.recyclerview_messages);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mRVMessages.setLayoutManager(llm);

        // Get all messages from the database
        mMessages = this.mDbHelper.getAllMessages();
        mAdapter = new MessageAdapter(mMessages);
        mRVMessages.setAdapter(mAdapter);
    }

    //endregion

    //region Helpers

    private void closePage() {
        if (!this.mIsAppActiveWhenPushTap) {
            Intent homeIntent = new Intent(this, HomeActivity.class);
            // NEW_TASK together with CLEAR_TASK clears the existing task and makes HomeActivity
            // its only screen.
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(homeIntent);
        }
    }

    /**
     * When a new notification is received, reload the list from the database
     * and notify the Adapter there's a change
     *
     * @return OnNewMessageListener
     */
    private OnNewMessageListener initMessageListener() {
        return new OnNewMessageListener() {

            @Override
            public void onNotify(boolean onNotify) {

                // Refills the same list object the adapter was last given, so notifyDataSetChanged
                // sees the new rows; the onNotify argument is not used.
                if (!mMessages.isEmpty()) mMessages.clear();
                App.storeNewMessageTag(false);
                mMessages.addAll(mDbHelper.getAllMessages());
                mAdapter.notifyDataSetChanged();
            }
        };
    }
}
