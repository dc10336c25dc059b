/*
 * Turns a value into a Filter of the given type, keyed as "type:value" from the type's string
 * form.
 */
package com.drareren.sfar2017.views.widgets

import com.drareren.sofcot2018.models.Filter

class ValueToFilter(val type: Filter.Type) : (String) -> Filter {
    override fun invoke(it: String): Filter {
        return Filter("$type:$it", it, type)
    }
}
