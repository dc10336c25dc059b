/*
 * Shows Session rows in the item_program layout on top of BaseAdapter and opens
 * ProgramDetailActivity for a tapped session, passing its session id and list position. When the
 * host is one of five known activities the detail screen is started for a result with
 * REQUEST_CODE_SESSION and a parent class name, so that host can react when the user returns; any
 * other context uses a plain start. Each holder fills dates, times and labels from its Session,
 * then hides empty text views and sets the star and note icons from the favorite flag, the note
 * text and whether the host is MyVisitsActivity.
 */
package com.drareren.sofcot2018.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.FacultyDetailsActivity;
import com.drareren.sofcot2018.activities.MyVisitsActivity;
import com.drareren.sofcot2018.activities.ProgramActivity;
import com.drareren.sofcot2018.activities.ProgramDetailActivity;
import com.drareren.sofcot2018.activities.ProgramListActivity;
import com.drareren.sofcot2018.activities.SearchResultActivity;
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.utils.ConstantUtils;
import com.drareren.sofcot2018.utils.ConversionUtils;

import java.util.ArrayList;
import java.util.List;

public class SessionAdapter extends BaseAdapter {

    /**
     * Host context, read by the holders to choose icon visibility.
     */
    private final Context mContext;

    @Override
    BaseViewHolder createViewHolder(View view) {
        return createSessionViewHolder(view);
    }

    public SessionAdapter(final Context context, List<Session> items) {
        // The click handler is built before mContext is assigned, so it uses the captured
        // constructor argument rather than the field.
        super(items, new OnItemClickAdapterListener<Session>() {
            @Override
            public void onItemClick(Session item, int position) {
                Intent intent = new Intent(context, ProgramDetailActivity.class);
                intent.putExtra("session", item.getSessionId());
                intent.putExtra("position", position);
                // The app-wide transition flag is set before any of the start paths below.
                App.setIsOnTransition(true);
                // The cast is needed because startActivityForResult is an Activity method; a plain
                // Context only offers startActivity.
                if(context instanceof MyVisitsActivity) {
                    intent.putExtra("parent", MyVisitsActivity.class.getSimpleName());
                    ((MyVisitsActivity)context).startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
                } else if(context instanceof ProgramActivity){
                    intent.putExtra("parent", ProgramActivity.class.getSimpleName());
                    ((ProgramActivity)context).startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
                } else if(context instanceof SearchResultActivity){
                    intent.putExtra("parent", SearchResultActivity.class.getSimpleName());
                    ((SearchResultActivity) context).startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
                } else if(context instanceof FacultyDetailsActivity){
                    intent.putExtra("parent", FacultyDetailsActivity.class.getSimpleName());
                    ((FacultyDetailsActivity) context).startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
                } else if(context instanceof ProgramListActivity){
                    intent.putExtra("parent", FacultyDetailsActivity.class.getSimpleName());
                    ((ProgramListActivity) context).startActivityForResult(intent, ConstantUtils.CommonValues.REQUEST_CODE_SESSION);
                } else {
                    // Without a known host no result comes back, and no parent extra is added.
                    context.startActivity(intent);
                }
            }
        });
        mContext = context;
    }

    SessionViewHolder createSessionViewHolder(View view) {
        return new SessionViewHolder(view);
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    @Override
    int getLayoutId() {
        return R.layout.item_program;
    }

    /**
     * Holder for one Session row; its views are looked up once in the constructor and each bind
     * only sets text and visibility.
     */
    class SessionViewHolder extends BaseViewHolder {

        private final TextView mTextViewTimeStart;
        private final TextView mTextViewDate;
        private final TextView mTextViewTitle;
        private final TextView mTextViewTheme;
        private final TextView mTextViewType;
        private final TextView mTextViewCategory;
        private final TextView mTextViewRoom;
        private ImageView mImageViewStar;
        private ImageView mImageViewNote;

        @Override
        protected void bindData(Object item) {
            bindSession((Session) item);
        }

        SessionViewHolder(View itemView) {
            super(itemView);
            mTextViewTimeStart = itemView.findViewById(R.id.textView_time);
            mTextViewDate = itemView.findViewById(R.id.textView_date);
            mTextViewTitle = itemView.findViewById(R.id.textView_title);
            mTextViewTheme = itemView.findViewById(R.id.textView_label_theme);
            mTextViewType = itemView.findViewById(R.id.textView_label_type);
            mTextViewCategory = itemView.findViewById(R.id.textView_label_category);
            mTextViewRoom = itemView.findViewById(R.id.textView_room);
            mImageViewStar = itemView.findViewById(R.id.imageView_star);
            mImageViewNote = itemView.findViewById(R.id.imageView_note);
        }

        protected void bindSession(Session session) {

            //set date
            mTextViewDate.setText(ConversionUtils.convertToTabDateFormat (session.getDate()));

            //Time text
            String timeStart = session.getStart().replace(":", "h");
            String timeEnd = session.getFinish().replace(":", "h");
            // Colons become "h", e.g. start "09:30" and finish "10:15" show as "09h30" over
            // "10h15".
            mTextViewTimeStart.setText(String.format("%s\n%s", timeStart, timeEnd));

            //Labels
            List<String> listValues = new ArrayList<>();
            if (!org.apache.http.util.TextUtils.isEmpty(session.getLabelThemeSession())) {
                listValues.add(session.getLabelThemeSession());
            }
            // The text is set even when empty or null; whether the view shows is decided
            // afterwards from its text in hideLayoutIfNotNeeded.
            mTextViewTheme.setText(session.getLabelThemeSession());

            if (!org.apache.http.util.TextUtils.isEmpty(session.getTypeSession())) {
                listValues.add(session.getTypeSession());
            }
            mTextViewType.setText(session.getTypeSession());
            if (!org.apache.http.util.TextUtils.isEmpty(session.getTitle())) {
                listValues.add(session.getTitle());
            }
            mTextViewTitle.setText(session.getTitle());


            if (!org.apache.http.util.TextUtils.isEmpty(session.getLabelCategorySession())) {
                listValues.add(session.getLabelCategorySession());
            }
            mTextViewCategory.setText(session.getLabelCategorySession());
            mTextViewRoom.setText(session.getRoom());

            // Must run after all the setText calls, since visibility is worked out from the text
            // the views now hold.
            hideLayoutIfNotNeeded(session);
        }

        private void hideLayoutIfNotNeeded(Session session) {
            //Starred
            if (session.getFavorite() == 1) {
                // The star is shown for favorites everywhere except in MyVisitsActivity, where
                // this check leaves the star's visibility untouched.
                if (!(mContext instanceof MyVisitsActivity)) {
                    mImageViewStar.setVisibility(View.VISIBLE);
                }
            } else {
                // A non-favorite hides the star, which a recycled row may still show from an
                // earlier favorite.
                if (mImageViewStar.getVisibility() == View.VISIBLE) {
                    mImageViewStar.setVisibility(View.GONE);
                }
            }

            //Notes
            if ((session.getNote() != null) && !session.getNote().trim().isEmpty() &&
                    (mContext instanceof MyVisitsActivity)) {
                // The note icon appears only in MyVisitsActivity and only for a note with
                // non-blank text; whitespace alone counts as no note.
                mImageViewNote.setVisibility(View.VISIBLE);
            } else {
                    mImageViewNote.setVisibility(View.GONE);
            }

            // A view whose text trims to empty is removed from layout, e.g. a room of "  " makes
            // the room view GONE, while filled fields become VISIBLE again on recycled rows.
            mTextViewTitle.setVisibility(!mTextViewTitle.getText().toString().trim().isEmpty() ? View.VISIBLE : View.GONE);
            mTextViewTheme.setVisibility(!mTextViewTheme.getText().toString().trim().isEmpty() ? View.VISIBLE : View.GONE);
            mTextViewType.setVisibility(!mTextViewType.getText().toString().trim().isEmpty() ? View.VISIBLE : View.GONE);
            mTextViewCategory.setVisibility(!mTextViewCategory.getText().toString().trim().isEmpty() ? View.VISIBLE : View.GONE);
            mTextViewRoom.setVisibility(!mTextViewRoom.getText().toString().trim().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
