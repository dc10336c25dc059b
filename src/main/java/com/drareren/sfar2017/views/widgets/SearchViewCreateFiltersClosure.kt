package com.drareren.sfar2017.views.widgets

object SearchViewCreateFiltersClosure : (String) -> Boolean {
    override fun invoke(it: String): Boolean {
        return it.isEmpty()
    }
}
