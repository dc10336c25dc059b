/*
 * A search bar widget that inflates its own layout and loads filter values from the app database
 * into one shared list of Filter objects. It shows a button for each filter type that has values
 * in a horizontal list. Tapping a type slides an indicator under its button and fills the attached
 * SearchViewList with that type's filters. The list reports back through callbacks installed in
 * the searchViewList setter. selectedFilter and isListShown together decide whether a tap opens or
 * closes the list, and results go out through Listener.
 */
package com.drareren.sfar2017.views.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout

import com.drareren.sofcot2018.App
import com.drareren.sofcot2018.R
import com.drareren.sofcot2018.adapters.FilterButtonAdapter
import com.drareren.sofcot2018.models.Filter
import com.drareren.sofcot2018.utils.UIUtils

class SearchView : LinearLayout {

    /**
     * Type whose values the list shows; it stays NONE until the first tap, and getFiltersByType
     * and onRemoveFilters read it.
     */
    internal var selectedFilter = Filter.Type.NONE
    internal var isListShown = false
    /**
     * Holds the filters of every type. Selection lives in each object's isSelected flag, so resets
     * change these objects in place and getActiveFilters reads them back.
     */
    private var filters = mutableListOf<Filter>()


    internal var isKeyboardVisible = false
    var listener: Listener? = null

    internal lateinit var editTextSearch: EditText
    internal lateinit var buttonCancel: ImageButton
    internal lateinit var buttonSearch: ImageButton
    internal lateinit var buttonDelete: ImageButton
    internal lateinit var filterContainer: View
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var buttonFilterIndicator: View

    var searchViewList: SearchViewList? = null
        set(value) {
            // The callbacks are installed on each assignment. onSetFilters closes the list and
            // then applies the selection. onRemoveFilters clears only the selected type and
            // reassigns the list items so the cleared state shows.
            field = value
            searchViewList?.listeners = object : SearchViewList.Listeners {
                override fun onSetFilters() {
                    hideSearchListView()
                    setFilters()
                }

                override fun onRemoveFilters() {
                    resetFilters(selectedFilter)
                    searchViewList?.adapter?.items = getFiltersByType()
                }
            }
        }

    internal lateinit var filterButtonAdapter: FilterButtonAdapter

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        LinearLayout.inflate(context, R.layout.view_search_programs, this)
        editTextSearch = findViewById(R.id.editTextSearch)
        buttonCancel = findViewById(R.id.buttonCancel)
        buttonSearch = findViewById(R.id.buttonSearch)
        buttonDelete = findViewById(R.id.buttonDelete)
        filterContainer = findViewById(R.id.filterContainer)
        buttonFilterIndicator = findViewById(R.id.buttonFilterIndicator)

        filters = mutableListOf()

        val databaseUtils = App.getDatabase()
        // Keep only the filter types that have values, collecting their filters along the way
        val types = Filter.Type.toList()
                .filter { databaseUtils.getAllByFilter(it).isNotEmpty() }
                .map {
                    // map is used for its side effect: each kept type's values become Filter
                    // objects appended to filters, and the type passes through unchanged. For
                    // example, if type A has two values and type B has none, types is [A] and
                    // filters holds two A filters.
                    filters.addAll(createFilters(databaseUtils.getAllByFilter(it), it))
                    it
                }

        filterButtonAdapter = FilterButtonAdapter()
        filterButtonAdapter.items = types
        filterButtonAdapter.onClickListener = FilterButtonClickListener(this)

        recyclerView = findViewById(R.id.recyclerViewFilterButtons)
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = filterButtonAdapter

        buttonSearch.setOnClickListener(SearchButtonClickListener(this))
        buttonDelete.setOnClickListener(DeleteButtonClickListener(this))
        buttonCancel.setOnClickListener(CancelButtonClickListener(this))
        editTextSearch.setOnFocusChangeListener(SearchFieldFocusListener(this))
        editTextSearch.addTextChangedListener(DeleteButtonVisibilityWatcher(this))
        editTextSearch.setOnEditorActionListener(SearchEditorActionListener(this))
    }

    override fun dispatchKeyEventPreIme(event: KeyEvent?): Boolean {
        return super.dispatchKeyEventPreIme(event)
    }

    /**
     * Every type held by the button adapter is cleared, which covers every type that has filters,
     * and then the adapter resets its own state.
     */
    internal fun resetAllFilters() {
        filterButtonAdapter.items.forEach { resetFilters(it) }
        filterButtonAdapter.resetAllFilters()
    }

    private fun resetFilters(type: Filter.Type) {
        filters
                .filter { it.type == type }
                .forEach { it.isSelected = false }
    }

    /**
     * Values matched by IsEmptyFilterValue are dropped, and each remaining string is wrapped as a
     * filter of the given type.
     */
    private fun createFilters(items: ArrayList<String>, type: Filter.Type): MutableList<Filter> {
        return items.asSequence()
                .filterNot(IsEmptyFilterValue)
                .map(ValueToFilter(type))
                .toMutableList()
    }

    /**
     * The search button slides back to its origin and the cancel button slides out by its own
     * width. After that the container, keyboard and list are closed, all filters are cleared and
     * the listener gets onCancel.
     */
    internal fun setViewHidden() {
        buttonSearch.animate().translationX(0f).setDuration(150).start()
        buttonCancel.animate().translationX(buttonCancel.width.toFloat()).setDuration(150).start()

        hideFilterContainer()
        UIUtils.hideKeyboard(context, editTextSearch)
        hideSearchListView()
        resetAllFilters()
        listener?.onCancel()
    }

    private fun hideFilterContainer() {
        // The buttons fade first, and the container's height collapses to 0 only when that fade
        // ends.
        UIUtils.hide(android.R.anim.fade_out, VISIBILITY_SPEED, UIUtils.Visibility.INVISIBLE, object : UIUtils.AnimationAdapterListener() {
            override fun onAnimationEnd(animation: Animation) {
                UIUtils.resizeView(filterContainer, 0, RESIZE_SPEED, DecelerateInterpolator(), UIUtils.ResizeAnim.Param.HEIGHT, null)
            }
        }, recyclerView)
    }

    internal fun hideSearchListView() {
        // The flag is cleared at once even though the fade is animated, so a tap during the fade
        // opens the list again.
        isListShown = false
        UIUtils.hide(android.R.anim.fade_out, VISIBILITY_SPEED, UIUtils.Visibility.GONE, null, searchViewList)
        UIUtils.hide(android.R.anim.fade_out, VISIBILITY_SPEED, UIUtils.Visibility.INVISIBLE, null, buttonFilterIndicator)
        filterButtonAdapter.unSelectAll()
    }

    internal fun selectFilterType(translationX: Float, filterType: Filter.Type) {
        // A second tap on the open type closes the list. A tap on another type, or on the same
        // type while the list is closed, moves the indicator and opens it.
        if (selectedFilter == filterType && isListShown) {
            hideSearchListView()
            return
        }
        selectedFilter = filterType

        buttonFilterIndicator.animate().translationX(translationX)
                .setDuration(100)
                .setInterpolator(DecelerateInterpolator())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The flag is set only after the 100 ms move, so a repeat tap during the
                        // move counts as opening, not closing.
                        isListShown = true
                        UIUtils.show(android.R.anim.fade_in, VISIBILITY_SPEED, buttonFilterIndicator, searchViewList)
                    }

                    override fun onAnimationStart(animation: Animator) {
                        // Items are swapped at the start, so the list already holds the new type's
                        // filters before it fades in. An empty search field is disabled here.
                        searchViewList?.adapter?.items = getFiltersByType()
                        UIUtils.hideKeyboard(context, editTextSearch)

                        if (editTextSearch.text.isEmpty()) {
                            editTextSearch.isEnabled = false
                        }
                    }
                })
    }

    private fun getFiltersByType(): List<Filter> {
        return filters.filter { it.type == selectedFilter }
    }

    internal fun showFilterContainer() {
        // This runs in the opposite order to hideFilterContainer: the container grows to the
        // dimension's height, then the buttons fade in.
        val height = resources.getDimensionPixelSize(R.dimen.filter_container_height)
        UIUtils.resizeView(filterContainer, height, RESIZE_SPEED, DecelerateInterpolator(), UIUtils.ResizeAnim.Param.HEIGHT,
                object : UIUtils.AnimationAdapterListener() {
                    override fun onAnimationEnd(animation: Animation) {
                        super.onAnimationEnd(animation)
                        UIUtils.show(android.R.anim.fade_in, VISIBILITY_SPEED, recyclerView)
                    }
                })
    }

    /**
     * Returns the shared Filter objects that are selected, across all types.
     */
    internal fun getActiveFilters(): List<Filter> = filters.filter { it.isSelected }.toMutableList()

    /**
     * The buttons get the whole list to reflect selections, and the listener gets the current text
     * with the selected filters.
     */
    internal fun setFilters() {
        filterButtonAdapter.setFilters(filters)
        listener?.onSearchAndFilter(editTextSearch.text.toString(), getActiveFilters())
    }

    interface Listener {
        fun onSearchOnly(value: String?)
        fun onSearchAndFilter(value: String?, filters: List<Filter>?)
        fun onCancel()
    }

    companion object {
        /**
         * VISIBILITY_SPEED and RESIZE_SPEED are the durations passed to the UIUtils fade and
         * resize calls.
         */
        const val TRANSITION_SPEED = 100
        const val VISIBILITY_SPEED = 100
        const val RESIZE_SPEED = 150
    }
}
