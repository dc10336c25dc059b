/*
 * Clears the search field's text on click, leaving filters and focus alone.
 */
package com.drareren.sfar2017.views.widgets

import android.view.View

class DeleteButtonClickListener(val searchView: SearchView) : View.OnClickListener {
    override fun onClick(view: View?) {
        searchView.editTextSearch.text.clear()
    }
}
