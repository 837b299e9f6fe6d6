/*
 * Binds the player layout, back image, loading layout and ViewPager of
 * PlayVideoOnlineSocketActivity to its fields using Butter Knife, and nulls them in unbind. Each
 * lookup throws if its id is missing or holds a different view type.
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

public class PlayVideoOnlineSocketActivity_ViewBinding implements Unbinder {
  private PlayVideoOnlineSocketActivity target;

  /**
   * Uses the decor view as the root, so this runs after setContentView.
   */
  public PlayVideoOnlineSocketActivity_ViewBinding(PlayVideoOnlineSocketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PlayVideoOnlineSocketActivity_ViewBinding(PlayVideoOnlineSocketActivity target,
      View source) {
    this.target = target;

    target.PLVideoViewLayout = Utils.findRequiredViewAsType(source, R.id.PLVideoViewLayout, "field 'PLVideoViewLayout'", PercentLinearLayout.class);
    target.online_live_back_img = Utils.findRequiredViewAsType(source, R.id.online_live_back_img, "field 'online_live_back_img'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadView_id, "field 'loadingLayout'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PlayVideoOnlineSocketActivity target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.PLVideoViewLayout = null;
    target.online_live_back_img = null;
    target.loadingLayout = null;
    target.viewpager = null;
  }
}
