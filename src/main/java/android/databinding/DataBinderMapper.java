package android.databinding;

import android.view.View;

/**
 * The mapper that the data-binding library creates with {@code new DataBinderMapper()}: it hands
 * each call on to the generated DataBinderMapperImpl.
 */
public class DataBinderMapper {

    /** The app's minSdkVersion, read by ViewDataBinding. */
    static final int TARGET_MIN_SDK = 16;

    private final DataBinderMapper mImpl;

    public DataBinderMapper() {
        mImpl = this instanceof DataBinderMapperImpl ? null : new DataBinderMapperImpl();
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return mImpl.getDataBinder(bindingComponent, view, layoutId);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return mImpl.getDataBinder(bindingComponent, views, layoutId);
    }

    public int getLayoutId(String tag) {
        return mImpl.getLayoutId(tag);
    }

    public String convertBrIdToString(int id) {
        return mImpl.convertBrIdToString(id);
    }
}
