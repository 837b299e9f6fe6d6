package com.evberix.com.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.evberix.com.pojo.AdvertActivityInfo;

/**
 * Binding for the advert_simple_item layout (one activity of the room's list), variable pojo.
 */
public abstract class AdvertSimpleItemBinding extends ViewDataBinding {
  @Bindable
  protected AdvertActivityInfo mPojo;

  protected AdvertSimpleItemBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setPojo(@Nullable AdvertActivityInfo pojo);
}
