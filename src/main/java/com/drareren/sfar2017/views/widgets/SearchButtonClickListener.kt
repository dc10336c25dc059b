/*
 * Moves focus into the search field when the search button is clicked.
 */
package com.drareren.sfar2017.views.widgets

import android.view.View

class SearchButtonClickListener(val searchView: SearchView) : View.OnClickListener {
    override fun onClick(view: View?) {
        searchView.editTextSearch.requestFocus()
    }
}
