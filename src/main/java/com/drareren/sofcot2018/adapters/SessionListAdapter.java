/*
 * Displays model Session items with the item_new_session binding and reports taps to an optional
 * listener set through setListener. setItems swaps in a new list. An empty list triggers a full
 * refresh, and any other list is diffed against the current one so only changed rows update.
 */
package com.drareren.sofcot2018.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.databinding.ItemNewSessionBinding;
import com.drareren.sofcot2018.models.Session;

import java.util.ArrayList;
import java.util.List;

public class SessionListAdapter extends RecyclerView.Adapter<SessionListAdapter.SessionViewHolder> {

    private List<Session> items = new ArrayList<>();
    private BaseAdapter.OnItemClickListener<Session> listener;

    public void setItems(final List<Session> newItems) {
        // An empty new list skips the diff and refreshes everything, whatever the old list held.
        if (newItems.isEmpty()) {
            items = newItems;
            notifyDataSetChanged();
        } else {
            // This diff also runs when the old list is empty, and in that case it yields only
            // insertions.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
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
                    return items.get(oldItemPosition).getId() == newItems.get(newItemPosition).getId();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Contents count as unchanged when the hashCodes match, so a row is redrawn
                    // only if its Session's hashCode differs.
                    return items.get(oldItemPosition).hashCode() == newItems.get(newItemPosition).hashCode();
                }
            });

            // Assigned before dispatch so the notifications it sends read the new list.
            items = newItems;
            result.dispatchUpdatesTo(this);
        }
    }

    public void setListener(BaseAdapter.OnItemClickListener<Session> listener) {
        this.listener = listener;
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemNewSessionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_new_session,
                parent, false);
        SessionViewHolder holder;
        if (binding.getRoot().getTag() == null) {
            holder = new SessionViewHolder(binding);
            binding.getRoot().setTag(holder);
        } else {
            holder = (SessionViewHolder) binding.getRoot().getTag();
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(SessionViewHolder holder, int position) {
        Session session = items.get(position);
        holder.binding.setSession(session);
        // The listener field is checked on each tap, so a listener set after binding still gets
        // clicks. The three overloads are called in this order with the position read at tap time.
        holder.binding.getRoot().setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(session, holder.getAdapterPosition());
                listener.onItemClick(holder.getAdapterPosition());
                listener.onItemClick(session);
            }
        });
        // Runs after the listener is set and forces the binding to apply now instead of on the
        // next frame.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SessionViewHolder extends RecyclerView.ViewHolder {

        public ItemNewSessionBinding binding;

        SessionViewHolder(ItemNewSessionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

}
