/*
 * Lets the user edit a free-text note attached to a session, speaker, chairman or exhibitor,
 * prefilled from the local database. onCreateView reads the id, title and owning page type from
 * the arguments, and setNote loads the existing note. On confirmation saveNote writes the trimmed
 * note to the database, also posts session notes to the server, updates the caller's note button
 * when one was given through setNoteButton, and closes the dialog.
 */
package com.drareren.sofcot2018.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.network.ApiService;
import com.drareren.sofcot2018.utils.DatabaseUtils;

public class NoteDialog extends DialogFragment implements View.OnClickListener {

    public static final String TAG = NoteDialog.class.getSimpleName();

    /**
     * Supplied by the caller after creation and not restored when the system recreates the
     * fragment, so it may be null.
     */
    private Button mButtonNote;
    private EditText mEditTextNote;
    private DatabaseUtils mDbHelper;
    /**
     * Selects the load and save branch; values other than the four handled ones load and save
     * nothing.
     */
    private String mParentPage;
    private String mObjectId;

    public static NoteDialog newInstance(String idObject, String title, String parentPage, int position) {
        NoteDialog dialogFragment = new NoteDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dialog_title", title);
        bundle.putString("object_id", idObject);
        bundle.putString("page_title", parentPage);
        bundle.putInt("position", position);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TheDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_note, container, false);
        mDbHelper = App.getDatabase();
        String title = getArguments().getString("dialog_title");
        TextView textViewTitle = v.findViewById(R.id.textview_title);
        textViewTitle.setText(title);

        mObjectId = getArguments().getString("object_id");
        mParentPage = getArguments().getString("page_title");
        mEditTextNote = v.findViewById(R.id.edittext_content);

        setNote();

        View buttonValider = v.findViewById(R.id.button_valider);
        buttonValider.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_valider) {
            // Trimmed, so a note of only spaces is saved as empty and unselects the button.
            saveNote(mEditTextNote.getText().toString().trim());
        }
    }

    /**
     * Must be called before the note is confirmed for the button to reflect whether a note now
     * exists.
     */
    public void setNoteButton(Button button) {
        mButtonNote = button;
    }

    private void setNote() {
        switch (mParentPage) {
            case "session":
                // Session and exhibitor ids must parse as integers or a NumberFormatException is
                // thrown; speaker and chairman ids are used as strings.
                int sessionId = Integer.parseInt(mObjectId);
                mEditTextNote.setText(mDbHelper.getSessionNote(sessionId));
                break;

            case "speaker":
                mEditTextNote.setText(mDbHelper.getSpeakerNote(mObjectId));
                break;

            case "chairman":
                mEditTextNote.setText(mDbHelper.getChairmanNote(mObjectId));
                break;

            case "exhibitor":
                int exhibitorId = Integer.parseInt(mObjectId);
                mEditTextNote.setText(mDbHelper.getExhibitorNote(exhibitorId));
                break;

            default:
                break;
        }
    }

    private void saveNote(String note) {
        switch (mParentPage) {
            case "session":
                int sessionId = Integer.parseInt(mObjectId);
                mDbHelper.saveSessionNote(sessionId, note);
                // Only session notes go to the server; the database gets the integer id first,
                // while the server gets the original string.
                ApiService.getInstance().postAddSessionNote(mObjectId, note);
                break;

            case "speaker":
                // Speaker and chairman notes are both saved through saveFacultyNote.
                mDbHelper.saveFacultyNote(mObjectId, note);
                break;

            case "chairman":
                mDbHelper.saveFacultyNote(mObjectId, note);
                break;

            case "exhibitor":
                int exhibitorId = Integer.parseInt(mObjectId);
                mDbHelper.saveExhibitorNote(exhibitorId, note);
                break;

            default:
                break;
        }

        // A dialog that the system recreated has no button; its screen shows the note when it next resumes.
        if (mButtonNote != null) {
            // An empty note unselects the button with dark gray text; any other note selects it
            // with white text.
            if (note.isEmpty()) {
                mButtonNote.setSelected(false);
                mButtonNote.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            } else {
                mButtonNote.setSelected(true);
                mButtonNote.setTextColor(ContextCompat.getColor(getContext(), android.R.color.white));
            }
        }
        // Dismisses for every page type, including unknown ones that saved nothing.
        getDialog().dismiss();
    }
}
