package com.drareren.sofcot2018.uiadapters

import android.databinding.BindingAdapter
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.drareren.sofcot2018.R

/**
 * Class wich contains static functions used for DataBinding in xml files
 */
object BindingAdapters {

    /**
     * Update the loading state of a [SwipeRefreshLayout]
     */
    @BindingAdapter("isLoading")
    @JvmStatic
    fun showLoading(swipeRefreshLayout: SwipeRefreshLayout, isLoading: Boolean) {
        swipeRefreshLayout.isRefreshing = isLoading
    }

    /**
     * Update Selection and activation states to the provided [Button]
     */
    @BindingAdapter("isSelected", "isActivated")
    @JvmStatic
    fun setFilterVars(view: Button, isSelected: Boolean, isActivated: Boolean) {
        view.isSelected = isSelected

        view.isActivated = isActivated

        if (isActivated) {
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_circle_checked, 0, 0, 0)
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    /**
     * Show/Hide a [TextView] depending if it contains text or not
     */
    @BindingAdapter("isContentVisible")
    @JvmStatic
    fun setVisibilityAfterText(textView: TextView, text: String?) {
        textView.visibility = when (text.isNullOrEmpty()) {
            true -> View.GONE
            false -> View.VISIBLE
        }
    }
}
