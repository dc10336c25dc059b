/*
 * Shows one program session read from the local database by the id in the launching intent. The
 * screen holds the session logo, title, theme and type, summary, date and time, a list of chairmen
 * whose names open their faculty page, the session's interventions, and action buttons. onCreate
 * finds the views, renders the details and then the button states; onResume reloads the session
 * and redraws only the buttons. renderDetails must run renderChairmen before
 * determineUserIsFaculty and hideDetailsControls, because the chairman loop sets the flag that
 * decides whether the faculty-access button is shown. On leaving, closeThisPage puts the list
 * position and favorite state in the result for the parent screens it knows.
 */
package com.drareren.sofcot2018.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.MainActivity;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.adapters.SessionDetailsAdapter;
import com.drareren.sofcot2018.dialogs.EvaluateDialog;
import com.drareren.sofcot2018.dialogs.NoteDialog;
import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.models.ClickableSet;
import com.drareren.sofcot2018.models.Intervention;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.ConversionUtils;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public class ProgramDetailActivity extends MainActivity {

    private Session mSession;
    private DatabaseUtils mDbHelper;
    /**
     * Session id from the "session" extra, -1 when absent; reused to reload the session on resume,
     * in the moderator-access URL and in the visits request.
     */
    private int mSessionId;
    /**
     * Position of this session in the caller's list, from the "position" extra; handed back
     * unchanged in the result so the caller can update that row.
     */
    private int mPosition;

    private Button mButtonFavorite;
    private Button mButtonNote;
    private Button mButtonEvaluate;
    private Button mButtonInteract;
    private Button mButtonAccessFaculty;

    private TextView mTextViewTitle;
    private TextView mTextViewType;
    private TextView mTextViewRoom;
    private TextView mTextViewSummary;
    private TextView mTextViewDateTime;
    private TextView mTextViewModSpeakers;
    private TextView mTextViewOrgSpeakers;
    private TextView mTextViewPresSpeakers;

    private ImageView mImageViewDetail;

    /**
     * Simple class name of the launching screen from the "parent" extra, empty when absent;
     * closeThisPage compares it with known class names to decide what result to return.
     */
    private String mParentClassName = "";
    private String mUserSignHash;
    /**
     * Set when the favorite button removes the stored favorite, cleared when it adds it; makes
     * closeThisPage return a result to the visits screen and is sent, negated, with the visits
     * request.
     */
    private boolean mIsRemoveFromMyVisits = false;
    private boolean mIsFirstLoad = true;
    /**
     * Set by renderChairmen when a chairman's number equals the user's number; read by
     * determineUserIsFaculty.
     */
    private boolean mIsUserAChairman = false;

    /**
     * User number from App's user info, compared in decimal string form with each chairman's
     * number.
     */
    private int mUserNumber;
    // Displayed chairman name -> ClickableSet(name, faculty number, span start, span end)
    private HashMap<String, ClickableSet> mClickableNamePair;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_programme_detail);
        // Cleared here already, so the onResume that follows this onCreate also reloads the
        // session and redraws the buttons.
        mIsFirstLoad = false;

        mDbHelper = App.getDatabase();
        mSessionId = getIntent().getIntExtra("session", -1);
        // Loaded before initViews and renderDetails, which both read mSession.
        mSession = mDbHelper.getSession(mSessionId);
        mParentClassName = getIntent().getStringExtra("parent");
        if (mParentClassName == null) {
            mParentClassName = "";
        }
        mUserNumber = App.getUserInfo().getNumber();
        mUserSignHash = App.getUserInfo().getSignHash();

        mPosition = getIntent().getIntExtra("position", -1);

        configureActionBar(1, getString(R.string.program_details));
        initViews();
        setupViews();
        renderDetails();
        // Button states come last, after renderDetails has set the visibility of the control row.
        renderButtonStates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the database on every return to the screen, so favorite, note and
        // evaluation values stored while another screen was on top show in the buttons; the text
        // details are not redrawn.
        if (!mIsFirstLoad) {
            mSession = mDbHelper.getSession(mSessionId);
            renderButtonStates();
        }
    }

    private void initViews() {
        // The detail header shows the square logo image and hides the round one.
        findViewById(R.id.circleImageView_detail).setVisibility(View.INVISIBLE);
        mImageViewDetail = findViewById(R.id.imageView_detail);
        mImageViewDetail.setVisibility(View.VISIBLE);
        try {
            // Glide loads the session logo scaled to fit 200 by 200, with a white placeholder
            // while loading and the generic program icon on failure.
            Glide.with(this)
                    .load(mSession.getLogoUrl())
                    .override(200, 200)
                    .fitCenter()
                    .placeholder(R.color.white)
                    .error(R.drawable.ic_program_details)
                    .into(mImageViewDetail);
        } catch (Exception e) {
            mSession.getLogoUrl();
        }

        mTextViewSummary = findViewById(R.id.textView_summary);
        mTextViewType = findViewById(R.id.textView_detail_topic);
        mTextViewTitle = findViewById(R.id.textView_detail_title);
        mTextViewRoom = findViewById(R.id.textView_detail_room);
        mTextViewDateTime = findViewById(R.id.textView_date_time);
        mTextViewModSpeakers = findViewById(R.id.textView_speakers_mod);
        mTextViewOrgSpeakers = findViewById(R.id.textView_speakers_org);
        mTextViewPresSpeakers = findViewById(R.id.textView_speakers_pres);

        mButtonFavorite = findViewById(R.id.button_favorite);
        mButtonNote = findViewById(R.id.button_note);
        mButtonEvaluate = findViewById(R.id.button_evaluate);
        mButtonInteract = findViewById(R.id.button_interact);
        mButtonAccessFaculty = findViewById(R.id.button_access_faculty);
        // Starts invisible; determineUserIsFaculty shows it only when the user is a chairman of
        // this session.
        mButtonAccessFaculty.setVisibility(View.INVISIBLE);

        mButtonInteract.setText(R.string.vote);
        // The evaluate button is removed from the layout here; renderButtonStates and
        // setButtonAsSelected still style it.
        mButtonEvaluate.setVisibility(View.GONE);

        // One shared listener dispatches on the view id for all buttons and the action bar back
        // image.
        mButtonFavorite.setOnClickListener(onclickProgDetail);
        mButtonNote.setOnClickListener(onclickProgDetail);
        mButtonEvaluate.setOnClickListener(onclickProgDetail);
        mButtonInteract.setOnClickListener(onclickProgDetail);
        mButtonAccessFaculty.setOnClickListener(onclickProgDetail);
        imageBack.setOnClickListener(onclickProgDetail);

        final RecyclerView mRecyclerView = findViewById(R.id.recyclerView_programme_details);
        final LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With nested scrolling off, the list scrolls together with the surrounding detail
        // content.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Interventions are queried once here, by the session's own id, and are not reloaded in
        // onResume.
        final ArrayList<Intervention> items = mDbHelper.getInterventionsBySession(mSession.getSessionId());
        mRecyclerView.setAdapter(new SessionDetailsAdapter(this, items, getSupportFragmentManager()));
    }

    private void renderDetails() {
        mTextViewTitle.setText(mSession.getTitle());

        // Collects the theme label and the session type, each only when present, to show them on
        // separate lines.
        final ArrayList<String> typeTopicInfo = new ArrayList<>();
        if (!TextUtils.isEmpty(mSession.getLabelThemeSession())) {
            typeTopicInfo.add(mSession.getLabelThemeSession());
        }

        // Overwritten below by the joined text.
        mTextViewType.setText(mSession.getLabelThemeSession());
        // The literal text "null" counts as a missing type.
        if (mSession.getTypeSession() != null
                && !mSession.getTypeSession().equalsIgnoreCase("null")
                && !mSession.getTypeSession().isEmpty()) {
            typeTopicInfo.add(mSession.getTypeSession());
        }

        // Example: theme "Knee" and type "Symposium" give "Knee\nSymposium"; with only the theme,
        // just "Knee".
        final String typeTopicStr = StringUtils.join(typeTopicInfo, "\n");
        mTextViewType.setText(typeTopicStr);

        mTextViewRoom.setText(mSession.getRoom());

        // A summary equal to "null" also hides the field.
        if (!mSession.getSummary().isEmpty() && !mSession.getSummary().equals("null")) {
            mTextViewSummary.setText(mSession.getSummary());
        } else {
            mTextViewSummary.setVisibility(View.GONE);
        }

        final String dateStr = ConversionUtils.convertToTabDateFormat(mSession.getDate());
        // Times use "h" instead of ":", so start "14:30" and finish "16:00" become "14h30 - 16h00"
        // under the formatted date.
        mTextViewDateTime.setText(String.format("%s\n%s - %s",
                dateStr, mSession.getStart().replace(":", "h"), mSession.getFinish().replace(":", "h")));
        // The room is repeated under the time when its text is not blank.
        if (!mTextViewRoom.getText().toString().trim().isEmpty()) {
            mTextViewDateTime.setText(mTextViewDateTime.getText().toString() + "\n" + mSession.getRoom());
        }

        renderChairmen();

        // The interact button becomes INVISIBLE, not GONE, when the session has no interactive
        // URL; hideDetailsControls tests for exactly INVISIBLE.
        hideLayoutIfNotNeeded(mButtonInteract, mSession.getInteractiveUrl());
        // Must follow renderChairmen, which sets mIsUserAChairman.
        determineUserIsFaculty();
        // Needs both button visibilities set by the two calls before it.
        hideDetailsControls();
        hideLayoutIfNotNeeded();
    }

    /**
     * Builds one string grouping chairmen by quality, records where each name sits in it, and puts
     * a clickable span on each name that opens that chairman's faculty page.
     */
    private void renderChairmen() {
        // With no qualities the moderator text view is hidden and no map is built.
        ArrayList<String> qualities = mDbHelper.getSessionChairmenQualities(mSession.getSessionId());
        Log.i("DetailLogs", "qualities:: " + qualities);
        if (qualities.size() > 0) {
            Log.i("DetailLogs", "(qualities.size() > 0) " + (qualities.size() > 0) + " " + qualities);
            mClickableNamePair = new HashMap<>();
            String chairmenStringList = "";
            Log.i("DetailLogs", "chairmenStringList " + chairmenStringList);
            // Grows by one space per chairman so that equal names get distinct map keys
            String namePrefix = "";

            for (String quality : qualities) {
                ArrayList<Chairman> chairmanList = mDbHelper.getSessionChairmenWithQuality(mSession.getSessionId(), quality);
                if (!chairmanList.isEmpty()){
                    String chairmanQuality = "";
                    // A blank or "null" quality gives no label, so the names follow the group
                    // separator directly.
                    if (!quality.isEmpty() && !quality.equals("null")) {
                        chairmanQuality = "" + quality + " : ";
                    }

                    // The blank line between groups is added only once some chairman has been
                    // written, because the prefix stays empty until then.
                    if (!namePrefix.equalsIgnoreCase("")) {
                        chairmenStringList += "\n\n";
                    }
                    chairmenStringList += chairmanQuality;
                    Log.i("DetailLogs", "chairmanQuality " + chairmanQuality);
                    int subIndex = 0;

                    for (Chairman _chairman : chairmanList){
                        ++subIndex;
                        // Chairman numbers are strings, so the user number is compared in its
                        // decimal form.
                        if (_chairman.getNumber().equals(Integer.toString(mUserNumber)) && !mIsUserAChairman){
                            mIsUserAChairman = true;
                        }

                        // The start offset is taken before appending, so the span covers the whole
                        // key, including its leading spaces.
                        final int startIndex = (chairmenStringList.isEmpty() ? 0 : chairmenStringList.length());
                        final String placeOfRegistrationCountry = _chairman.getCity().isEmpty() ?
                                "" : " (" + _chairman.getCity() + ")";
                        // Example: after "Moderator : " (length 12), Doe John from Paris gives
                        // "Doe John  (Paris)" with span 12 to 29, then ", "; the next chairman,
                        // Roe Ann with no city, gets the prefix " " and becomes " Roe Ann " with
                        // span 31 to 40.
                        final String chairmanName = namePrefix + _chairman.getLastname() + " " + _chairman.getFirstname() + " " +
                                placeOfRegistrationCountry;
                        chairmenStringList += chairmanName;
                        final int endIndex = chairmenStringList.length();
                        // Commas only separate names within the same quality; the last name gets
                        // none.
                        if (subIndex<chairmanList.size()) {
                            chairmenStringList += ", ";
                        }

                        ClickableSet clickableSet = new ClickableSet(chairmanName, _chairman.getNumber(),startIndex,endIndex);
                        // Keyed by the displayed text, which is exactly the spanned substring read
                        // back on click.
                        mClickableNamePair.put(chairmanName, clickableSet);
                        namePrefix += " ";
                    }
                }
                Log.i("DetailSizeLogs", "mClickableNamePair.size() [" + mClickableNamePair.size() +"]");
                Log.i("DetailSizeLogs", "qualities.size() [" + qualities.size() +"]");
            }
            Log.i("DetailDebug", "qualities " + qualities);
            // Built after the loop, when all recorded offsets refer to the final string.
            SpannableString spannableString = new SpannableString(chairmenStringList);
            Log.i("DetailLogs", "chairmenStringList-FINAL ["+chairmenStringList+"]" );
            Log.i("DetailLogs", "spannableString ["+spannableString+"]" );
            if(!mClickableNamePair.isEmpty()){
                Log.i("DetailLogs", "mClickableNamePair.values() ["+mClickableNamePair.values()+"]" );
                // Every entry gets its own span; the span object itself does not hold the faculty
                // number.
                for (ClickableSet clickableSet : mClickableNamePair.values()) {
                    ClickableSpan clickableSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if(view instanceof TextView){
                                    TextView textView = (TextView) view;
                                    Spanned spans = (Spanned) textView.getText();
                                    // The span looks up its own bounds in the shown text, so it
                                    // recovers the map key without capturing the loop variable.
                                    int indexStart = spans.getSpanStart(this);
                                    int indexEnd = spans.getSpanEnd(this);

                                    String spansText = textView.getText().toString();
                                    String chairman = spansText.substring(indexStart,indexEnd);
                                    Log.i("DetailSpanLogs", "chairman [" + chairman +"]" );

                                    // A missing key makes the next line throw, and the catch below
                                    // only logs it.
                                    ClickableSet clickableSet = mClickableNamePair.get(chairman);
                                    String facultyNumber = clickableSet.getDataTag();
                                    Log.i("DetailSpanLogs", "facultyNumber [" + facultyNumber +"]" );
                                    Log.i("DetailDebug", "onClick facultyNumber " + facultyNumber);
                                    openFacultyDetails(facultyNumber);
                                }
                            } catch (Exception ignored) {
                                Log.i("DetailSpanLogs", "ignore " + ignored );
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Keeps the link colour from the paint but draws the names without an
                            // underline.
                            ds.setUnderlineText(false);
                        }
                    };

                    spannableString.setSpan(clickableSpan, clickableSet.getStartSpan(), clickableSet.getEndSpan(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            mTextViewModSpeakers.setVisibility(View.VISIBLE);
            for (int k=0;k<spannableString.length();k++) {
                Log.i("DetailSpanLogs", "spannableString.length() [" + k +"][" + spannableString.charAt(k) + "]");
            }
            mTextViewModSpeakers.setText(spannableString);
            // LinkMovementMethod is needed for the text view to pass taps to the ClickableSpan.
            mTextViewModSpeakers.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            mTextViewModSpeakers.setVisibility(View.GONE);
        }
        // The organizer and presenter views are always hidden.
        mTextViewOrgSpeakers.setVisibility(View.GONE);
        mTextViewPresSpeakers.setVisibility(View.GONE);
    }

    private final View.OnClickListener onclickProgDetail = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imageView_action_bar_back:
                    // Back first closes an open end-side drawer; only otherwise does it set the
                    // result and finish.
                    if (drawerLayout.isDrawerOpen(Gravity.END)) {
                        drawerLayout.closeDrawer(Gravity.END);
                    } else {
                        App.setIsOnTransition(true);
                        closeThisPage();
                        finish();
                    }
                    break;
                case R.id.button_favorite:
                    // Sessions flagged as a visit keep their favorite value; for them only the
                    // request below is sent.
                    if (mSession.getIsMyVisit() == 0) {
                        if (mSession.getFavorite() == 0) {
                            // Select button
                            mButtonFavorite.setSelected(true);
                            mSession.setFavorite(1);
                            mButtonFavorite.setTextColor(ContextCompat.getColor(ProgramDetailActivity.this, R.color.white));
                            mDbHelper.setSessionFavorite(mSession.getSessionId(), 1);
                            mIsRemoveFromMyVisits = false;
                        } else {
                            // Deselect button
                            mButtonFavorite.setSelected(false);
                            mSession.setFavorite(0);
                            mButtonFavorite.setTextColor(ContextCompat.getColor(ProgramDetailActivity.this, R.color.dark_gray));
                            mDbHelper.setSessionFavorite(mSession.getSessionId(), 0);
                            mIsRemoveFromMyVisits = true;
                        }
                    }
                    // Sent on every tap, with the negated flag as its boolean argument.
                    ApiService.getInstance().postAddSessionToVisits(mSessionId, !mIsRemoveFromMyVisits);
                    break;
                case R.id.button_note:
                    NoteDialog noteDialog = NoteDialog.newInstance(String.valueOf(
                            mSession.getSessionId()), mSession.getTitle(), "session", -1);
                    noteDialog.setNoteButton((Button) v);
                    // removePreviousDialog drops a dialog already shown under the same tag, so
                    // repeated taps do not stack copies.
                    noteDialog.show(removePreviousDialog(NoteDialog.TAG), NoteDialog.TAG);
                    break;
                case R.id.button_evaluate:
                    EvaluateDialog.newInstance(
                            mSession.getNumber(), mSession.getTitle(), "session").
                            show(removePreviousDialog(EvaluateDialog.TAG), EvaluateDialog.TAG);
                    break;
                case R.id.button_interact:
                    // Nothing opens when the session has no interactive URL.
                    if (!mSession.getInteractiveUrl().isEmpty()) {
                        App.setIsOnTransition(true);
                        final Intent intent = new Intent(ProgramDetailActivity.this, WebViewActivity.class);
                        intent.putExtra("key-web-view-title", getString(R.string.vote));
                        intent.putExtra("key-web-view-url", mSession.getInteractiveUrl());
                        startActivity(intent);
                    }
                    break;
                case R.id.button_access_faculty:
                    App.setIsOnTransition(true);
                    // The moderator page URL carries the user's sign hash and this session's id as
                    // query values.
                    String url = "http://congress.example/chairman.aspx?e=937&top=0&menu=0&mobilehash="
                            + mUserSignHash + "&session=" + mSessionId;
                    final Intent intent = new Intent(ProgramDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("key-web-view-title", getString(R.string.access_moderator));
                    intent.putExtra("key-web-view-url", url);
                    startActivity(intent);
                    break;
            }
        }
    };

    /**
     * Receives the faculty number taken from the clicked chairman's ClickableSet.
     */
    private void openFacultyDetails(String speaker) {
        final Intent intent = new Intent(this, FacultyDetailsActivity.class);
        intent.putExtra("speaker", speaker);
        App.setIsOnTransition(true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Same order as the back image: drawer first, then the result, then the normal back
        // handling.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawer(Gravity.END);
        } else {
            App.setIsOnTransition(true);
            closeThisPage();
            super.onBackPressed();
        }
    }

    private void renderButtonStates() {
        // Favorite
        if (mSession.getFavorite() == 1 || mSession.getIsMyVisit() == 1) {
            mButtonFavorite.setSelected(true);
            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonFavorite.setSelected(false);
            mButtonFavorite.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }

        // Evaluate.
        if (mSession.getRating() > 0 || !mSession.getComment().trim().isEmpty()) {
            mButtonEvaluate.setSelected(true);
            mButtonEvaluate.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonEvaluate.setSelected(false);
            mButtonEvaluate.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }

        // Note.
        if (!mSession.getNote().isEmpty()) {
            mButtonNote.setSelected(true);
            mButtonNote.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonNote.setSelected(false);
            mButtonNote.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
    }

    /**
     * Sets a result only for known parent screens; for any other parent, including an empty name,
     * no result is set here.
     */
    private void closeThisPage() {
        final Intent data = new Intent();
        // The visits screen gets only the position, and only after the favorite button removed the
        // favorite, so it can drop that row.
        if (mParentClassName.equals(MyVisitsActivity.class.getSimpleName()) && mIsRemoveFromMyVisits) {
            data.putExtra("position", mPosition);
            setResult(RESULT_OK, data);
        } else if (mParentClassName.equals(ProgramActivity.class.getSimpleName()) ||
                mParentClassName.equals(SearchResultActivity.class.getSimpleName()) ||
                mParentClassName.equals(FacultyDetailsActivity.class.getSimpleName())) {
            // The program, search and faculty screens get the position and the current favorite
            // value to update their row.
            data.putExtra("position", mPosition);
            data.putExtra("favorite", mSession.getFavorite());
            setResult(RESULT_OK, data);
        }
    }

    private void hideLayoutIfNotNeeded(View view, String value) {
        // INVISIBLE keeps the view's space and is the state hideDetailsControls checks for.
        view.setVisibility(value.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    private void hideLayoutIfNotNeeded() {
        // Blank text hides the view entirely with GONE.
        mTextViewTitle.setVisibility(mTextViewTitle.getText().toString().trim().isEmpty() ?
                View.GONE : View.VISIBLE);
        mTextViewType.setVisibility(mTextViewType.getText().toString().trim().isEmpty() ?
                View.GONE : View.VISIBLE);
        mTextViewRoom.setVisibility(mTextViewRoom.getText().toString().trim().isEmpty() ?
                View.GONE : View.VISIBLE);
    }

    private void hideDetailsControls() {
        // The controls row is removed only when both of its buttons are invisible.
        if (mButtonAccessFaculty.getVisibility() == View.INVISIBLE &&
                mButtonInteract.getVisibility() == View.INVISIBLE) {
            findViewById(R.id.linear_detail_controls_1).setVisibility(View.GONE);
        }
    }

    private void determineUserIsFaculty() {
        mButtonAccessFaculty.setVisibility(mIsUserAChairman ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Returns an uncommitted transaction that removes any dialog under the tag and is added to the
     * back stack; show commits it.
     */
    private FragmentTransaction removePreviousDialog(String tag) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment dialog = getSupportFragmentManager().findFragmentByTag(tag);
        if (dialog != null) {
            fragmentTransaction.remove(dialog);
        }
        fragmentTransaction.addToBackStack(null);
        return fragmentTransaction;
    }

    /**
     * Applies the same selected look and text colour to the evaluate button that
     * renderButtonStates uses.
     */
    public void setButtonAsSelected(boolean select) {
        mButtonEvaluate.setSelected(select);
        if (select) {
            mButtonEvaluate.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            mButtonEvaluate.setTextColor(ContextCompat.getColor(this, R.color.dark_gray));
        }
    }
}
