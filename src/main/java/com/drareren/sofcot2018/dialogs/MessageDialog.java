/*
 * Shows a title and message popup that can be closed only through its OK text. setPopupContent
 * must be called before the view is created, because onCreateView reads both strings;
 * onSaveInstanceState stores them and onCreate restores them when the system recreates the
 * fragment.
 */
package com.drareren.sofcot2018.dialogs;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drareren.sofcot2018.R;

public class MessageDialog extends DialogFragment {

    public static final String TAG = MessageDialog.class.getSimpleName();

    private String mTitle;
    private String mMessage;

    public static MessageDialog newInstance() {
        return new MessageDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps do not close it, leaving OK as the only way out.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        if (savedInstanceState != null) {
            setPopupContent(savedInstanceState.getString("title"), savedInstanceState.getString("message"));
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", mTitle);
        outState.putString("message", mMessage);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message, container, false);
        TextView textViewTitle = view.findViewById(R.id.textView_title);
        TextView textViewMessage = view.findViewById(R.id.textView_message);
        TextView textViewOk = view.findViewById(R.id.textView_ok);

        // mTitle must not be null here; an empty title hides the title view instead of leaving a
        // blank line.
        if (!mTitle.isEmpty()) {
            textViewTitle.setText(mTitle);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        textViewMessage.setText(mMessage);

        textViewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        return view;
    }

    /**
     * Only stores the strings; text views that already exist are not updated.
     */
    public void setPopupContent(String title, String message) {
        mTitle = title;
        mMessage = message;
    }
}
