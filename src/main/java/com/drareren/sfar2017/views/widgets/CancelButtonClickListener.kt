/*
 * On cancel, focuses the SearchView, resets its filters, re-enables and clears the field, then
 * hides the bar.
 */
package com.drareren.sfar2017.views.widgets

import android.view.View

class CancelButtonClickListener(val searchView: SearchView) : View.OnClickListener {
    override fun onClick(view: View?) {
        searchView.requestFocus()
        searchView.resetAllFilters()
        searchView.editTextSearch.isEnabled = true
        searchView.editTextSearch.text.clear()
        searchView.setViewHidden()
    }
}
