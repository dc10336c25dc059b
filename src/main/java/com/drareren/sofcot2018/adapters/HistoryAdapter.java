/*
 * Shows plain String items in item_history rows by giving BaseAdapter a layout id and a holder
 * that writes each item into one TextView.
 */
package com.drareren.sofcot2018.adapters;

import android.view.View;
import android.widget.TextView;

import com.drareren.sofcot2018.R;

public class HistoryAdapter extends BaseAdapter {

    @Override
    BaseViewHolder createViewHolder(View view) {
        return createHistoryViewHolder(view);
    }

    HistoryViewHolder createHistoryViewHolder(View view) {
        return new HistoryViewHolder(view);
    }

    @Override
    int getLayoutId() {
        return R.layout.item_history;
    }

    class HistoryViewHolder extends BaseViewHolder {

        private TextView mTextViewHistoryName;

        HistoryViewHolder(View view) {
            super(view);
            mTextViewHistoryName = view.findViewById(R.id.textViewHistoryName);
        }

        @Override
        protected void bindData(Object item) {
            // Each item must be a String; any other type fails this cast with a
            // ClassCastException.
            setName((String) item);
        }

        protected void setName(String name) {
            mTextViewHistoryName.setText(name);
        }

    }
}
