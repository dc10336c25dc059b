/*
 * Data-binding class for a layout whose root is a DrawerLayout holding an EditText, a
 * RecyclerView, a Spinner and a TextView, each exposed as a final field. The layout declares no
 * variables, so the class only finds views, which the constructor maps once. The dirty-flag cycle
 * of invalidateAll, hasPendingBindings and executeBindings sets and clears a single bit with
 * nothing to bind.
 */
package com.drareren.sofcot2018.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drareren.sofcot2018.R;

public class ActivityAbstractListBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so
     * the ids start at 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.editText_abstract_search, 1);
        sViewsWithIds.put(R.id.recyclerview_abstracts, 2);
        sViewsWithIds.put(R.id.spinner_filters, 3);
        sViewsWithIds.put(R.id.textView_search_type, 4);
    }
    // views
    @NonNull
    public final android.widget.EditText editTextAbstractSearch;
    @NonNull
    public final android.support.v7.widget.RecyclerView recyclerviewAbstracts;
    @NonNull
    public final android.widget.Spinner spinnerFilters;
    @NonNull
    public final android.widget.TextView textViewSearchType;
    @NonNull
    private final android.support.v4.widget.DrawerLayout mboundView0;
    // variables

    private long mDirtyFlags = -1L;

    public ActivityAbstractListBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // 5 slots: the root plus the four views with ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.editTextAbstractSearch = (android.widget.EditText) bindings[1];
        this.recyclerviewAbstracts = (android.support.v7.widget.RecyclerView) bindings[2];
        this.spinnerFilters = (android.widget.Spinner) bindings[3];
        this.textViewSearchType = (android.widget.TextView) bindings[4];
        this.mboundView0 = (android.support.v4.widget.DrawerLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root, where the data-binding library looks it up again.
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
            // True from construction or invalidateAll until executeBindings clears the flag.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables are declared, so every id is refused.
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
