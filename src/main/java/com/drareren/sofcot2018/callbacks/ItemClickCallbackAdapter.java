/*
 * Implements every click overload as a no-op, so a subclass overrides only the variants it handles
 * and the rest do nothing.
 */
package com.drareren.sofcot2018.callbacks;

public class ItemClickCallbackAdapter<T> implements ItemClickCallback<T> {
    @Override
    public void onClick(int position) {
        //empty
    }

    @Override
    public void onClick(T item) {
        //empty
    }

    @Override
    public void onClick(T item, int position) {
        //empty
    }
}
