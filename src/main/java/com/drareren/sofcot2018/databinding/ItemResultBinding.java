/*
 * Shows one Session from the database models in the item_result row, copying its title, theme
 * label and room into three text views. setSession stores the Session and sets dirty bit 0x1,
 * invalidateAll sets bit 0x2, and either one schedules a rebind. executeBindings takes and clears
 * the bits under the object's lock and writes all three texts when any bit was set. The date,
 * time, note, star, arrow, shadow and container views are found by resource id and exposed as
 * fields, but executeBindings writes none of them. The constructor calls invalidateAll, so the
 * first pass runs before any Session arrives.
 */
package com.drareren.sofcot2018.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.database.models.Session;

public class ItemResultBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists views with no bound values by resource id, with their slots in the bindings array; the
     * static block assigns slots 4 to 11.
     */
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final View bottomShadow;
    @NonNull
    public final ImageView imageViewNote;
    @NonNull
    public final ImageView imageViewRightArrow;
    @NonNull
    public final ImageView imageViewStar;
    @NonNull
    public final LinearLayout linearImageNoteStar;
    @NonNull
    public final LinearLayout linearTime;
    @NonNull
    public final TextView textViewDate;
    @NonNull
    public final TextView textViewLabelTheme;
    @NonNull
    public final TextView textViewRoom;
    @NonNull
    public final TextView textViewTime;
    @NonNull
    public final TextView textViewTitle;
    // variables
    @Nullable
    private Session mSession;
    /**
     * Starts with every bit set, and the constructor's invalidateAll narrows it to 0x2.
     * executeBindings clears it to 0 after each pass.
     */
    private long mDirtyFlags = -1L;

    static {
        // Eight views are mapped here, so the 12-slot array holds the root at 0, the three bound
        // text views at 1 to 3, and these views at 4 to 11.
        sViewsWithIds.put(R.id.imageView_right_arrow, 4);
        sViewsWithIds.put(R.id.bottom_shadow, 5);
        sViewsWithIds.put(R.id.linear_time, 6);
        sViewsWithIds.put(R.id.textView_date, 7);
        sViewsWithIds.put(R.id.textView_time, 8);
        sViewsWithIds.put(R.id.linear_image_note_star, 9);
        sViewsWithIds.put(R.id.imageView_note, 10);
        sViewsWithIds.put(R.id.imageView_star, 11);
    }

    public ItemResultBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Slots 0 to 3 are found through binding tags, and the rest through the ids in
        // sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.bottomShadow = (View) bindings[5];
        this.imageViewNote = (ImageView) bindings[10];
        this.imageViewRightArrow = (ImageView) bindings[4];
        this.imageViewStar = (ImageView) bindings[11];
        this.linearImageNoteStar = (LinearLayout) bindings[9];
        this.linearTime = (LinearLayout) bindings[6];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // textViewDate and textViewTime come from the id map, so unlike the bound text views their
        // tags are left in place.
        this.textViewDate = (TextView) bindings[7];
        this.textViewLabelTheme = (TextView) bindings[2];
        this.textViewLabelTheme.setTag(null);
        this.textViewRoom = (TextView) bindings[3];
        this.textViewRoom.setTag(null);
        this.textViewTime = (TextView) bindings[8];
        this.textViewTitle = (TextView) bindings[1];
        this.textViewTitle.setTag(null);
        // Records this binding on the root, so a later lookup on that view returns this object.
        setRootTag(root);
        // Sets flag 0x2, so the first pass writes all three texts even if no Session is ever set.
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
            // Any nonzero bit, including the 0x2 from the constructor, means a pass is still owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the only one handled, matching what setSession sends to notifyPropertyChanged. A
        // value of another class makes the cast throw ClassCastException, and other ids return
        // false with no change.
        if (3 == variableId) {
            setSession((Session) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSession(@Nullable Session Session) {
        // The field write is not inside the lock; only the flag update is.
        this.mSession = Session;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // Defers the write, so several setSession calls before the next pass cost one
        // executeBindings run.
        super.requestRebind();
    }
    @Nullable
    public Session getSession() {
        return mSession;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means a setSession during the pass sets 0x1
            // again and earns another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field / expression values
        String sessionRoom = null;
        String sessionThemeLabel = null;
        String sessionTitle = null;
        Session Session = mSession;
        // Example: the flags are 0x2 after construction, 0x1 after setSession, and 0x3 if both
        // happened. Each ANDs with 0x3 to a nonzero value, so the three texts are rewritten.
        long dirtyFlagsOr0x3L = dirtyFlags & 0x3L;
        if (dirtyFlagsOr0x3L != 0) {

            // A null Session leaves room, theme label and title null, so all three views receive
            // null text.
            if (Session != null) {
                // read session.room
                sessionRoom = Session.getRoom();
                // read session.labelThemeSession
                sessionThemeLabel = Session.getLabelThemeSession();
                // read session.title
                sessionTitle = Session.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only these three views change on each pass; the other views in the row are never
            // written here.
            TextViewBindingAdapter.setText(this.textViewLabelTheme, sessionThemeLabel);
            TextViewBindingAdapter.setText(this.textViewRoom, sessionRoom);
            TextViewBindingAdapter.setText(this.textViewTitle, sessionTitle);
        }
    }

    @NonNull
    public static ItemResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for R.layout.item_result and adds the view to root
        // only when attachToRoot is true.
        return (ItemResultBinding)DataBindingUtil.inflate(inflater, R.layout.item_result, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.item_result, null, false), bindingComponent);
    }

    @NonNull
    public static ItemResultBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemResultBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view not inflated from item_result, or one with no tag, fails this check and bind
        // throws RuntimeException.
        if (!"layout/item_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemResultBinding(bindingComponent, view);
    }

    // No observable fields are watched by this layout
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    /* flag mapping
        flag 0 (0x1L): session
        flag 1 (0x2L): null
        flag mapping end*/
}
