/*
 * A RelativeLayout that inflates a layout holding a vertical filter-item list and two buttons,
 * attaches its own FilterAdapter to that list, and forwards button taps to an optional Listeners
 * callback. Each of the three constructors repeats the same setup after its superclass call.
 */
package com.drareren.sfar2017.views.widgets

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import com.drareren.sofcot2018.R
import com.drareren.sofcot2018.adapters.FilterAdapter

class SearchViewList : RelativeLayout {

    /**
     * Initialized before any constructor body runs, so it is non-null when bound below;
     * reassigning it later does not rebind the RecyclerView, which keeps the first instance.
     */
    var adapter: FilterAdapter = FilterAdapter()

    constructor(context: Context?) : super(context) {
        View.inflate(getContext(), R.layout.view_search_programs_list, this)
        val recyclerViewContent: RecyclerView = findViewById(R.id.recyclerViewFilterItems)

        recyclerViewContent.layoutManager = LinearLayoutManager(getContext())
        recyclerViewContent.adapter = adapter
        // Keeps the list out of nested scrolling, so it does not take part in nested scroll
        // gestures with a scrolling parent.
        ViewCompat.setNestedScrollingEnabled(recyclerViewContent, false)

        // The lambdas read listeners at tap time, so a callback set after construction is used,
        // and taps do nothing while it is null.
        findViewById<View>(R.id.buttonSetFilters).setOnClickListener { listeners?.onSetFilters() }
        findViewById<View>(R.id.buttonRemoveFilters).setOnClickListener { listeners?.onRemoveFilters() }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_search_programs_list, this)
        val recyclerViewContent: RecyclerView = findViewById(R.id.recyclerViewFilterItems)

        recyclerViewContent.layoutManager = LinearLayoutManager(getContext())
        recyclerViewContent.adapter = adapter
        ViewCompat.setNestedScrollingEnabled(recyclerViewContent, false)

        findViewById<View>(R.id.buttonSetFilters).setOnClickListener { listeners?.onSetFilters() }
        findViewById<View>(R.id.buttonRemoveFilters).setOnClickListener { listeners?.onRemoveFilters() }
    }


    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(getContext(), R.layout.view_search_programs_list, this)

        val recyclerViewContent: RecyclerView = findViewById(R.id.recyclerViewFilterItems)

        recyclerViewContent.layoutManager = LinearLayoutManager(getContext())
        recyclerViewContent.adapter = adapter
        ViewCompat.setNestedScrollingEnabled(recyclerViewContent, false)
        findViewById<View>(R.id.buttonSetFilters).setOnClickListener { listeners?.onSetFilters() }
        findViewById<View>(R.id.buttonRemoveFilters).setOnClickListener { listeners?.onRemoveFilters() }
    }

    /**
     * Although declared after the constructors, it is set to null before their bodies run.
     */
    var listeners: Listeners? = null

    interface Listeners {
        fun onSetFilters()
        fun onRemoveFilters()
    }
}
