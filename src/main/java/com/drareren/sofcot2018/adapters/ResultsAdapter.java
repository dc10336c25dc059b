/*
 * Shows session search results through data binding, one SessionEntity per item_result row with a
 * formatted date and a start/finish time pair. setItems animates changes with DiffUtil when the
 * adapter already has rows, matching items by id and treating them as unchanged when their
 * toString text matches; a first load is reported as a plain insertion.
 */
package com.drareren.sofcot2018.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.database.entities.SessionEntity;
import com.drareren.sofcot2018.databinding.ItemResultBinding;
import com.drareren.sofcot2018.utils.ConversionUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultsViewHolder> {

    private List<SessionEntity> items = new ArrayList<>();

    @Override
    public ResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemResultBinding binding =  DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_result
                , parent, false);
        return new ResultsViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ResultsViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<SessionEntity> newItems) {

        // An empty or null current list has nothing to diff against, e.g. 5 new items after none
        // are reported as an insert at positions 0 to 4.
        if (items != null && !items.isEmpty()) {
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return items.size();
                }

                @Override
                public int getNewListSize() {
                    return newItems.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return items.get(oldItemPosition).getId() ==
                            newItems.get(newItemPosition).getId();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    SessionEntity oldItem = items.get(oldItemPosition);
                    SessionEntity newItem = newItems.get(newItemPosition);
                    // Contents compare by toString text, so a change counts only if it shows up in
                    // that output.
                    return oldItem.toString().contentEquals(newItem.toString());
                }
            });
            // The diff runs while items still holds the old list, since the callback reads that
            // field; the field is switched before dispatching so rows rebound by the updates read
            // the new list.
            items = newItems;
            diffResult.dispatchUpdatesTo(this);
        } else {
            items = newItems;
            notifyItemRangeInserted(0, newItems.size());
        }
    }

    public class ResultsViewHolder extends RecyclerView.ViewHolder  {

        ItemResultBinding binding;

        ResultsViewHolder(ItemResultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(SessionEntity session) {
            binding.setSession(session);
            binding.textViewDate.setText(ConversionUtils.convertToDateTimeFormat(session.getDate()));
            // Start and finish go on two lines, e.g. "09:00" and "10:30" give "09:00\n10:30".
            binding.textViewTime.setText(String.format("%s\n%s", session.getStart(), session.getFinish()));
            binding.executePendingBindings();
        }
    }
}
