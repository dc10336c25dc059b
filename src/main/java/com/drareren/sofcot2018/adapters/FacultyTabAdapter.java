/*
 * A RecyclerView adapter for faculty rows with favorite and note buttons, reusing the session row
 * layout with its session-only views hidden. In results mode each bind asks the database whether
 * the number belongs to a chairman or a speaker and reads that person's note and favorite flag;
 * otherwise both come from the Chairman model. Taps on the favorite button write the new flag
 * through DatabaseUtils. Unfavoriting outside results mode removes the row from the list, while in
 * results mode the row stays and is only deselected. The note button opens a NoteDialog for the
 * matching role, first removing any dialog already shown under the same tag.
 */
package com.drareren.sofcot2018.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.dialogs.NoteDialog;
import com.drareren.sofcot2018.models.Chairman;
import com.drareren.sofcot2018.utils.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

public class FacultyTabAdapter extends RecyclerView.Adapter<FacultyTabAdapter.FacultyTabViewHolder>
        implements View.OnClickListener {

    private DatabaseUtils mDbHelper;
    private List<Chairman> mChairmen = new ArrayList<>();
    private final FragmentManager mFragmentManager;
    private Context mContext;
    /**
     * Chooses where onBindViewHolder reads notes and favorites, and whether unfavoriting removes
     * the row or only deselects it.
     */
    private boolean mIsResults;

    public FacultyTabAdapter(Context context, List<Chairman> chairmen,  FragmentManager fragmentManager,  boolean isResults) {
        this.mContext = context;
        this.mIsResults = isResults;
        this.mChairmen = chairmen;
        this.mFragmentManager = fragmentManager;
        this.mDbHelper = App.getDatabase();
    }

    @Override
    public FacultyTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_session, parent, false);
        return new FacultyTabViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FacultyTabViewHolder holder, int position) {
        Chairman chairman = mChairmen.get(position);

        // Names are shown as "Lastname, Firstname", the same form passed to the note dialog.
        String value = chairman.getLastname() + ", "  + chairman.getFirstname();
        holder.mTextViewName.setText(value);

        // Both buttons carry the bind position as their tag and share this adapter as their click
        // listener; onClick tells them apart by view id.
        holder.mButtonFavorite.setTag(position);
        holder.mButtonFavorite.setOnClickListener(this);

        holder.mButtonNote.setTag(position);
        holder.mButtonNote.setOnClickListener(this);

        String note;
        int isFavorite;

        if (mIsResults) { // We can have a chairman or a speaker
            boolean isChairman = mDbHelper.isChairmanExist(chairman.getNumber());
            // The number is first checked against chairmen, so the note and favorite flag are read
            // from the chairman entry if there is one and from the speaker entry otherwise.
            note = (isChairman) ? mDbHelper.getChairmanNote(chairman.getNumber()) : mDbHelper.getSpeakerNote(chairman.getNumber());
            isFavorite = mDbHelper.isFavoriteFaculty(chairman.getNumber(), isChairman);
            // Copying the flag into the model keeps onClick's getFavorite check in step with what
            // the database holds.
            chairman.setFavorite(isFavorite);
        } else {
            note = chairman.getNote();
            isFavorite = chairman.getFavorite();
        }

        // Note button
        if (!note.isEmpty()) {

            holder.mButtonNote.setSelected(true);
            holder.mButtonNote.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));

        } else {

            // Recycled holders keep their last selection, so a row with no note must be reset if a
            // previous binding left the button selected.
            if (holder.mButtonNote.isSelected()) {

                holder.mButtonNote.setSelected(false);
                holder.mButtonNote.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
            }
        }

        // Favorite button
        if (isFavorite == 1) {

            holder.mButtonFavorite.setSelected(true);
            holder.mButtonFavorite.setTextColor(ContextCompat
                    .getColor(mContext, android.R.color.white));
        } else if (holder.mButtonFavorite.isSelected()) {

            holder.mButtonFavorite.setSelected(false);
            holder.mButtonFavorite.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
        }
    }

    @Override
    public int getItemCount() {
        return mChairmen.size();
    }

    @Override
    public void onClick(View view) {

        // The tag is the position from the last bind; after a removal, notifyDataSetChanged
        // rebinds the rows so the tags follow the shorter list.
        int position = (int) view.getTag();
        Chairman chairman = mChairmen.get(position);
        // Looked up on every click but used only to choose the note dialog's role.
        boolean isChairman = mDbHelper.isChairmanExist(chairman.getNumber());
        FragmentTransaction fragmentTransaction;

        switch (view.getId()) {

            case R.id.button_favorite:

                Button button = (Button) view;

                // The current flag is read from the model, which the bind in results mode and the
                // branches below keep in step with the database.
                if (chairman.getFavorite() == 1) {

                    mDbHelper.setFacultyFavorite(chairman.getNumber(), 0);

                    if(mIsResults) {
                        button.setSelected(false);
                        mChairmen.get(position).setFavorite(0);
                        button.setTextColor(ContextCompat
                                .getColor(mContext, R.color.dark_gray));

                    } else {

                        // Outside results mode an unfavorited row leaves the list at once, and
                        // notifyDataSetChanged redraws all rows.
                        mChairmen.remove(position);
                        notifyDataSetChanged();
                    }

                } else {

                    // Making a favorite updates the button, the model and then the database, in
                    // the same way in both modes.
                    button.setSelected(true);
                    mChairmen.get(position).setFavorite(1);
                    button.setTextColor(ContextCompat
                            .getColor(mContext, android.R.color.white));

                    mDbHelper.setFacultyFavorite(chairman.getNumber(), 1);
                }

                break;

            case R.id.button_note:

                String value = chairman.getLastname() + ", "  + chairman.getFirstname();
                NoteDialog dialog;

                if (isChairman) {

                    // The dialog gets the number, the display name, the role string "chairman" or
                    // "speaker" and the row position.
                    dialog = NoteDialog.newInstance(chairman.getNumber(), value, "chairman", position);

                } else {
                    dialog = NoteDialog.newInstance(chairman.getNumber(), value, "speaker", position);
                }

                // The clicked button is handed to the dialog so that it can refer to that button
                // directly.
                dialog.setNoteButton((Button) view);

                fragmentTransaction = removePreviousDialog(NoteDialog.TAG);
                // show commits the transaction built by removePreviousDialog, so the removal of
                // any old dialog and the display of the new one happen together.
                dialog.show(fragmentTransaction, NoteDialog.TAG);
                break;
        }
    }

    public List<Chairman> getFacultyList() {

        // Returns the live list, including any rows removed by unfavoriting, not a copy.
        return mChairmen;
    }

    /**
     * Builds a transaction that removes any fragment already shown under the tag, so at most one
     * note dialog is open. It is added to the back stack so that Back undoes it; the caller must
     * commit it, as dialog.show does.
     */
    private FragmentTransaction removePreviousDialog(String dialogTag) {

        FragmentTransaction fragmentTransaction =  mFragmentManager.beginTransaction();

        Fragment previous = mFragmentManager.findFragmentByTag(dialogTag);

        if (previous != null) {
            fragmentTransaction.remove(previous);
        }

        fragmentTransaction.addToBackStack(null);
        return fragmentTransaction;
    }

    class FacultyTabViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextViewName;
        private final Button mButtonFavorite;
        private final Button mButtonNote;

        /**
         * As a non-static inner class, the holder uses the adapter's context to set the faculty
         * drawable as the background of the time block.
         */
        FacultyTabViewHolder(View itemView) {
            super(itemView);

            itemView.findViewById(R.id.imageview_programme_arrow_right).setVisibility(View.GONE);
            itemView.findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.button_evaluate).setVisibility(View.GONE);
            itemView.findViewById(R.id.textView_time).setVisibility(View.GONE);
            itemView.findViewById(R.id.textView_date).setVisibility(View.GONE);
            itemView.findViewById(R.id.textview_programme_room).setVisibility(View.GONE);
            itemView.findViewById(R.id.layout_interact).setVisibility(View.GONE);
            itemView.findViewById(R.id.linear_time).setBackground(ContextCompat.
                    getDrawable(mContext, R.drawable.ic_faculty_details));

            // The name goes into the view the session layout uses for its type text.
            mTextViewName = itemView.findViewById(R.id.textview_type);
            mButtonFavorite = itemView.findViewById(R.id.button_favorite);
            mButtonNote = itemView.findViewById(R.id.button_note);
        }
    }
}
