/*
 * Lays out a row of filter-type buttons that share the RecyclerView's width, and keeps each type's
 * isSelected and isActive flags in step with the current filters. The parent is captured on
 * attachment and its width is read at bind time to size each button. Taps go to onClickListener,
 * which must be assigned before a row is clicked. The select and reset methods change flags on the
 * items themselves and redraw; setFilters only recomputes isActive.
 */
package com.drareren.sofcot2018.adapters

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drareren.sofcot2018.R
import com.drareren.sofcot2018.databinding.ItemSearchViewFilterButtonBinding
import com.drareren.sofcot2018.models.Filter

class FilterButtonAdapter : RecyclerView.Adapter<FilterButtonAdapter.FilterButtonViewHolder>() {

    var items: List<Filter.Type> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Assigned in onAttachedToRecyclerView; onBindViewHolder reads it, so the adapter must be
     * attached before binding.
     */
    private lateinit var parentView: RecyclerView

    data class FilterButtonViewHolder(var binding: ItemSearchViewFilterButtonBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        parentView = recyclerView

    }

    lateinit var onClickListener: BaseAdapter.OnItemClickListener<Filter.Type>

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterButtonViewHolder {

        val binding = DataBindingUtil.inflate<ItemSearchViewFilterButtonBinding>(
                LayoutInflater.from(parent.context),
                R.layout.item_search_view_filter_button,
                parent, false)

        if (binding.root.tag == null) binding.root.tag = FilterButtonViewHolder(binding)

        return binding.root.tag as FilterButtonViewHolder
    }

    override fun onBindViewHolder(holder: FilterButtonViewHolder, position: Int) {

        val item = items[position]

        holder.binding.filter = item

        holder.itemView.setOnClickListener {
            onClickListener.onItemClick(holder.itemView, item, position)
        }

        holder.binding.executePendingBindings()

        // Buttons share the parent's width; outer buttons drop their outer margin
        val marginOffset = holder.itemView.context.resources.getDimensionPixelSize(R.dimen.margin_4dp).let {
            val params = holder.binding.root.layoutParams as RecyclerView.LayoutParams
            params.marginStart = it
            params.marginEnd = it
            when (position) {
                0 -> {
                    params.marginStart = 0
                    it
                }
                itemCount - 1 -> {
                    params.marginEnd = 0
                    it
                }
                else -> it * 2
            }
        }

        // Integer division drops the remainder, so the buttons can fall a few pixels short of the
        // parent's width.
        holder.binding.root.layoutParams.width = parentView.width / itemCount - marginOffset
        holder.binding.root.requestLayout()
    }

    override fun getItemCount(): Int = items.size

    fun selectFilter(selected: Filter.Type) {
        // Names are compared case-insensitively; every type with a matching name is selected and
        // all other types are cleared.
        items.forEach { it.isSelected = it.name.equals(selected.name, true) }
        notifyDataSetChanged()
    }

    fun resetAllFilters() {
        items.forEach {
            it.isSelected = false
            it.isActive = false
            notifyDataSetChanged()
        }
    }

    fun unSelectAll() {
        items.forEach {
            it.isSelected = false
            notifyDataSetChanged()
        }
    }

    fun setFilters(filters: List<Filter>) {
        // A type is active when any selected filter has that type.
        items.forEach { type ->
            type.isActive = filters.any { it.type == type && it.isSelected }
        }
    }

}
