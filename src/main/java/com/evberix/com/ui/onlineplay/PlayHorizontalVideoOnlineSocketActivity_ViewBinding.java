/*
 * Binds the four views of PlayHorizontalVideoOnlineSocketActivity's layout to its fields using
 * Butter Knife and nulls them again in unbind. Each lookup throws if its id is missing or has the
 * wrong type; loadingLayout comes from the loadView_id id.
 */
package com.evberix.com.ui.onlineplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberix.com.R;
import com.evberix.com.view.baifenbibuju.PercentLinearLayout;

public class PlayHorizontalVideoOnlineSocketActivity_ViewBinding implements Unbinder {
  private PlayHorizontalVideoOnlineSocketActivity target;

  /**
   * Looks up the views in the activity's decor view, so its content view must already be set.
   */
  public PlayHorizontalVideoOnlineSocketActivity_ViewBinding(
      PlayHorizontalVideoOnlineSocketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayHorizontalVideoOnlineSocketActivity_ViewBinding(
      PlayHorizontalVideoOnlineSocketActivity target, View source) {
    this.target = target;

    target.PLVideoViewLayout = Utils.findRequiredViewAsType(source, R.id.PLVideoViewLayout, "field 'PLVideoViewLayout'", PercentLinearLayout.class);
    target.online_live_back_img = Utils.findRequiredViewAsType(source, R.id.online_live_back_img, "field 'online_live_back_img'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadView_id, "field 'loadingLayout'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PlayHorizontalVideoOnlineSocketActivity target = this.target;
    // Calling unbind a second time throws, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.PLVideoViewLayout = null;
    target.online_live_back_img = null;
    target.loadingLayout = null;
    target.viewpager = null;
  }
}
