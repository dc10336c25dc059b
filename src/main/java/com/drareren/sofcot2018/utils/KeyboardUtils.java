/*
 * Shows or hides the soft keyboard for one EditText through the system InputMethodManager. A null
 * context or a null field makes the call do nothing.
 */
package com.drareren.sofcot2018.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * This class is responsible for keyboard interaction like Showing or hiding keyboard
 * UI elements.
 *
 */
public class KeyboardUtils {

    /**
     * Show or Hide virtual keyboard for the specified view.
     */
    public static void showKeyboard(Context context, EditText editText, boolean show) {
        if (context == null || editText == null) {
            return;
        }

        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (show) {
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding works through the field's window token, so the field must be attached to a
            // window for this to take effect.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

}
