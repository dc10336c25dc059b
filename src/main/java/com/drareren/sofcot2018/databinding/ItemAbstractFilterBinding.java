/*
 * Binds a lone TextView to an AbstractInfo variable and shows its label as the text.
 * setAbstractInfo, or setVariable with the abstractInfo id, stores the value, sets dirty bit 0x1
 * and requests a rebind, while invalidateAll sets bit 0x2 instead. executeBindings later takes and
 * clears the bits under the lock and rewrites the text whenever either bit is set.
 */
package com.drareren.sofcot2018.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class ItemAbstractFilterBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.TextView mboundView0;
    // variables
    @Nullable
    private com.drareren.sofcot2018.models.abstractModels.AbstractInfo mAbstractInfo;

    /**
     * Bit 0x1 marks a new AbstractInfo and bit 0x2 a full invalidation; the constructor's
     * invalidateAll replaces this all-ones start with 0x2, so the first pass still writes the
     * text.
     */
    private long mDirtyFlags = -1L;

    public ItemAbstractFilterBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.mboundView0 = (android.widget.TextView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the abstractInfo id is accepted; any other id changes nothing and returns false,
        // and a value of the wrong type fails the cast with a ClassCastException.
        if (com.drareren.sofcot2018.BR.abstractInfo == variableId) {
            setAbstractInfo((com.drareren.sofcot2018.models.abstractModels.AbstractInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setAbstractInfo(@Nullable com.drareren.sofcot2018.models.abstractModels.AbstractInfo AbstractInfo) {
        this.mAbstractInfo = AbstractInfo;
        synchronized(this) {
            // OR keeps a pending 0x2, so both reasons are served by one pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.drareren.sofcot2018.BR.abstractInfo);
        super.requestRebind();
    }
    @Nullable
    public com.drareren.sofcot2018.models.abstractModels.AbstractInfo getAbstractInfo() {
        return mAbstractInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a setter call made during
            // binding sets bits again and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.drareren.sofcot2018.models.abstractModels.AbstractInfo abstractInfo = mAbstractInfo;
        java.lang.String abstractInfoLabel = null;

        // Example: after setAbstractInfo alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
        // label is read and set; a null AbstractInfo sets the text to null.
        if ((dirtyFlags & 0x3L) != 0) {

                if (abstractInfo != null) {
                    // read abstractInfo.label
                    abstractInfoLabel = abstractInfo.getLabel();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView0, abstractInfoLabel);
        }
    }
    /* flag mapping
        flag 0 (0x1L): abstractInfo
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
