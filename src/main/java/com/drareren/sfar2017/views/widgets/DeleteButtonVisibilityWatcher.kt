/*
 * On each text change, fades the SearchView's delete button in while the field holds text, and
 * fades it out to GONE once the field is empty.
 */
package com.drareren.sfar2017.views.widgets

import com.drareren.sofcot2018.listeneradapters.TextWatcherListenerAdapter
import com.drareren.sofcot2018.utils.UIUtils

class DeleteButtonVisibilityWatcher(val searchView: SearchView) : TextWatcherListenerAdapter() {
    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (charSequence.isNotEmpty()) {
            UIUtils.show(android.R.anim.fade_in, SearchView.VISIBILITY_SPEED, searchView.buttonDelete)
        } else {
            UIUtils.hide(android.R.anim.fade_out, SearchView.VISIBILITY_SPEED, UIUtils.Visibility.GONE, null, searchView.buttonDelete)
        }
    }
}
