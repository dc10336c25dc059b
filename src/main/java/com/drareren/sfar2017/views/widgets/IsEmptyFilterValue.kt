/*
 * Predicate on a filter value: true only for the empty string.
 */
package com.drareren.sfar2017.views.widgets

object IsEmptyFilterValue : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it.isEmpty()
    }
}
