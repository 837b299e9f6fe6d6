/*
 * Declares the typed view binding for the draw_popup_item_white layout, which holds a single
 * bindable Drawpojo. It offers static ways to inflate that layout or to wrap a view already
 * inflated from it. Overloads that omit the component look up DataBindingUtil's default and
 * delegate to the deprecated Object-typed versions. Those versions pass the layout id to
 * ViewDataBinding and return the concrete subclass it builds. Writing the pojo is left to the
 * abstract setPojo; DrawPopupItemWhiteBindingImpl stores it and requests a rebind.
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

public abstract class DrawPopupItemWhiteBinding extends ViewDataBinding {
  /**
   * Last value handed to setPojo, possibly null; getPojo returns it unchanged.
   */
  @Bindable
  protected Drawpojo mPojo;

  protected DrawPopupItemWhiteBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPojo(@Nullable Drawpojo pojo);

  @Nullable
  public Drawpojo getPojo() {
    return mPojo;
  }

  @NonNull
  public static DrawPopupItemWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A null default component is allowed and is passed on as is.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent typed as Object.
   */
  @NonNull
  @Deprecated
  public static DrawPopupItemWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot true the inflated view is added to root; otherwise root only lends its
    // layout parameters.
    return ViewDataBinding.<DrawPopupItemWhiteBinding>inflateInternal(inflater, R.layout.draw_popup_item_white, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DrawPopupItemWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent typed as Object.
   */
  @NonNull
  @Deprecated
  public static DrawPopupItemWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent is given, so the view is returned unattached and its own layout attributes are not
    // applied against a parent.
    return ViewDataBinding.<DrawPopupItemWhiteBinding>inflateInternal(inflater, R.layout.draw_popup_item_white, null, false, bindingComponent);
  }

  public static DrawPopupItemWhiteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent typed as Object.
   */
  @Deprecated
  public static DrawPopupItemWhiteBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast is valid only for a view whose layout is draw_popup_item_white.
    return (DrawPopupItemWhiteBinding)bind(bindingComponent, view, R.layout.draw_popup_item_white);
  }
}
