/*
 * Marks the clicked filter type as selected, then gives SearchView an x offset for it along with
 * the type.
 */
package com.drareren.sfar2017.views.widgets

import android.view.View
import com.drareren.sofcot2018.R
import com.drareren.sofcot2018.adapters.BaseAdapter
import com.drareren.sofcot2018.models.Filter

class FilterButtonClickListener(val searchView: SearchView) :
        BaseAdapter.OnItemClickAdapterListener<Filter.Type>() {

    override fun onItemClick(view: View, item: Filter.Type, position: Int) {
        super.onItemClick(view, item, position)
        searchView.filterButtonAdapter.selectFilter(item)
        val subDivision = searchView.width / searchView.filterButtonAdapter.itemCount
        // Integer maths: a 1000 px view with 4 items gives 250 px slots; position 2 and a 200 px
        // button give 500 + 100 = 600, less twice margin_4dp.
        val xFromLeft = position * subDivision + (view.width / 2)
        searchView.selectFilterType(xFromLeft - 2 * searchView.context.resources.getDimensionPixelSize(R.dimen.margin_4dp).toFloat(), item)
    }
}
