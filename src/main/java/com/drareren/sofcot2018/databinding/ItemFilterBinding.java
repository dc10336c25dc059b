/*
 * Binds one Filter to the check box that makes up the whole item_filter layout, copying the
 * Filter's name into the box text and its selected state into the checked state. setFilter stores
 * the Filter and sets dirty bit 0x1, and invalidateAll sets bit 0x2; both schedule a rebind.
 * executeBindings reads and clears the bits under the object's lock and, if either bit was set,
 * writes both view properties. The constructor calls invalidateAll, so the first pass writes the
 * views even if no Filter is ever given.
 */
package com.drareren.sofcot2018.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.models.Filter;

public class ItemFilterBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is looked up by resource id; the root check box comes back from
     * mapBindings at slot 0.
     */
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final AppCompatCheckBox checkBoxFilter;
    // variables
    @Nullable
    private Filter mFilter;
    /**
     * Starts with every bit set, then the constructor's invalidateAll narrows it to 0x2. Each
     * executeBindings pass sets it back to 0, so any nonzero value means a pass is due.
     */
    private long mDirtyFlags = -1L;

    public ItemFilterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observable fields this binding tracks, which is why onFieldChange
        // has nothing to handle.
        super(bindingComponent, root, 0);
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.checkBoxFilter = (AppCompatCheckBox) bindings[0];
        // Clears the tag that mapBindings used to locate the check box.
        this.checkBoxFilter.setTag(null);
        // Records this binding on the root, so a later lookup on that view returns this object.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Every read and write of mDirtyFlags happens under this object's lock.
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts, including the 0x2 left by invalidateAll before a Filter is supplied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2 is handled, the same id setFilter sends to notifyPropertyChanged. A non-Filter
        // value makes the cast throw ClassCastException, and any other id returns false with no
        // change.
        if (2 == variableId) {
            setFilter((Filter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setFilter(@Nullable Filter Filter) {
        // The field is written outside the lock; only the flag update is synchronized.
        this.mFilter = Filter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        // Schedules a pass instead of binding at once, so several calls before the next pass end
        // in one executeBindings run.
        super.requestRebind();
    }
    @Nullable
    public Filter getFilter() {
        return mFilter;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing in one locked step means a setFilter during this pass sets 0x1
            // again and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field / expression values
        String ItemFilterName = null;
        boolean ItemFilterIsSelected = false;
        Filter Filter = mFilter;
        // Example: after construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so the views are
        // written. After setFilter alone the flags are 0x1, with the same result.
        long dirtyFlagsOr0x3L = dirtyFlags & 0x3L;
        if (dirtyFlagsOr0x3L != 0) {

            // With a null Filter the name stays null and the selected state false, so the box is
            // unchecked and given null text.
            if (Filter != null) {
                // read Filter.name
                ItemFilterName = Filter.getName();
                // read Filter.isSelected
                ItemFilterIsSelected = Filter.isSelected();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.checkBoxFilter, (ItemFilterIsSelected));
            TextViewBindingAdapter.setText(this.checkBoxFilter, ItemFilterName);
        }
    }

    @NonNull
    public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for R.layout.item_filter and adds the view to root
        // only when attachToRoot is true.
        return (ItemFilterBinding)DataBindingUtil.inflate(inflater, R.layout.item_filter, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.item_filter, null, false), bindingComponent);
    }

    @NonNull
    public static ItemFilterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFilterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or one with no tag, fails this test and bind throws
        // RuntimeException.
        if (!"layout/item_filter_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFilterBinding(bindingComponent, view);
    }

    // No observable fields are watched by this layout
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): filter
        flag 1 (0x2L): null
        flag mapping end*/
}
