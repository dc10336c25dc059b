/*
 * Fills the item_new_session row from one Session. Title, room, category, type and theme go
 * straight into text views, ConversionUtils.convertToTabDateFormat reformats the date, and
 * StringUtils.convertHourFormat joins the start and finish times into one string. setSession
 * stores the Session and sets dirty bit 0x1, invalidateAll sets bit 0x2, and either one schedules
 * a rebind. executeBindings reads and clears the bits under the object's lock and, if either was
 * set, rewrites all seven bound text views, passing five of the values to
 * BindingAdapters.setVisibilityAfterText as well. The constructor calls invalidateAll, so the
 * first pass runs even before a Session is set.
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
import com.drareren.sofcot2018.models.Session;
import com.drareren.sofcot2018.uiadapters.BindingAdapters;
import com.drareren.sofcot2018.utils.ConversionUtils;
import com.drareren.sofcot2018.utils.StringUtils;

public class ItemNewSessionBinding extends ViewDataBinding {
    @SuppressWarnings("unused")
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps resource ids of views that carry no bound value to their slots in the mapBindings
     * array; the static block fills in slots 8 and 9.
     */
    @SuppressWarnings("unused")
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    public final ImageView imageViewRightArrow;
    @NonNull
    public final LinearLayout linearTime;
    @NonNull
    public final TextView textViewDate;
    @NonNull
    public final TextView textViewRoom;
    @NonNull
    public final TextView textViewSessionCategory;
    @NonNull
    public final TextView textViewSessionType;
    @NonNull
    public final TextView textViewTheme;
    @NonNull
    public final TextView textViewTime;
    @NonNull
    public final TextView textViewTitle;
    // variables
    @Nullable
    private Session mSession;
    /**
     * Starts with every bit set, and the constructor's invalidateAll sets it to 0x2. Each
     * executeBindings pass returns it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        // The right arrow and the time container carry no bound values, so they are found by id at
        // slots 8 and 9 rather than through a binding tag.
        sViewsWithIds.put(R.id.imageView_right_arrow, 8);
        sViewsWithIds.put(R.id.linear_time, 9);
    }

    public ItemNewSessionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The array has 10 slots: slot 0 is the root layout, slots 1 to 7 are the bound text
        // views, and slots 8 and 9 are the views from sViewsWithIds.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.imageViewRightArrow = (ImageView) bindings[8];
        this.linearTime = (LinearLayout) bindings[9];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Each bound view's tag is cleared once mapBindings has used it to find the view. The
        // arrow and the time container, found by id, keep their tags.
        this.mboundView0.setTag(null);
        this.textViewDate = (TextView) bindings[1];
        this.textViewDate.setTag(null);
        this.textViewRoom = (TextView) bindings[7];
        this.textViewRoom.setTag(null);
        this.textViewSessionCategory = (TextView) bindings[4];
        this.textViewSessionCategory.setTag(null);
        this.textViewSessionType = (TextView) bindings[5];
        this.textViewSessionType.setTag(null);
        this.textViewTheme = (TextView) bindings[6];
        this.textViewTheme.setTag(null);
        this.textViewTime = (TextView) bindings[2];
        this.textViewTime.setTag(null);
        this.textViewTitle = (TextView) bindings[3];
        this.textViewTitle.setTag(null);
        // Records this binding on the root, so a later lookup on that view returns this object.
        setRootTag(root);
        // Sets flag 0x2, so the first pass writes every view even if setSession is never called.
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
            // Any nonzero flag, including the 0x2 left by the constructor, means a pass is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 3 is handled, matching the id setSession passes to notifyPropertyChanged. Other
        // ids return false without touching state, and a non-Session value makes the cast throw
        // ClassCastException.
        if (3 == variableId) {
            setSession((Session) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSession(@Nullable Session Session) {
        // Only the flag update is guarded by the lock; the field write is not.
        this.mSession = Session;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        // Defers the work, so several setSession calls before the next pass end in a single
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
            // Copying and clearing under one lock means a setSession that arrives mid-pass sets
            // 0x1 again and schedules another pass instead of being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field / expression values
        String sessionDateDay = null;
        String sessionRoom = null;
        String sessionCategory = null;
        String sessionType = null;
        String sessionTheme = null;
        String sessionStarttime = null;
        String sessionFinishtime = null;
        String sessionTitle = null;
        String sessionDate = null;
        Session Session = mSession;
        String sessionTimeHoursMinutes = null;
        // Both bits select the same work, so 0x1, 0x2 and 0x3 all lead to a full rebind; only 0
        // skips it.
        long dirtyFlagsOr0x3L = dirtyFlags & 0x3L;
        if (dirtyFlagsOr0x3L != 0) {

            // With a null Session every value stays null, including the date, start and finish.
            if (Session != null) {
                // read session.labelCategorySession
                sessionCategory = Session.getLabelCategorySession();
                // read session.room
                sessionRoom = Session.getRoom();
                // read session.labelThemeSession
                sessionTheme = Session.getLabelThemeSession();
                // read session.title
                sessionTitle = Session.getTitle();
                // read session.typeSession
                sessionType = Session.getTypeSession();
                // read session.date
                sessionDate = Session.getDate();
                // read session.start
                sessionStarttime = Session.getStart();
                // read session.finish
                sessionFinishtime = Session.getFinish();
            }
            // These two calls sit outside the null check, so with a null Session they get null
            // arguments. Their results feed textViewDate and textViewTime.
            sessionDateDay = ConversionUtils.convertToTabDateFormat(sessionDate);
            sessionTimeHoursMinutes = StringUtils.convertHourFormat(sessionStarttime, sessionFinishtime);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Every bound view is written on each pass, since a single flag bit covers the whole
            // Session.
            TextViewBindingAdapter.setText(this.textViewDate, sessionDateDay);
            TextViewBindingAdapter.setText(this.textViewRoom, sessionRoom);
            // Each setVisibilityAfterText call gets the string just set as text, for room,
            // category, type, theme and title. textViewDate and textViewTime only get text.
            BindingAdapters.setVisibilityAfterText(this.textViewRoom, sessionRoom);
            TextViewBindingAdapter.setText(this.textViewSessionCategory, sessionCategory);
            BindingAdapters.setVisibilityAfterText(this.textViewSessionCategory, sessionCategory);
            TextViewBindingAdapter.setText(this.textViewSessionType, sessionType);
            BindingAdapters.setVisibilityAfterText(this.textViewSessionType, sessionType);
            TextViewBindingAdapter.setText(this.textViewTheme, sessionTheme);
            BindingAdapters.setVisibilityAfterText(this.textViewTheme, sessionTheme);
            TextViewBindingAdapter.setText(this.textViewTime, sessionTimeHoursMinutes);
            TextViewBindingAdapter.setText(this.textViewTitle, sessionTitle);
            BindingAdapters.setVisibilityAfterText(this.textViewTitle, sessionTitle);
        }
    }

    @NonNull
    public static ItemNewSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent registered with DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemNewSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for R.layout.item_new_session and adds the view to
        // root only when attachToRoot is true.
        return (ItemNewSessionBinding)DataBindingUtil.inflate(inflater, R.layout.item_new_session, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemNewSessionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemNewSessionBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, then passes through bind and its tag check.
        return bind(inflater.inflate(R.layout.item_new_session, null, false), bindingComponent);
    }

    @NonNull
    public static ItemNewSessionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemNewSessionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the root of an item_new_session inflation carries this tag. Any other view, or one
        // with no tag, makes bind throw RuntimeException.
        if (!"layout/item_new_session_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNewSessionBinding(bindingComponent, view);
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
