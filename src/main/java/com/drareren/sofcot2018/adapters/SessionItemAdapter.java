/*
 * Shows database Session rows through data binding and passes taps to an ItemClickCallback.
 * setSessions replaces the list and diffs it against the current one when that one has items, so
 * only changed rows update. Each bind sets the session on the row's binding and installs a click
 * listener that reports the session and its current position.
 */
package com.drareren.sofcot2018.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.callbacks.ItemClickCallback;
import com.drareren.sofcot2018.database.models.Session;
import com.drareren.sofcot2018.databinding.ItemSessionBinding;

import java.util.ArrayList;
import java.util.List;

public class SessionItemAdapter extends RecyclerView.Adapter<SessionItemAdapter.SessionViewHolder> {

    /**
     * Starts empty, not null, so getItemCount returns 0 before the first setSessions call.
     */
    private List<? extends Session> mSessions = new ArrayList<>();

    private ItemClickCallback<Session> mCallback;

    public SessionItemAdapter(ItemClickCallback<Session> callback) {
        mCallback = callback;
    }

    public void setSessions(final List<? extends Session> sessions) {
        if (mSessions != null && !mSessions.isEmpty()) {
            // Rows match by id and count as unchanged when their toString forms are equal ignoring
            // case, so a change that leaves toString the same is not redrawn.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return mSessions.size();
                }

                @Override
                public int getNewListSize() {
                    return sessions.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    return mSessions.get(oldItemPosition).getId() == sessions.get(newItemPosition).getId();
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    Session old = mSessions.get(oldItemPosition);
                    Session curr = sessions.get(newItemPosition);

                    return old.toString().equalsIgnoreCase(curr.toString());
                }
            });

            // The new list must be in place before dispatchUpdatesTo, because the notifications it
            // sends make the RecyclerView read the adapter at the new positions.
            mSessions = sessions;
            result.dispatchUpdatesTo(this);
        } else {
            mSessions = sessions;
            notifyItemRangeChanged(0, mSessions.size());
        }
    }

    @Override
    public SessionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSessionBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_session, parent, false);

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
        Session session = mSessions.get(position);
        holder.bind(session);
        // The session is captured at bind time, but getAdapterPosition is read at tap time, so it
        // reflects moves since the bind. The three callback overloads fire in this order on every
        // tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onClick(session);
                    mCallback.onClick(holder.getAdapterPosition());
                    mCallback.onClick(session, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mSessions.size();
    }

    class SessionViewHolder extends RecyclerView.ViewHolder {

        private ItemSessionBinding mBinding;

        SessionViewHolder(ItemSessionBinding binding) {
            super(binding.getRoot());
            mBinding = binding;
        }

        /**
         * executePendingBindings applies the session now instead of on the next frame, so the row
         * is measured with its current data.
         */
        public void bind(Session session) {
            mBinding.setSession(session);
            mBinding.executePendingBindings();
        }
    }
}
