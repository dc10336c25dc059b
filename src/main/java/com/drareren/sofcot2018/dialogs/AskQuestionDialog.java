/*
 * Lets the user type a question about one intervention and post it through ApiService, showing the
 * outcome inside the same dialog. getInstance stores the intervention id and title as arguments,
 * and onCreate and initViews read them back. The send button's tag holds its current role: send
 * posts the question, success turns it into close, and failure or being offline turns it into
 * retry, which restores the entry views. onPostLayout and onFinishPostLayout switch views around
 * each attempt, and the text watcher keeps a character counter current.
 */
package com.drareren.sofcot2018.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.SystemUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AskQuestionDialog extends DialogFragment implements TextWatcher, View.OnClickListener {

    private static final String TAG = "AskQuestionDialog";

    private EditText mEditTextContent;
    private Button mButtonSend;
    private Button mButtonCancel;
    private TextView mTextViewContentCounter;
    private TextView mTextViewResultMessage;

    private ProgressBar mProgressBar;

    private ApiService mApiService;
    /**
     * Read from the arguments in onCreate and sent with every question.
     */
    private int mInterventionId;

    public static AskQuestionDialog getInstance(final int interventionId,
                                                final String dialogTitle) {

        final Bundle arguments = new Bundle();
        arguments.putString("dialog_title", dialogTitle);
        arguments.putInt("object_id", interventionId);

        final AskQuestionDialog askQuestionDialog = new AskQuestionDialog();
        // onCreate repeats this call, so an instance the system recreates stays non-cancelable as
        // well.
        askQuestionDialog.setCancelable(false);
        askQuestionDialog.setArguments(arguments);

        return askQuestionDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the arguments set by getInstance. A dialog built any other way has no arguments
        // here.
        mInterventionId = getArguments().getInt("object_id");

        mApiService = ApiService.getInstance();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TheDialogTheme);
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        final View root = inflater.inflate(R.layout.dialog_ask_question, container);

        initViews(root);

        return root;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                // The tag is one of the send, close or retry strings that this class sets. The
                // cast relies on initViews having set a String tag.
                String sendButtonTag = (String) v.getTag();

                // Comparing against the same string resources that set the tag makes the equality
                // hold in any locale.
                if (sendButtonTag.equals(getString(R.string.close_popup))) {
                    dismiss();
                } else if (sendButtonTag.equals(getString(R.string.retry))) {
                    retry();
                } else {
                    Log.i(TAG, "Question ---" + mEditTextContent.getText().toString() + "---");

                    // Only if something to send
                    if (!mEditTextContent.getText().toString().trim().isEmpty()) {
                        if (SystemUtils.isOnline(getContext())) {
                            sendQuestion();
                        } else {
                            // Being offline reuses the posting layout and then fails at once, so
                            // the button becomes retry without a network call.
                            onPostLayout();
                            onFinishPostLayout(false, getString(R.string.offline_message));
                        }
                    }
                }
                break;

            case R.id.button_cancel:
                dismiss();
                break;
        }
    }

    private void initViews(View root) {
        TextView mTextViewTitle = root.findViewById(R.id.textview_title);
        mButtonCancel = root.findViewById(R.id.button_cancel);
        mButtonCancel.setOnClickListener(this);

        mButtonSend = root.findViewById(R.id.button_send);
        // The send string matches neither close nor retry, so the first click falls through to the
        // posting branch.
        mButtonSend.setTag(getString(R.string.send));
        mButtonSend.setOnClickListener(this);

        mTextViewResultMessage = root.findViewById(R.id.textview_result_message);
        mTextViewContentCounter = root.findViewById(R.id.textView_content_counter);
        mTextViewContentCounter.setText(String.format(getString(R.string.dialog_counter), 0));

        mProgressBar = root.findViewById(R.id.progressBar_question);

        mEditTextContent = root.findViewById(R.id.edittext_content);
        // The field is cleared before the watcher is added, so this reset does not trigger
        // afterTextChanged. The counter is therefore set to 0 directly above.
        mEditTextContent.setText(null);
        mEditTextContent.addTextChangedListener(this);

        final String dialogTitle = getArguments().getString("dialog_title");
        mTextViewTitle.setText(dialogTitle);
    }

    private void sendQuestion() {
        onPostLayout();

        // Keeps the raw text if UTF-8 encoding throws. For example, "a b?" is sent as "a+b%3F".
        String encodedQuestion = mEditTextContent.getText().toString();
        try {
            encodedQuestion = URLEncoder.encode(mEditTextContent.getText().toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        mApiService.postQuestion(encodedQuestion, mInterventionId, new ApiService.Callback() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "Post question response: " + result);
                // Only a reply equal to "ok", in any case, counts as success. Any other reply and
                // onFail both lead to the retry state.
                if (result.equalsIgnoreCase("ok")) {
                    onFinishPostLayout(true, getString(R.string.question_post_success));
                } else {
                    onFinishPostLayout(false, getString(R.string.question_post_failed));
                }
            }

            @Override
            public void onFail(String errorMessage) {
                onFinishPostLayout(false, errorMessage);
            }
        });
    }

    /**
     * Disabling send stops the same question from being posted again while the request is running.
     * Input and cancel are hidden until the result arrives.
     */
    private void onPostLayout() {
        mButtonSend.setEnabled(false);
        mButtonCancel.setVisibility(View.INVISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mEditTextContent.setVisibility(View.INVISIBLE);
        mTextViewContentCounter.setVisibility(View.INVISIBLE);
    }

    private void onFinishPostLayout(boolean isSuccess, final String resultMessage) {
        // Re-enables send so it can act as close or retry. The input stays hidden until retry is
        // chosen.
        mButtonSend.setEnabled(true);
        mTextViewResultMessage.setVisibility(View.VISIBLE);

        mProgressBar.setVisibility(View.GONE);
        mTextViewResultMessage.setText(resultMessage);

        if (isSuccess) {
            mButtonSend.setText(getString(R.string.close_popup));
            mButtonSend.setTag(getString(R.string.close_popup));
        } else {
            mButtonSend.setText(getString(R.string.retry));
            mButtonSend.setTag(getString(R.string.retry));
        }
    }

    /**
     * Restores the entry views without clearing the text, so the same question can be sent again.
     * The progress bar was already hidden by onFinishPostLayout.
     */
    private void retry() {
        mButtonSend.setText(getString(R.string.send));
        mButtonSend.setTag(getString(R.string.send));
        mTextViewResultMessage.setVisibility(View.GONE);
        mButtonCancel.setVisibility(View.VISIBLE);
        mEditTextContent.setVisibility(View.VISIBLE);
        mTextViewContentCounter.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts every character, spaces included, and refreshes on each edit.
        mTextViewContentCounter.setText(String.format(getString(R.string.dialog_counter), s.length()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


}
