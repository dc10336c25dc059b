/*
 * A RecyclerView adapter that lists abstracts, showing each abstract's HTML-rendered title and a
 * line made from its type and theme labels. Those labels are looked up in the app database on
 * every bind. setItems replaces the list, either with a full refresh when the new list is empty or
 * with a DiffUtil pass that animates only the rows that changed. Tapping a row opens
 * AbstractActivity with the whole abstract passed as JSON, after setting App's transition flag.
 */
package com.drareren.sofcot2018.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drareren.sofcot2018.App;
import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.activities.AbstractActivity;
import com.drareren.sofcot2018.models.abstractModels.Abstract;
import com.drareren.sofcot2018.models.abstractModels.AbstractInfo;

import java.util.List;

public class AbstractAdapter extends RecyclerView.Adapter<AbstractAdapter.AbstractViewHolder>
        implements View.OnClickListener{


    private final Context mContext;
    /**
     * Replaced by reference in setItems and never copied, so the caller's list is the one that
     * backs the rows.
     */
    private List<Abstract> mAbstracts;

    public AbstractAdapter(Context context, List<Abstract> abstractsList) {
        this.mContext = context;
        this.mAbstracts = abstractsList;
    }

    public void setItems(final List<Abstract> newItems) {

        // An empty list skips the diff and refreshes everything at once, which also clears any
        // rows still shown.
        if (newItems.isEmpty()) {

            mAbstracts = newItems;
            notifyDataSetChanged();

        } else {

            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return mAbstracts.size();
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Rows count as the same item when their ids match, so a changed title on the
                    // same id becomes a change animation, not a remove and insert.
                    return mAbstracts.get(oldItemPosition).getId() ==
                            newItems.get(newItemPosition).getId();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Contents are compared by hashCode, so an update is dispatched for a row only
                    // when the two objects hash differently.
                    return mAbstracts.get(oldItemPosition).hashCode() ==
                            newItems.get(newItemPosition).hashCode();
                }
            });

            // The diff callbacks above read the old list while calculateDiff runs, so the field is
            // swapped only after that; it must be swapped before dispatch so that the rebinds it
            // triggers read the new items.
            mAbstracts = newItems;
            diffResult.dispatchUpdatesTo(this);
        }
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_abstract, parent, false);
        return new AbstractViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AbstractViewHolder holder, int position) {
        Abstract currentAbstract = mAbstracts.get(position);
        // The holder is stored as the tag so that onClick can read its current adapter position
        // instead of the position at bind time.
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(this);
        holder.mTextViewTitle.setText(Html.fromHtml(currentAbstract.getTitle()));

        String type = getLabel(currentAbstract.getType(), "Type");

        String theme = getLabel(currentAbstract.getTheme(), "Theme");

        String labels;

        // Drops the separator when one label is missing: type "Oral" and theme "Hip" give "Oral,
        // Hip", while an empty type gives just "Hip".
        if (TextUtils.isEmpty(type)) {
            labels = String.format("%1$s", theme);
        } else if (TextUtils.isEmpty(theme)) {
            labels = String.format("%1$s", type);
        } else {
            labels = String.format("%1$s, %2$s", type, theme);
        }
        holder.mTextViewType.setText(labels);
    }

    /**
     * Reads the label for an id under the given key ("Type" or "Theme") and returns an empty
     * string when the database has no such entry.
     */
    private String getLabel(int id, String key) {
        AbstractInfo abstractInfo = App.getDatabase().getAbstractInfo(id, key);
        return abstractInfo != null ? abstractInfo.getLabel() : "";
    }

    @Override
    public int getItemCount() {
        return mAbstracts.size();
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mContext, AbstractActivity.class);
        // The position is taken from the holder at click time, so it follows any moves dispatched
        // since the row was bound.
        int position = ((AbstractViewHolder) view.getTag()).getAdapterPosition();
        Abstract currentAbstract = mAbstracts.get(position);
        // Despite the extra's name, it carries the full abstract serialized by Gson, not only its
        // id.
        intent.putExtra("AbstractId", new Gson().toJson(currentAbstract));
        App.setIsOnTransition(true);

        mContext.startActivity(intent);
    }


    class AbstractViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewTitle;
        private TextView mTextViewType;

        AbstractViewHolder(View itemView) {

            super(itemView);

            mTextViewTitle = itemView.findViewById(R.id.textview_title);
            mTextViewType = itemView.findViewById(R.id.textview_type);

        }

    }
}
