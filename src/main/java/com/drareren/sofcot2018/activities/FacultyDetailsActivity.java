/*
 * Shows one faculty member's profile and their sessions, reading the record from App.getDatabase()
 * by the identifier in the "speaker" extra. The identifier is first looked up as a chairman and,
 * if none is found, as a speaker; mIsSpeaker then picks which of the two models every later method
 * reads and writes. onCreate loads the record and its sessions and then builds the views, and
 * onResume redraws the header from the database. Button taps open evaluation or note dialogs or
 * toggle the favorite flag, and leaving the page can report a list position back to a calling
 * MyVisitsActivity.
 */
package com.drareren.sofcot2018.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.SessionAdapter;
import com.drareren.sofcot2018.dialogs.EvaluateDialog;
import com.drareren.sofcot2018.dialogs.NoteDialog;
import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.models.Speaker;
import com.drareren.sofcot2018.utils.ConstantUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FacultyDetailsActivity extends MainActivity implements View.OnClickListener {

    /**
     * Only one of mChairman and mSpeaker is in use, chosen by mIsSpeaker; mSpeaker stays null when
     * the chairman lookup succeeds.
     */
    private Chairman mChairman;
    private Speaker mSpeaker;
    private Button mButtonEvaluate, mButtonAccessFaculty, mButtonFavorite, mButtonNote, mButtonInteract;
    /**
     * Cleared in onCreate before the first onResume, so every onResume, including the one right
     * after creation, reloads the record and redraws the header.
     */
    private boolean mIsFirstLoad = true;
    /**
     * mChairmanNumber is the raw intent identifier used for both lookups, mParentClassName is the
     * caller's simple class name or "", and mSpeakerName caches "lastname, firstname" for the
     * dialogs.
     */
    private String mChairmanNumber, mParentClassName, mSpeakerName;
    private CircleImageView mCircleImageViewFaculty;
    private TextView mTextViewSpeakerName;
    private List<Session> mSessions;
    private boolean mIsSpeaker = false;
    private SessionAdapter mAdapter;
    private Context mContext;
    /**
     * Position of this person in the caller's list, or -1 when none was passed; it is only
     * forwarded by closeThisPage.
     */
    private int mPosition;
    /**
     * Set by the favorite toggle, true after unfavoriting and false after favoriting, so the last
     * tap decides whether the caller is told to drop the row.
     */
    private boolean mIsRemoveFromMyVisits;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_details);
        mIsFirstLoad = false;
        mChairmanNumber = getIntent().getStringExtra("speaker");
        mChairman = App.getDatabase().getChairman(mChairmanNumber);
        // A null chairman means the identifier is a speaker's; the rest of the class assumes one
        // of the two lookups returned a record.
        if (mChairman == null) {
            mSpeaker = App.getDatabase().getSpeaker(mChairmanNumber);
            mIsSpeaker = true;
        }
        mParentClassName = getIntent().getStringExtra("parent");
        mPosition = getIntent().getIntExtra("position", -1);

        // Normalized to "" so closeThisPage can call equals on it without a null check.
        if (mParentClassName == null) {
            mParentClassName = "";
        }

        // Must run before initViews, which hands mSessions to the adapter.
        getFacultySessions();

        configureActionBar(1, getString(R.string.faculty_details));
        setupViews();
        initViews();

        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A first tap with the end drawer open only closes the drawer. closeThisPage runs
                // before finish so the result is already set when the activity finishes.
                if (drawerLayout.isDrawerOpen(Gravity.END)) {
                    drawerLayout.closeDrawer(Gravity.END);
                } else {
                    App.setIsOnTransition(true);
                    closeThisPage();
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            App.setIsOnTransition(true);
            closeThisPage();
            super.onBackPressed();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Because onCreate already cleared the flag, this runs on every resume, re-reading the
        // record so changes made in the dialogs or in other screens show up on the favorite, note
        // and evaluate buttons.
        if (!mIsFirstLoad) {
            if (mIsSpeaker) {
                mSpeaker = App.getDatabase().getSpeaker(mChairmanNumber);
                initSpeaker();
            } else {
                mChairman = App.getDatabase().getChairman(mChairmanNumber);
                initChairman();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The session screen returns the row position and its new favorite value; both default to
        // -1 when the extra is missing, and refreshView ignores position -1.
        if (requestCode == ConstantUtils.CommonValues.REQUEST_CODE_SESSION) {
            if (resultCode == Activity.RESULT_OK) {
                int position = data.getIntExtra("position", -1);
                int favorite = data.getIntExtra("favorite", -1);
                refreshView(position, favorite);
            }
        }
    }

    /**
     * Edits the cached session in place instead of querying again; e.g. position 2 with favorite 1
     * marks the third row as favorite and redraws the whole list.
     */
    private void refreshView(int position, int favorite) {
        if (position > -1) {
            mSessions.get(position).setFavorite(favorite);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getFacultySessions() {
        String number = (!mIsSpeaker ? mChairman.getNumber() : mSpeaker.getNumber());
        mSessions = App.getDatabase().getSessionsBySpeakerOrChairman(number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_evaluate:
                EvaluateDialog dialog;
                if (!mIsSpeaker) {
                    dialog = EvaluateDialog.newInstance(mChairman.getNumber(), mSpeakerName, "chairman");
                } else {
                    dialog = EvaluateDialog.newInstance(mSpeaker.getNumber(), mSpeakerName, "speaker");
                }
                // removePreviousDialog drops any dialog already showing under the same tag, so
                // repeated taps leave a single instance.
                dialog.show(removePreviousDialog(EvaluateDialog.TAG), EvaluateDialog.TAG);
                break;
            case R.id.button_favorite:
                if (!mIsSpeaker) {
                    // The toggle acts only when the person is not a My Visits entry; such entries
                    // were drawn selected by initChairman and taps leave them unchanged. Otherwise
                    // the button, the model and the database are updated together. Example:
                    // favorite 1 becomes 0, the text turns grey and mIsRemoveFromMyVisits becomes
                    // true.
                    if (mChairman.getIsMyVisit() == 0) {
                        if (mChairman.getFavorite() == 1) {
                            mButtonFavorite.setSelected(false);
                            mChairman.setFavorite(0);
                            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
                            App.getDatabase().setFacultyFavorite(mChairman.getNumber(), 0);
                            mIsRemoveFromMyVisits = true;
                        } else {
                            mButtonFavorite.setSelected(true);
                            mChairman.setFavorite(1);
                            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.white));
                            App.getDatabase().setFacultyFavorite(mChairman.getNumber(), 1);
                            mIsRemoveFromMyVisits = false;
                        }
                    }
                } else {
                    // Same toggle for the speaker model, writing through the same
                    // setFacultyFavorite call.
                    if (mSpeaker.getIsMyVisit() == 0) {
                        if (mSpeaker.getFavorite() == 1) {
                            mButtonFavorite.setSelected(false);
                            mSpeaker.setFavorite(0);
                            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
                            App.getDatabase().setFacultyFavorite(mSpeaker.getNumber(), 0);
                            mIsRemoveFromMyVisits = true;
                        } else {
                            mButtonFavorite.setSelected(true);
                            mSpeaker.setFavorite(1);
                            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.white));
                            App.getDatabase().setFacultyFavorite(mSpeaker.getNumber(), 1);
                            mIsRemoveFromMyVisits = false;
                        }
                    }
                }
                break;
            case R.id.button_note:
                NoteDialog note;
                if (!mIsSpeaker) {
                    note = NoteDialog.newInstance(mChairman.getNumber(), mSpeakerName, "chairman", -1);
                } else {
                    note = NoteDialog.newInstance(mSpeaker.getNumber(), mSpeakerName, "speaker", -1);
                }
                note.setNoteButton((Button) v);
                note.show(removePreviousDialog(NoteDialog.TAG), NoteDialog.TAG);
                break;
        }
    }

    /*
     * Inicialização dos componentes da view.
     */
    private void initViews() {
        // The shared detail layout's topic, room and first control row are hidden here; the
        // evaluate button is hidden as well although it still gets a listener.
        findViewById(R.id.textView_detail_topic).setVisibility(View.GONE);
        findViewById(R.id.textView_detail_room).setVisibility(View.GONE);
        findViewById(R.id.linear_detail_controls_1).setVisibility(View.GONE);
        mCircleImageViewFaculty = findViewById(R.id.circleImageView_detail);
        mTextViewSpeakerName = findViewById(R.id.textView_detail_title);
        mButtonEvaluate = findViewById(R.id.button_evaluate);
        mButtonEvaluate.setOnClickListener(this);
        mButtonEvaluate.setVisibility(View.GONE);
        mButtonFavorite = findViewById(R.id.button_favorite);
        mButtonFavorite.setOnClickListener(this);
        mButtonNote = findViewById(R.id.button_note);
        mButtonNote.setOnClickListener(this);
        mButtonInteract = findViewById(R.id.button_interact);
        mButtonInteract.setOnClickListener(this);
        mButtonAccessFaculty = findViewById(R.id.button_access_faculty);
        mButtonAccessFaculty.setOnClickListener(this);

        // Exibição das informações do palestrante
        if (!mIsSpeaker) {
            initChairman();
        } else {
            initSpeaker();
        }

        // Recycler View
        RecyclerView recyclerViewSession = findViewById(R.id.recyclerview_programs);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewSession.setLayoutManager(layoutManager);
        // The adapter holds the same list object that refreshView later edits, so
        // notifyDataSetChanged picks up the change.
        mAdapter = new SessionAdapter(this, mSessions);
        recyclerViewSession.setAdapter(mAdapter);
    }

    private void closeThisPage() {
        Intent intent = new Intent();
        // A result is set only when the caller is MyVisitsActivity, the last toggle removed the
        // favorite and a position was passed; e.g. position 3 and one unfavorite tap return
        // RESULT_OK with position 3. In every other case no result is set.
        boolean isMyVisitActivity = mParentClassName.equals(MyVisitsActivity.class.getSimpleName());
        if (isMyVisitActivity && mIsRemoveFromMyVisits && mPosition > -1) {
            intent.putExtra("position", mPosition);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    private void initChairman() {
        // Loads the photo into a 200 by 200 box, shows the faculty icon while loading and on
        // error, and caches it on disk.
        Glide.with(this)
                .load(mChairman.getLogoUrl())
                .override(200, 200)
                .fitCenter()
                .placeholder(R.drawable.ic_faculty_details)
                .error(R.drawable.ic_faculty_details)
                .transform(new CircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mCircleImageViewFaculty);

        // Lastname "X" and firstname "Y" give "X, Y", which is also the name passed to the
        // dialogs.
        mSpeakerName = mChairman.getLastname() + ", " + mChairman.getFirstname();
        mTextViewSpeakerName.setText(mSpeakerName);

        // Selected with white text when marked favorite or listed in My Visits, grey otherwise.
        if (mChairman.getFavorite() == 1 || mChairman.getIsMyVisit() == 1) {
            mButtonFavorite.setSelected(true);
            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonFavorite.setSelected(false);
            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }

        if (!mChairman.getNote().isEmpty()) {
            mButtonNote.setSelected(true);
            mButtonNote.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonNote.setSelected(false);
            mButtonNote.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }

        // Counts as evaluated when the rating is above 0 or the comment has non-space text, so
        // rating 0 with comment "  " stays grey.
        if (mChairman.getRating() > 0 || !mChairman.getComment().trim().isEmpty()) {
            mButtonEvaluate.setSelected(true);
            mButtonEvaluate.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonEvaluate.setSelected(false);
            mButtonEvaluate.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
    }

    /**
     * Same image, name and button rules as initChairman, applied to the speaker model.
     */
    private void initSpeaker() {
        Glide.with(this)
                .load(mSpeaker.getLogoUrl())
                .override(200, 200)
                .fitCenter()
                .placeholder(R.drawable.ic_faculty_details)
                .error(R.drawable.ic_faculty_details)
                .transform(new CircleTransform(mContext))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(mCircleImageViewFaculty);

        mSpeakerName = mSpeaker.getLastname() + ", " + mSpeaker.getFirstname();
        mTextViewSpeakerName.setText(mSpeakerName);

        if (mSpeaker.getFavorite() == 1 || mSpeaker.getIsMyVisit() == 1) {
            mButtonFavorite.setSelected(true);
            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonFavorite.setSelected(false);
            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }

        if (!mSpeaker.getNote().isEmpty()) {
            mButtonNote.setSelected(true);
            mButtonNote.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonNote.setSelected(false);
            mButtonNote.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }

        if (mSpeaker.getRating() > 0 || !mSpeaker.getComment().trim().isEmpty()) {
            mButtonEvaluate.setSelected(true);
            mButtonEvaluate.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonEvaluate.setSelected(false);
            mButtonEvaluate.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
    }

    /**
     * Returns an uncommitted transaction that removes any fragment with this tag and is added to
     * the back stack; DialogFragment.show adds the new dialog and commits it.
     */
    private FragmentTransaction removePreviousDialog(String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            transaction.remove(prev);
        }
        transaction.addToBackStack(null);
        return transaction;
    }

    /**
     * Sets the evaluate button's selected state with the same white or grey text colors as
     * initChairman.
     */
    public void setButtonAsSelected(boolean selected) {
        mButtonEvaluate.setSelected(selected);
        if (selected) {
            mButtonEvaluate.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonEvaluate.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
    }

}
