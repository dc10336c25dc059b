/*
 * Asks the user to confirm sending one evaluation and, on OK, posts it to the event registration
 * server as a Volley request. onCreate reads the type, id, rating and comment from the arguments,
 * plus the push token from shared preferences, so all are ready before any click. Cancel only
 * dismisses; OK builds the request URL in postEvaluation, queues it on the app-wide request queue
 * and dismisses without waiting for a reply.
 */
package com.drareren.sofcot2018.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackAlertDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = FeedBackAlertDialog.class.getSimpleName();

    private String mType;
    private String mId;
    private String mComment;
    /**
     * -1 when the argument is missing; only values above zero are sent.
     */
    private int mRating;
    /**
     * Stay empty unless postEvaluation fills them, in which case the URL carries empty eval or
     * comments parameters.
     */
    private String mFeedbackRating = "";
    private String mFeedbackComment = "";
    /**
     * Empty string when no push token has been stored.
     */
    private String mDeviceToken;

    public static FeedBackAlertDialog newInstance(String type, String eventId, int rating, String comment) {
        FeedBackAlertDialog dialog = new FeedBackAlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("ID", eventId);
        bundle.putInt("eval", rating);
        bundle.putString("comments", comment);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getString("type", "");
        mId = getArguments().getString("ID", "");
        mRating = getArguments().getInt("eval", -1);
        mComment = getArguments().getString("comments", "");
        mDeviceToken = App.getSharedPreference().getString("push_token", "");
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TheDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_alert, container, false);

        TextView textViewTitle = view.findViewById(R.id.textView_title);
        textViewTitle.setText(R.string.evaluate);
        view.findViewById(R.id.button_ok).setOnClickListener(this);
        view.findViewById(R.id.button_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_cancel:
                getDialog().dismiss();
                break;

            case R.id.button_ok:
                // The request is only queued, so dismissing straight after does not wait for it.
                postEvaluation();
                getDialog().dismiss();
                break;

            default:
                break;
        }
    }

    private void postEvaluation() {
        // A rating of 0 or the -1 default leaves eval empty; e.g. 4 gives "eval=4".
        if (mRating > 0) {
            mFeedbackRating = String.valueOf(mRating);
        }

        if (!mComment.trim().isEmpty()) {
            try {
                // Only the comment is URL-encoded; UTF-8 encoding turns spaces into '+' and
                // accented letters into percent escapes, e.g. "très bien" becomes
                // "tr%C3%A8s+bien".
                mFeedbackComment = URLEncoder.encode(mComment, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Every value travels in the query string of this POST.
        String url = "https://secure.events-platform.example/register/ext/mobile/eval.aspx?e=937&device=android&deviceID="
                + mDeviceToken
                + "&type=" + mType
                + "&ID=" + mId
                + "&eval=" + mFeedbackRating
                + "&comments=" + mFeedbackComment;
        StringRequest request = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Volley sends the request off the main thread and delivers the listener callbacks back on
        // it.
        App.getRequestQueue().add(request);
    }
}
