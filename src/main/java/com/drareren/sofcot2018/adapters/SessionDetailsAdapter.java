/*
 * Binds the interventions of one session into rows that show a time range, a title, clickable
 * speaker names and an abstract button. Each bind fills the views and tags both buttons with the
 * row position. It sends their clicks to this adapter's single onClick and then sets visibility
 * from the new text and the intervention's abstract. Speaker names come from the app database and
 * become ClickableSpans that open the speaker's detail screen. The abstract button opens a web
 * view for a link, or else loads the abstract locally and passes it as JSON to its own screen.
 */
package com.drareren.sofcot2018.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.AbstractActivity;
import com.drareren.sofcot2018.activities.FacultyDetailsActivity;
import com.drareren.sofcot2018.dialogs.AskQuestionDialog;
import com.drareren.sofcot2018.models.Intervention;
import com.drareren.sofcot2018.models.Speaker;
import com.drareren.sofcot2018.models.abstractModels.Abstract;
import com.drareren.sofcot2018.utils.DatabaseUtils;
import com.drareren.sofcot2018.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SessionDetailsAdapter extends RecyclerView.Adapter<SessionDetailsAdapter.DetailsViewHolder> implements View.OnClickListener {

    private final Context mContext;
    /**
     * Held by reference. The positions stored in button tags index into this list, so it must not
     * change without a matching notify call.
     */
    private final ArrayList<Intervention> mInterventions;
    private final FragmentManager mFragmentManager;

    public SessionDetailsAdapter(Context context, ArrayList<Intervention> interventions, FragmentManager fm) {
        mContext = context;
        mInterventions = interventions;
        mFragmentManager = fm;
    }

    @Override
    public DetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_program_details, parent, false);
        return new DetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DetailsViewHolder holder, int position) {
        Intervention intervention = mInterventions.get(position);
        // Text is set first because hideTextViewIfEmpty reads it back. Running every visibility
        // step on each bind also undoes GONE states left on a recycled holder.
        initViews(intervention, holder);
        initViewListeners(holder, position);
        hideTextViewIfEmpty(holder);
        hideButtonIfNotNeeded(intervention, holder);
    }

    @Override
    public int getItemCount() {
        return mInterventions.size();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_abstract:
                Abstract aAbstract;
                // The tag holds the position written by initViewListeners at bind time, boxed as
                // an Integer.
                int position = (int) view.getTag();
                String abstractRef = mInterventions.get(position).getAbstract();
                // Only these two prefixes count as a link, and the check is case-sensitive. Any
                // other non-empty value is used as a key into the local abstract data.
                if (abstractRef.startsWith("http:") || abstractRef.startsWith("https:")) {
                    UIUtils.openWebView(mContext, mContext.getString(R.string.abstract_url), abstractRef, mFragmentManager);
                } else {
                    // Any exception from the database lookup, the JSON conversion or the launch is
                    // caught, and the click then does nothing.
                    try {
                        position = (int) view.getTag();
                        abstractRef = mInterventions.get(position).getAbstract();

                        // open abstract details
                        DatabaseUtils dataSource = new DatabaseUtils(mContext);
                        aAbstract = dataSource.getAbstract(abstractRef);
                        Intent intent = new Intent(mContext, AbstractActivity.class);
                        // The whole Abstract is serialized with Gson and sent under the
                        // "AbstractId" extra, so the receiving activity gets the full object.
                        intent.putExtra("AbstractId", new Gson().toJson(aAbstract));

                        App.setIsOnTransition(true);
                        mContext.startActivity(intent);
                    } catch (Exception e) {}
                }
                break;
            case R.id.button_ask_question:
                // Looks up the intervention by the tagged position and opens the question dialog
                // with its id and title, using the dialog's simple class name as the fragment tag.
                Intervention intervention = mInterventions.get((int) view.getTag());

                AskQuestionDialog.getInstance(intervention.getInterventionId(), intervention.getTitle())
                        .show(mFragmentManager, AskQuestionDialog.class.getSimpleName());
                break;
            default:
                break;
        }
    }

    /**
     * Without speakers, Sub1 is cleared and hidden. The time shows start and finish on two lines,
     * and every colon becomes "h", so "09:00" and "10:30" give "09h00 -" over "10h30".
     */
    private void initViews(Intervention intervention, DetailsViewHolder holder) {
        holder.mTextViewTitle.setText(intervention.getTitle());
        SpannableString clickableSpeakers = getSpeakers(intervention.getInterventionId());
        if (clickableSpeakers != null) {
            holder.mTextViewSub1.setText(clickableSpeakers);
            // LinkMovementMethod makes the ClickableSpans respond to taps; without it the names
            // show but do nothing.
            holder.mTextViewSub1.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            holder.mTextViewSub1.setText(null);
            holder.mTextViewSub1.setVisibility(View.GONE);
        }
        String time = intervention.getStart() + " -\n" + intervention.getFinish();
        holder.mTextViewTime.setText(time.replace(":", "h"));
    }

    /**
     * Positions go into tags instead of per-row listeners, so this one adapter serves as the
     * listener for every row.
     */
    private void initViewListeners(DetailsViewHolder holder, int position) {
        holder.mButtonAbstract.setTag(position);
        holder.mButtonAbstract.setOnClickListener(this);

        holder.mButtonAskQuestion.setTag(position);
        holder.mButtonAskQuestion.setOnClickListener(this);
    }

    /**
     * Called from the spans built in getSpeakers, with the speaker's number passed as the
     * "speaker" extra.
     */
    private void openFacultyDetails(String number) {
        Intent intent = new Intent(mContext, FacultyDetailsActivity.class);
        intent.putExtra("speaker", number);

        App.setIsOnTransition(true);
        mContext.startActivity(intent);
    }

    /**
     * A view with text is made VISIBLE again and one with empty text is made GONE.
     */
    private void hideTextViewIfEmpty(DetailsViewHolder holder) {
        holder.mTextViewTitle.setVisibility(holder.mTextViewTitle.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        holder.mTextViewSub1.setVisibility(holder.mTextViewSub1.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        holder.mTextViewSub2.setVisibility(holder.mTextViewSub2.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
        holder.mTextViewSub3.setVisibility(holder.mTextViewSub3.getText().toString().isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void hideButtonIfNotNeeded(Intervention intervention, DetailsViewHolder holder) {
        // Expects getAbstract() to be non-null; an empty string hides the button.
        holder.mButtonAbstract.setVisibility(intervention.getAbstract().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Joins the speakers as "Lastname Firstname (City)" lines, adding the city part only when it
     * is non-empty, and makes each line one span. It returns null when there are no speakers.
     * spanEnds records the running length after each line, newline included, and every span except
     * the last one drops that newline. For "Doe John (Lyon)" then "Roe Ann", spanEnds is [16, 23],
     * which gives spans 0–15 and 16–23.
     */
    private SpannableString getSpeakers(int interventionId) {
        ArrayList<Speaker> speakerArrayList = App.getDatabase().getSpeakerByIntervention(interventionId);
        if (!speakerArrayList.isEmpty()) {
            ArrayList<Integer> spanEnds = new ArrayList<>();
            Map<String, String> speakerNumbers = new HashMap<>();
            String speakerText = "";
            for (int i = 0; i < speakerArrayList.size(); i++) {
                Speaker speaker = speakerArrayList.get(i);
                String text = speaker.getLastname() + " " + speaker.getFirstname();
                if (!speaker.getCity().isEmpty()) {
                    text += " (" + speaker.getCity() + ")";
                }
                // The key is the display text before the newline is added, which is the same as
                // the span's substring. Two speakers with identical text share one key, so both
                // spans open the later speaker's number.
                speakerNumbers.put(text, speaker.getNumber());
                if (i < speakerArrayList.size() - 1) {
                    text += "\n";
                }
                speakerText = speakerText + text;
                spanEnds.add(speakerText.length());
            }
            SpannableString spSpeaker = new SpannableString(speakerText);
            for (int i = 0; i < spanEnds.size(); i++) {
                int spanStart = 0;
                if (i > 0) {
                    spanStart = spanEnds.get(i - 1);
                }
                int spanEnd =  spanEnds.get(i);
                if (i < spanEnds.size() - 1) {
                    spanEnd -= 1;
                }
                final String speakerName = speakerText.substring(spanStart, spanEnd);
                spSpeaker.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        String number = speakerNumbers.get(speakerName);
                        openFacultyDetails(number);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Keeps the default link drawing but removes the underline.
                        ds.setUnderlineText(false);
                    }
                }, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spSpeaker;
        }
        return null;
    }

    /**
     * The ask-question and abstract buttons start hidden, and only the abstract button's
     * visibility is worked out again on each bind.
     */
    class DetailsViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTextViewTime;
        private final TextView mTextViewTitle;
        private final TextView mTextViewSub1;
        private final TextView mTextViewSub2;
        private final TextView mTextViewSub3;
        private final Button mButtonAskQuestion;
        private final Button mButtonAbstract;

        DetailsViewHolder(View itemView) {
            super(itemView);

            mTextViewTime = itemView.findViewById(R.id.textView_detail_content_time);
            mTextViewTitle = itemView.findViewById(R.id.textView_detail_content_title);
            mTextViewSub1 = itemView.findViewById(R.id.textView_detail_content_sub_1);
            mTextViewSub2 = itemView.findViewById(R.id.textView_detail_content_sub_2);
            mTextViewSub3 = itemView.findViewById(R.id.textView_detail_content_sub_3);
            mButtonAskQuestion = itemView.findViewById(R.id.button_ask_question);
            mButtonAbstract = itemView.findViewById(R.id.button_abstract);

            mButtonAskQuestion.setVisibility(View.GONE);
            mButtonAbstract.setVisibility(View.GONE);
        }
    }
}
