/*
 * A generic RecyclerView adapter base in which subclasses supply only a layout id and a
 * view-holder factory, and each holder binds its own item through bindData. Rows forward clicks to
 * an optional listener. OnItemClickAdapterListener offers empty implementations, so a caller
 * overrides only the callbacks it needs.
 */
package com.drareren.sofcot2018.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected List<T> items = new ArrayList<T>();
    protected OnItemClickListener<T> itemClickListener;

    public interface OnItemClickListener<T> {
        void onItemClick(final int position);

        void onItemClick(final T item);

        void onItemClick(final T item, final int position);

        /**
         * This overload, which also receives the view, is never called by the click handler in
         * onBindViewHolder.
         */
        void onItemClick(final View view, final T item, final int position);
    }

    public static class OnItemClickAdapterListener<T> implements OnItemClickListener<T> {
        @Override
        public void onItemClick(final int position) {

        }

        @Override
        public void onItemClick(final T item) {

        }

        @Override
        public void onItemClick(final T item, final int position) {

        }

        @Override
        public void onItemClick(final View view, final T item, final int position) {

        }

    }

    public BaseAdapter() {
        items = new ArrayList<T>();
    }

    public BaseAdapter(final List<T> items, final OnItemClickListener<T> itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public VH onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view =
                LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        VH viewHolder;
        // A tag already on the inflated root is taken to be a holder and reused; otherwise a new
        // holder is made and stored as the tag.
        if (view.getTag() == null) {
            viewHolder = createViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (VH) view.getTag();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final VH holder, final int position) {
        final T item = items.get(position);
        holder.bindData(item);
        // The item and position are captured at bind time, so a click reports the values the row
        // was last bound with.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (itemClickListener != null) {
                    // Three callbacks fire in turn for one click: by item, by position, then by
                    // both.
                    itemClickListener.onItemClick(item);
                    itemClickListener.onItemClick(position);
                    itemClickListener.onItemClick(item, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(final List<T> items) {
        // This only swaps the list and sends no notify, so rows already shown keep their old data
        // until the adapter is told to refresh.
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Package-private, so the subclasses that implement it must live in this package.
     */
    abstract int getLayoutId();

    abstract VH createViewHolder(final View itemView);
}
