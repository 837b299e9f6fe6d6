/*
 * Declares the typed view binding for the draw_popup_item_black layout, which carries one bindable
 * Drawpojo. Static entry points either inflate that layout or attach to a view already inflated
 * from it. Each inflate or bind overload without a component argument fills in DataBindingUtil's
 * default component and forwards to its Object-typed sibling. That sibling hands the layout id to
 * ViewDataBinding and returns the concrete binding it builds. setPojo is abstract; the
 * implementation in DrawPopupItemBlackBindingImpl stores the value in mPojo and schedules a
 * rebind.
 */
package com.evberix.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evberix.com.R;
import com.evberix.com.pojo.Drawpojo;

public abstract class DrawPopupItemBlackBinding extends ViewDataBinding {
  /**
   * Holds whatever was last passed to setPojo, and may be null; getPojo only reads it.
   */
  @Bindable
  protected Drawpojo mPojo;

  protected DrawPopupItemBlackBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPojo(@Nullable Drawpojo pojo);

  @Nullable
  public Drawpojo getPojo() {
    return mPojo;
  }

  @NonNull
  public static DrawPopupItemBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null when none was registered globally, and the call still
    // works.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent typed as Object.
   */
  @NonNull
  @Deprecated
  public static DrawPopupItemBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // When attachToRoot is false, root only supplies layout parameters and the new view is not
    // added to it.
    return ViewDataBinding.<DrawPopupItemBlackBinding>inflateInternal(inflater, R.layout.draw_popup_item_black, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DrawPopupItemBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent typed as Object.
   */
  @NonNull
  @Deprecated
  public static DrawPopupItemBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null root the new hierarchy stays detached and its top view's layout attributes are
    // not resolved against a parent.
    return ViewDataBinding.<DrawPopupItemBlackBinding>inflateInternal(inflater, R.layout.draw_popup_item_black, null, false, bindingComponent);
  }

  public static DrawPopupItemBlackBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent typed as Object.
   */
  @Deprecated
  public static DrawPopupItemBlackBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when view was inflated from draw_popup_item_black, so the binding made
    // for it is of this type.
    return (DrawPopupItemBlackBinding)bind(bindingComponent, view, R.layout.draw_popup_item_black);
  }
}
