/*
 * On gaining focus, marks the keyboard as shown, slides the search button left by its own width
 * and the cancel button back to 0 over 150 ms, and shows the filter container. On losing focus, it
 * hides the bar only when the field is empty and enabled.
 */
package com.drareren.sfar2017.views.widgets

import android.view.View

class SearchFieldFocusListener(val searchView: SearchView) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            searchView.isKeyboardVisible = true
            searchView.buttonSearch.animate().translationX(-searchView.buttonSearch.width.toFloat()).setDuration(150L)
            searchView.buttonCancel.animate().translationX(0f).duration = 150L
            searchView.showFilterContainer()
        } else {
            // A field disabled while a filter is chosen loses its focus too: the bar stays.
            if (searchView.editTextSearch.text.isNotEmpty() || !searchView.editTextSearch.isEnabled) {
                return
            }
            searchView.setViewHidden()
        }
    }
}
