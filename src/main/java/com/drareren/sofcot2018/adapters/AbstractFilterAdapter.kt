/*
 * Shows AbstractInfo rows in a RecyclerView through data binding and passes a tapped row's item to
 * an optional listener. Assigning a new list redraws every row. Each bind sets the row's variable,
 * attaches the click handler and applies the binding at once.
 */
package com.drareren.sofcot2018.adapters

import android.databinding.DataBindingUtil
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.drareren.sofcot2018.R
import com.drareren.sofcot2018.databinding.ItemAbstractFilterBinding
import com.drareren.sofcot2018.models.abstractModels.AbstractInfo

class AbstractFilterAdapter : RecyclerView.Adapter<AbstractFilterAdapter.AbstractFilterViewHolder>() {

    /**
     * Only assigning a new list runs the setter and notifyDataSetChanged; changing the contents of
     * the current list does not.
     */
    var items: List<AbstractInfo> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: BaseAdapter.OnItemClickListener<AbstractInfo>? = null

    class AbstractFilterViewHolder(var binding: ItemAbstractFilterBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: AbstractFilterViewHolder, position: Int) {

        val item = items[position]
        holder?.binding?.abstractInfo = item
        /**
         * The handler captures the item from this bind, so a reused row reports the item it was
         * last bound to; with no listener set, a tap does nothing.
         */
        holder?.binding?.root?.setOnClickListener {
            listener?.onItemClick(item)
        }
        /**
         * Applies the pending binding now, before the row is laid out, instead of waiting for the
         * next frame.
         */
        holder?.binding?.executePendingBindings()

    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractFilterViewHolder {

        val binding = DataBindingUtil.inflate<ItemAbstractFilterBinding>(
                LayoutInflater.from(parent?.context),
                R.layout.item_abstract_filter,
                parent, false)

        // The holder is stored in the root view's tag and read back from there, so the cast below
        // returns the holder made here.
        if (binding.root.tag == null) {
            binding.root.tag = AbstractFilterViewHolder(binding)
        }

        return binding.root.tag as AbstractFilterViewHolder

    }

}
