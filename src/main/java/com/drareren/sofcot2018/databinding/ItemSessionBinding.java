/*
 * Binds one session item layout to a Session object. The constructor takes the layout's views from
 * a fourteen-slot array and schedules a first binding. setSession stores the session and sets a
 * dirty bit, and executeBindings later copies the session's title, room and three label strings
 * into five text views. A null session writes null text into those views. The static inflate and
 * bind methods build the binding, and bind first checks that the view's tag names this layout.
 */
package com.drareren.sofcot2018.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.drareren.sofcot2018.R;

public class ItemSessionBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Maps the ids of views that take no session value to slots 6 to 13 of the array
        // mapBindings fills. Slots 0 to 5 hold the root and the five bound text views, whose tags
        // the constructor clears.
        sViewsWithIds.put(R.id.imageView_right_arrow, 6);
        sViewsWithIds.put(R.id.bottom_shadow, 7);
        sViewsWithIds.put(R.id.linear_time, 8);
        sViewsWithIds.put(R.id.textView_date, 9);
        sViewsWithIds.put(R.id.textView_time, 10);
        sViewsWithIds.put(R.id.linear_image_note_star, 11);
        sViewsWithIds.put(R.id.imageView_note, 12);
        sViewsWithIds.put(R.id.imageView_star, 13);
    }
    // views
    @NonNull
    public final android.view.View bottomShadow;
    @NonNull
    public final android.widget.ImageView imageViewNote;
    @NonNull
    public final android.widget.ImageView imageViewRightArrow;
    @NonNull
    public final android.widget.ImageView imageViewStar;
    @NonNull
    public final android.widget.LinearLayout linearImageNoteStar;
    @NonNull
    public final android.widget.LinearLayout linearTime;
    @NonNull
    private final android.support.constraint.ConstraintLayout mboundView0;
    @NonNull
    public final android.widget.TextView textViewDate;
    @NonNull
    public final android.widget.TextView textViewLabelCategory;
    @NonNull
    public final android.widget.TextView textViewLabelTheme;
    @NonNull
    public final android.widget.TextView textViewLabelType;
    @NonNull
    public final android.widget.TextView textViewRoom;
    @NonNull
    public final android.widget.TextView textViewTime;
    @NonNull
    public final android.widget.TextView textViewTitle;
    // variables
    @Nullable
    private com.drareren.sofcot2018.database.models.Session mSession;

    /**
     * Bit 0x1 marks a changed session and bit 0x2 a full rebind. Starting at -1L sets every bit,
     * so hasPendingBindings reports true until the first executeBindings clears the flags.
     */
    private long mDirtyFlags = -1L;

    public ItemSessionBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // The indexes read below must match both sViewsWithIds and the layout. A mismatch would
        // put the wrong view in a field or fail the cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.bottomShadow = (android.view.View) bindings[7];
        this.imageViewNote = (android.widget.ImageView) bindings[12];
        this.imageViewRightArrow = (android.widget.ImageView) bindings[6];
        this.imageViewStar = (android.widget.ImageView) bindings[13];
        this.linearImageNoteStar = (android.widget.LinearLayout) bindings[11];
        this.linearTime = (android.widget.LinearLayout) bindings[8];
        this.mboundView0 = (android.support.constraint.ConstraintLayout) bindings[0];
        // Clears the tags the view lookup relied on. setRootTag then gives the root its own tag
        // back.
        this.mboundView0.setTag(null);
        this.textViewDate = (android.widget.TextView) bindings[9];
        this.textViewLabelCategory = (android.widget.TextView) bindings[2];
        this.textViewLabelCategory.setTag(null);
        this.textViewLabelTheme = (android.widget.TextView) bindings[4];
        this.textViewLabelTheme.setTag(null);
        this.textViewLabelType = (android.widget.TextView) bindings[3];
        this.textViewLabelType.setTag(null);
        this.textViewRoom = (android.widget.TextView) bindings[5];
        this.textViewRoom.setTag(null);
        this.textViewTime = (android.widget.TextView) bindings[10];
        this.textViewTitle = (android.widget.TextView) bindings[1];
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Views are filled on the first bind even when no session was ever set, in which case the
        // five text views receive null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so only the full-rebind bit stays set. executeBindings'
                // 0x3 mask still matches it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 identifies the session variable, the same id setSession passes to
        // notifyPropertyChanged. Any other id leaves the binding unchanged and returns false.
        if (3 == variableId) {
            setSession((com.drareren.sofcot2018.database.models.Session) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSession(@Nullable com.drareren.sofcot2018.database.models.Session session) {
        this.mSession = session;
        synchronized(this) {
            // ORs so that a pending full rebind (0x2) set by invalidateAll is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public com.drareren.sofcot2018.database.models.Session getSession() {
        return mSession;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the super constructor was given 0), so changes
        // inside a Session do not rebind. Calling setSession again is what refreshes the views.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags under the lock. A setSession that runs during the bind
            // then sets a fresh bit and requests another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String sessionRoom = null;
        java.lang.String sessionTitle = null;
        java.lang.String sessionLabelThemeSession = null;
        com.drareren.sofcot2018.database.models.Session session = mSession;
        java.lang.String sessionLabelTypeSession = null;
        java.lang.String sessionLabelCategorySession = null;

        // 0x3 matches either bit. Right after the constructor the flags are 0x2, and 0x2 & 0x3 =
        // 2, so the views are written even with a null session.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null session all five strings stay null.
                if (session != null) {
                    // read session.room
                    sessionRoom = session.getRoom();
                    // read session.title
                    sessionTitle = session.getTitle();
                    // read session.labelThemeSession
                    sessionLabelThemeSession = session.getLabelThemeSession();
                    // read session.labelTypeSession
                    sessionLabelTypeSession = session.getLabelTypeSession();
                    // read session.labelCategorySession
                    sessionLabelCategorySession = session.getLabelCategorySession();
                }
        }
        // Uses the same mask as the read step, so values are only written when they were just
        // read.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.textViewLabelCategory, sessionLabelCategorySession);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textViewLabelTheme, sessionLabelThemeSession);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textViewLabelType, sessionLabelTypeSession);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textViewRoom, sessionRoom);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textViewTitle, sessionTitle);
        }
    }
    @NonNull
    public static ItemSessionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSessionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Lets DataBindingUtil inflate item_session into the given parent and return this binding
        // type.
        return android.databinding.DataBindingUtil.<ItemSessionBinding>inflate(inflater, R.layout.item_session, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemSessionBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSessionBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attach, then validates and wraps the view through bind.
        return bind(inflater.inflate(R.layout.item_session, null, false), bindingComponent);
    }
    @NonNull
    public static ItemSessionBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemSessionBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view not inflated from item_session fails here with a RuntimeException naming the tag
        // it found.
        if (!"layout/item_session_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSessionBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): session
        flag 1 (0x2L): null
    flag mapping end*/
}
