/*
 * Shows a title and a message with yes and no buttons. The caller supplies the text, and
 * optionally a click listener, through setContent before the view is created. onCreateView reads
 * those fields once: an empty title hides the title view. With no listener, both buttons simply
 * dismiss the dialog. A supplied listener replaces that default for both buttons, so the dialog
 * stays open unless that listener closes it.
 */
package com.drareren.sofcot2018.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drareren.sofcot2018.R;

public class AutoSignDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = "AutoSignDialog";

    // Empty until setContent: a dialog that the system recreated shows no title, and its screen asks again.
    private String mTitle = "";
    /**
     * Null until setContent is called, and shown as empty text in that case.
     */
    private String mMessage;

    private Button mButtonNo;
    private Button mButtonYes;

    private View.OnClickListener mOnClickListener;

    public static AutoSignDialog newInstance() {
        return new AutoSignDialog();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the style applies before the dialog window is built.
        setStyle(STYLE_NO_TITLE, R.style.TheDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passes false for attach because the fragment adds the returned view itself.
        View root = inflater.inflate(R.layout.dialog_auto_sign, container, false);

        TextView titleTextView = root.findViewById(R.id.textview_title);
        TextView messageTextView = root.findViewById(R.id.textview_message);
        mButtonNo = root.findViewById(R.id.button_no);
        mButtonYes = root.findViewById(R.id.button_yes);

        // The title given to setContent must be non-null, since it is read here without a null
        // check.
        if (!mTitle.isEmpty()) {
            titleTextView.setText(mTitle);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        messageTextView.setText(mMessage);

        // The listener is fixed when the view is created. Setting it later does not change the
        // buttons.
        if (mOnClickListener != null) {
            mButtonNo.setOnClickListener(mOnClickListener);
            mButtonYes.setOnClickListener(mOnClickListener);
        } else {
            mButtonNo.setOnClickListener(this);
            mButtonYes.setOnClickListener(this);
        }

        return root;
    }

    /**
     * Must be called before the view is created. Later calls do not update the text already shown.
     */
    public void setContent(final String title, final String message) {
        this.mTitle = title;
        this.mMessage = message;
    }

    public void setContent(final String title, final String message,
                           final View.OnClickListener onClickListener) {
        setContent(title, message);
        setOnClickListener(onClickListener);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Yes and no are handled alike here: both only close the dialog.
        getDialog().dismiss();
    }
}
