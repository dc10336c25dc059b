/*
 * A RecyclerView holder base that makes each subclass bind its own item through bindData.
 */
package com.drareren.sofcot2018.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {


    BaseViewHolder(View itemView) {
        super(itemView);
    }

    protected abstract void bindData(T data);

}
