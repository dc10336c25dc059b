/*
 * Maps layout resource ids to their data-binding classes and back, and turns binding property ids
 * into names. getDataBinder checks that a single root view's tag matches its layout before
 * building the binding. getLayoutId goes the other way, from tag to id. Both methods rely on the
 * same "layout/<name>_0" tag strings, so each layout's tag and id must stay paired the same way in
 * both switches. convertBrIdToString reads a nested name table whose positions follow the BR
 * constants.
 */
package android.databinding;

import android.view.View;

import com.drareren.sofcot2018.R;
import com.drareren.sofcot2018.databinding.ActivityAbstractListBinding;
import com.drareren.sofcot2018.databinding.ActivityLiveDataTestBinding;
import com.drareren.sofcot2018.databinding.FragmentListBinding;
import com.drareren.sofcot2018.databinding.FragmentResultsBinding;
import com.drareren.sofcot2018.databinding.ItemAbstractFilterBinding;
import com.drareren.sofcot2018.databinding.ItemFilterBinding;
import com.drareren.sofcot2018.databinding.ItemNewSessionBinding;
import com.drareren.sofcot2018.databinding.ItemResultBinding;
import com.drareren.sofcot2018.databinding.ItemSearchViewFilterButtonBinding;
import com.drareren.sofcot2018.databinding.ItemSessionBinding;

/**
 * Holds no state; every lookup is a pure switch or array read, so one instance can serve any
 * caller.
 */
class DataBinderMapperImpl extends android.databinding.DataBinderMapper {
  
  public DataBinderMapperImpl() {
  }
  
  @Override
  public ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
                case com.drareren.sofcot2018.R.layout.activity_abstract_list: {
          // The tag is read from the root view passed in, not looked up by id, so the caller must
          // pass the layout's own root.
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // The expected string is put first so a tag that is not a String simply fails the
          // comparison.
          if(!"layout/activity_abstract_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for activity_abstract_list is invalid. Received: " + tag);
          }
          // Reached only after both tag checks pass, so the binding constructor always gets a
          // correctly tagged root.
          return new ActivityAbstractListBinding(bindingComponent, view);
        }
        case com.drareren.sofcot2018.R.layout.activity_live_data_test: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // The "_0" suffix and "layout/" prefix must match the case string in getLayoutId
          // exactly, or the tag passes one method and fails the other.
          if(!"layout/activity_live_data_test_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for activity_live_data_test is invalid. Received: " + tag);
          }
          return new ActivityLiveDataTestBinding(bindingComponent, view);
        }
        case com.drareren.sofcot2018.R.layout.fragment_list: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if(!"layout/fragment_list_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_list is invalid. Received: " + tag);
          }
          return new FragmentListBinding(bindingComponent, view);
        }
        // The remaining cases repeat the same null check, tag comparison and construction, each
        // with its own layout.
        case com.drareren.sofcot2018.R.layout.fragment_results: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if(!"layout/fragment_results_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for fragment_results is invalid. Received: " + tag);
          }
          return new FragmentResultsBinding(bindingComponent, view);
        }
        case com.drareren.sofcot2018.R.layout.item_abstract_filter: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if(!"layout/item_abstract_filter_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_abstract_filter is invalid. Received: " + tag);
          }
          return new ItemAbstractFilterBinding(bindingComponent, view);
        }
        case com.drareren.sofcot2018.R.layout.item_filter: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if(!"layout/item_filter_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_filter is invalid. Received: " + tag);
          }
          return new ItemFilterBinding(bindingComponent, view);
        }
        case com.drareren.sofcot2018.R.layout.item_new_session: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if(!"layout/item_new_session_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_new_session is invalid. Received: " + tag);
          }
          return new ItemNewSessionBinding(bindingComponent, view);
        }
        case com.drareren.sofcot2018.R.layout.item_result: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if(!"layout/item_result_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_result is invalid. Received: " + tag);
          }
          return new ItemResultBinding(bindingComponent, view);
        }
        case com.drareren.sofcot2018.R.layout.item_search_view_filter_button: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if(!"layout/item_search_view_filter_button_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_search_view_filter_button is invalid. Received: " + tag);
          }
          return new ItemSearchViewFilterButtonBinding(bindingComponent, view);
        }
        case com.drareren.sofcot2018.R.layout.item_session: {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          if(!"layout/item_session_0".equals(tag)) {
            throw new IllegalArgumentException("The tag for item_session is invalid. Received: " + tag);
          }
          return new ItemSessionBinding(bindingComponent, view);
        }
      }
    // Unknown layout ids give null rather than an exception, so callers must check the result.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before the switch, because switching on a null String would
    // throw NullPointerException.
    if (tag == null) {
      return 0;
    }
    // Inverse of getDataBinder's tag checks: for example "layout/item_filter_0" gives
    // R.layout.item_filter. Case order does not matter because each string is distinct.
    switch(tag) {
      case "layout/item_filter_0":
        return com.drareren.sofcot2018.R.layout.item_filter;
      case "layout/fragment_list_0":
        return com.drareren.sofcot2018.R.layout.fragment_list;
      case "layout/item_result_0":
        return com.drareren.sofcot2018.R.layout.item_result;
      case "layout/item_new_session_0":
        return com.drareren.sofcot2018.R.layout.item_new_session;
      case "layout/activity_live_data_test_0":
        return com.drareren.sofcot2018.R.layout.activity_live_data_test;
      case "layout/item_session_0":
        return com.drareren.sofcot2018.R.layout.item_session;
      case "layout/item_search_view_filter_button_0":
        return com.drareren.sofcot2018.R.layout.item_search_view_filter_button;
      case "layout/fragment_results_0":
        return com.drareren.sofcot2018.R.layout.fragment_results;
      case "layout/activity_abstract_list_0":
        return com.drareren.sofcot2018.R.layout.activity_abstract_list;
      case "layout/item_abstract_filter_0":
        return com.drareren.sofcot2018.R.layout.item_abstract_filter;
      default:
        break;
    }
    // 0 means no layout matched, both for unknown tags and, above, for null.
    return 0;
  }
  @Override
  public String convertBrIdToString(int id) {
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
      return null;
    }
    return InnerBrLookup.sKeys[id];
  }
  private static class InnerBrLookup {
    /**
     * Position in this array is the property id, so the order must stay in step with the constants
     * in BR: _all 0, abstractInfo 1, filter 2, session 3.
     */
    static String[] sKeys = new String[]{
      "_all",
      "abstractInfo",
      "filter",
      "session"    };
  }
}
