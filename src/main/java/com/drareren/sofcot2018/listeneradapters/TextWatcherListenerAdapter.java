package com.drareren.sofcot2018.listeneradapters;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher with empty callbacks, so subclasses override only what they need.
 */
public class TextWatcherListenerAdapter implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //empty
    }

    @Override
    public void afterTextChanged(Editable s) {
        //empty
    }
}
