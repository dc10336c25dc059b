/*
 * Holds the views of a layout with a LinearLayout root, a search EditText and a results
 * RecyclerView, exposing the last two as public fields for the fragment to wire up. The layout
 * binds no variables, so setVariable and onFieldChange always return false, and executeBindings
 * only resets the dirty flags under the object's lock. The constructor maps all three views and
 * calls invalidateAll to schedule the first pass.
 */
package com.drareren.sofcot2018.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drareren.sofcot2018.R;

public class FragmentResultsBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // mapBindings puts the EditText at slot 1 and the RecyclerView at slot 2 of a three-slot
        // array; slot 0 is the root.
        sViewsWithIds.put(R.id.editText_search, 1);
        sViewsWithIds.put(R.id.recyclerView_results, 2);
    }
    // views
    @NonNull
    public final android.widget.EditText editTextSearch;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerViewResults;
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables

    private long mDirtyFlags = -1L;

    public FragmentResultsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // The count 3 sizes that array: the root plus the two id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.editTextSearch = (android.widget.EditText) bindings[1];
        this.recyclerViewResults = (android.support.v7.widget.RecyclerView) bindings[2];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // batch finished
    }

    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
