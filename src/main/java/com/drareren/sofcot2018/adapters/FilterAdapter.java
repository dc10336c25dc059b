/*
 * Shows a list of Filter items as data-bound checkbox rows and reports each checkbox change.
 * Ticking a row writes the new state straight into its Filter through setSelected, then passes the
 * filter's name and state to the optional FilterCheckedListener. The adapter holds the list by
 * reference, so setItems and getItems share one list with the caller.
 */
package com.drareren.sofcot2018.adapters;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.databinding.ItemFilterBinding;
import com.drareren.sofcot2018.models.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {

    private List<Filter> items = new ArrayList<>();
    private FilterCheckedListener listener;

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemFilterBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_filter, parent, false);

        FilterViewHolder viewHolder;
        // Reuses a holder already stored in the root view's tag; otherwise makes one and stores it
        // there so later lookups find the same holder.
        if (binding.getRoot().getTag() == null) {
            viewHolder = new FilterViewHolder(binding);
            binding.getRoot().setTag(viewHolder);
        } else {
            viewHolder = (FilterViewHolder) binding.getRoot().getTag();
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder holder, int position) {
        holder.bind(items.get(position));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public List<Filter> getItems() {
        return items;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row.
     */
    public void setItems(List<Filter> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(FilterCheckedListener listener) {
        this.listener = listener;
    }

    public interface FilterCheckedListener {
        void onChecked(String name, boolean isChecked);
    }

    class FilterViewHolder extends RecyclerView.ViewHolder {

        private ItemFilterBinding binding;

        FilterViewHolder(ItemFilterBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void bind(Filter filter) {
            binding.setFilter(filter);
            // A fresh listener is set on each bind so it captures this row's current Filter, and a
            // recycled row never reports for the filter it showed before; with no listener set,
            // only the Filter's selected flag changes.
            binding.checkBoxFilter.setOnCheckedChangeListener((buttonView, isChecked) -> {
                filter.setSelected(isChecked);
                if (listener != null) {
                    listener.onChecked(filter.getName(), isChecked);
                }
            });
            // Applies the bound Filter now rather than on the next frame, so a recycled row
            // doesn't briefly show old data.
            binding.executePendingBindings();
        }
    }
}
