/*
 * Maps layout ids to their binding classes for the data-binding runtime. getDataBinder looks the
 * id up in LAYOUTS, checks the root view's tag against "layout/<name>_0" and builds the matching
 * binding. getLayoutId does the reverse lookup from a tag, and convertBrIdToString turns BR ids
 * back into variable names.
 */
package com.evberix.com;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evberix.com.databinding.AdvertSimpleItemBindingImpl;
import com.evberix.com.databinding.DrawPopupItemBlackBindingImpl;
import com.evberix.com.databinding.DrawPopupItemWhiteBindingImpl;
import com.evberix.com.databinding.FragmentPhoneOnlineSocketImBindingImpl;
import com.evberix.com.databinding.ShareInvitationPopupItemBindingImpl;

// What the data-binding compiler writes: the app's layouts with bindings, found by their root tag
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps each layout id to its layout name; only these five layouts get bindings here.
   */
  private static final SparseArray<String> LAYOUTS = new SparseArray<>();
  static {
    LAYOUTS.put(R.layout.advert_simple_item, "advert_simple_item");
    LAYOUTS.put(R.layout.draw_popup_item_black, "draw_popup_item_black");
    LAYOUTS.put(R.layout.draw_popup_item_white, "draw_popup_item_white");
    LAYOUTS.put(R.layout.fragment_phone_online_socket_im, "fragment_phone_online_socket_im");
    LAYOUTS.put(R.layout.share_invitation_popup_item, "share_invitation_popup_item");
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    String name = LAYOUTS.get(layoutId);
    // An id that is not in LAYOUTS is not a binding layout, so null means there is nothing to
    // bind.
    if (name == null) return null;
    Object tag = view.getTag();
    // The tag must carry the same name, e.g. "layout/advert_simple_item_0"; any other tag throws.
    if (!("layout/" + name + "_0").equals(tag)) {
      throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
    }
    if (layoutId == R.layout.advert_simple_item) return new AdvertSimpleItemBindingImpl(component, view);
    if (layoutId == R.layout.draw_popup_item_black) return new DrawPopupItemBlackBindingImpl(component, view);
    if (layoutId == R.layout.draw_popup_item_white) return new DrawPopupItemWhiteBindingImpl(component, view);
    if (layoutId == R.layout.fragment_phone_online_socket_im) return new FragmentPhoneOnlineSocketImBindingImpl(component, view);
    // Once the four ids above are ruled out, only share_invitation_popup_item can remain, because
    // name was found in LAYOUTS.
    return new ShareInvitationPopupItemBindingImpl(component, view);
  }

  @Override
  public int getLayoutId(String tag) {
    for (int i = 0; i < LAYOUTS.size(); i++) {
      if (("layout/" + LAYOUTS.valueAt(i) + "_0").equals(tag)) return LAYOUTS.keyAt(i);
    }
    // 0 means no layout matched the tag.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    String[] names = {"_all", "index", "pojo", "simppojo"};
    // Out-of-range ids give null; e.g. 2 gives "pojo".
    return id >= 0 && id < names.length ? names[id] : null;
  }
}
