/*
 * Shows a star rating and comment form for one session, exhibitor, chairman or speaker, prefilled
 * from the local database, and on confirmation stores the result locally and posts it to the
 * server. onCreateView reads the id, title and type from the arguments, loads the matching model
 * into one of four fields and calls setEvaluation to fill the widgets from it. The type string
 * selects the branch in every later switch, so only the model loaded for that type is used.
 * saveEvaluation then updates the host screen's button, the model, the database and the server,
 * and closes the dialog.
 */
package com.drareren.sofcot2018.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.ExhibitorDetailsActivity;
import com.drareren.sofcot2018.activities.FacultyDetailsActivity;
import com.drareren.sofcot2018.activities.ProgramDetailActivity;
import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.models.Exhibitor;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.models.Speaker;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.DatabaseUtils;

public class EvaluateDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = EvaluateDialog.class.getSimpleName();

    private ApiService mApiService;
    private DatabaseUtils mDbase;
    private EditText mEditTextComment;
    private RatingBar mRatingBarStar;

    private Session mSession;
    private Chairman mChairman;
    private Speaker mSpeaker;
    private Exhibitor mExhibitor;
    private String mType;
    private DatabaseUtils mDbHelper;
    /**
     * Whole-star value kept in step with the rating bar by its change listener; this, not the bar
     * read at click time, is what gets saved.
     */
    private int mStarRating;
    /**
     * Kept as the raw argument string; the exhibitor branches run it through Integer.parseInt, so
     * for that type it must be a decimal integer or a NumberFormatException is thrown.
     */
    private String mObjectIdentifier;

    /**
     * type must be "session", "exhibitor", "chairman" or "speaker"; any other value falls to every
     * switch's default branch, so nothing is loaded or stored locally.
     */
    public static EvaluateDialog newInstance(String idObject, String title, String type) {
        EvaluateDialog dialogFragment = new EvaluateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", title);
        bundle.putString("object_id", idObject);
        bundle.putString("type", type);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDbase = App.getDatabase();
        mApiService = ApiService.getInstance();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TheDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_evaluate, container, false);
        mDbHelper = App.getDatabase();
        // Read before the switch below picks the model to load; setEvaluation, saveEvaluation and
        // showFeedbackAlert switch on it again.
        mType = getArguments().getString("type", "");

        String title = getArguments().getString("dialog_title", "");
        TextView textViewTitle = view.findViewById(R.id.textview_title);
        textViewTitle.setText(title);

        TextView textViewEvaluate = view.findViewById(R.id.textview_evaluate_star);
        mObjectIdentifier = getArguments().getString("object_id", "x_x_x_x_x_x");
        String placeholder = getString(R.string.evaluate_instructions);
        String objectName = "";

        switch (mType) {
            case "session":
                mSession = mDbHelper.getSession(mObjectIdentifier);
                objectName = getString(R.string.evaluation_session);
                break;

            case "exhibitor":
                mExhibitor = mDbHelper.getExhibitor(Integer.parseInt(mObjectIdentifier));
                objectName = getString(R.string.exhibitor).toLowerCase();
                break;

            case "chairman":
                mChairman = mDbHelper.getChairman(mObjectIdentifier);
                objectName = getString(R.string.evaluation_spekaer);
                break;

            case "speaker":
                mSpeaker = mDbHelper.getSpeaker(mObjectIdentifier);
                objectName = getString(R.string.evaluation_spekaer);
                break;

            default:
                break;
        }

        // The instructions string is a format pattern whose placeholder receives the object label;
        // for an unknown type the label stays empty.
        textViewEvaluate.setText(String.format(placeholder, objectName));

        mEditTextComment = view.findViewById(R.id.edittext_comment);
        view.findViewById(R.id.button_valider).setOnClickListener(this);
        mRatingBarStar = view.findViewById(R.id.ratingBar_evaluate);
        mRatingBarStar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Truncates to whole stars, e.g. 3.5 becomes 3.
                mStarRating = (int) rating;
            }
        });

        // Runs after the rating listener is attached, so the setRating call inside also updates
        // mStarRating and confirming without touching the stars keeps the stored rating instead of
        // 0.
        setEvaluation();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_valider) {
            // Trimmed here, so the stored and posted comment has no surrounding whitespace.
            saveEvaluation(mEditTextComment.getText().toString().trim(), mStarRating);
        }
    }

    /**
     * Requires onCreateView to have loaded the model for mType and found both widgets first.
     */
    private void setEvaluation() {
        switch (mType) {
            case "session":
                mEditTextComment.setText(mSession.getComment());
                mRatingBarStar.setRating(mSession.getRating());
                break;

            case "exhibitor":
                mEditTextComment.setText(mExhibitor.getComment());
                mRatingBarStar.setRating(mExhibitor.getRating());
                break;

            case "chairman":
                mEditTextComment.setText(mChairman.getComment());
                mRatingBarStar.setRating(mChairman.getRating());
                break;

            case "speaker":
                mEditTextComment.setText(mSpeaker.getComment());
                mRatingBarStar.setRating(mSpeaker.getRating());
                break;

            default:
                break;
        }
    }

    /**
     * Order is: flag the host screen's button, update model and database, post to the server,
     * close. The button counts as selected when the rating is above zero or the comment is
     * non-blank, e.g. 0 stars with "" gives false, 0 stars with "ok" gives true; hosts other than
     * the three listed activities get no button update.
     */
    private void saveEvaluation(String comment, int rating) {
        if (getContext() instanceof ProgramDetailActivity) {
            ((ProgramDetailActivity) getContext()).setButtonAsSelected(rating > 0 || (!comment.trim().isEmpty()));
        } else if (getContext() instanceof ExhibitorDetailsActivity) {
            ((ExhibitorDetailsActivity) getContext()).setButtonAsSelected(rating > 0 || (!comment.trim().isEmpty()));
        } else if (getContext() instanceof FacultyDetailsActivity) {
            ((FacultyDetailsActivity) getActivity()).setButtonAsSelected(rating > 0 || (!comment.trim().isEmpty()));
        }

        switch (mType) {
            case "session":
                mSession.setComment(comment);
                mSession.setRating(rating);
                mDbHelper.saveSessionRating(comment, rating, mObjectIdentifier);
                break;

            case "exhibitor":
                mExhibitor.setComment(comment);
                mExhibitor.setRating(rating);
                // Exhibitors are saved under the parsed integer id; chairmen and speakers both go
                // through saveFacultyRating with the string id.
                mDbHelper.saveExhibitorRating(comment, rating, Integer.parseInt(mObjectIdentifier));
                break;

            case "chairman":
                mChairman.setComment(comment);
                mChairman.setRating(rating);
                mDbHelper.saveFacultyRating(comment, rating, mObjectIdentifier);
                break;

            case "speaker":
                mSpeaker.setComment(comment);
                mSpeaker.setRating(rating);
                mDbHelper.saveFacultyRating(comment, rating, mObjectIdentifier);
                break;

            default:
                break;
        }

        showFeedbackAlert(comment, rating);

        getDialog().dismiss();
    }

    /**
     * Takes the server-side id from the loaded model rather than mObjectIdentifier: the session or
     * exhibitor id, or the chairman's or speaker's number. For an unknown type it stays empty and
     * the raw type is sent.
     */
    private void showFeedbackAlert(String comment, int rating) {
        String identifier = "";
        switch (mType) {
            case "session":
                identifier = String.valueOf(mSession.getSessionId());
                break;

            case "exhibitor":
                identifier = String.valueOf(mExhibitor.getExhibitorId());
                break;

            case "chairman":
                identifier = String.valueOf(mChairman.getNumber());
                break;

            case "speaker":
                identifier = String.valueOf(mSpeaker.getNumber());
                break;

            default:
                break;
        }

        // Chairmen are evaluated as speakers on the server side
        String type = mType.equals("chairman") || mType.equals("speaker") ? "speaker" : mType;
        // Sent on every save, including 0 stars with an empty comment.
        mApiService.postEvaluation(type, identifier, rating, comment);
    }
}
