/*
 * With text in the field, the keyboard action hides the keyboard, then either reports a plain
 * search to the listener when no filter is active or calls setFilters. After that it calls
 * hideSearchListView and returns false.
 */
package com.drareren.sfar2017.views.widgets

import android.view.KeyEvent
import android.widget.TextView
import com.drareren.sofcot2018.utils.UIUtils

class SearchEditorActionListener(val searchView: SearchView) : TextView.OnEditorActionListener {
    override fun onEditorAction(view: TextView, actionId: Int,
                                keyEvent: KeyEvent?): Boolean {
        if (view.text.isNotEmpty()) {
            UIUtils.hideKeyboard(searchView.context, searchView.editTextSearch)
            val searchText = view.text.toString()
            if (searchView.getActiveFilters().isEmpty()) {
                searchView.listener?.onSearchOnly(searchText)
            } else {
                searchView.setFilters()
            }
            searchView.hideSearchListView()
        } else {
            // With an empty field the action is consumed and nothing else happens.
            return true
        }
        return false
    }
}
