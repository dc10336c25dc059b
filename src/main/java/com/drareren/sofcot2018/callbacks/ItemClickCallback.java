/*
 * Click listener contract with three overloads that report a position, an item, or both.
 */
package com.drareren.sofcot2018.callbacks;

public interface ItemClickCallback<T> {

    void onClick(int position);

    void onClick(T item);

    void onClick(T item, int position);

}
