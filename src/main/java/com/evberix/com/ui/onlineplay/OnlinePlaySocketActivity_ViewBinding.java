/*
 * Binds the views of OnlinePlaySocketActivity's layout to its fields using Butter Knife and clears
 * them again. The constructor looks up each view by resource id in the given root and casts it to
 * the field's type; unbind nulls every field so the views can be freed. The field names and ids do
 * not always match: for example, glSurfaceView comes from cameraPreview_surfaceView and
 * animationView from svga_img.
 */
package com.evberix.com.ui.onlineplay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberix.com.R;
import com.opensource.svgaplayer.SVGAImageView;

public class OnlinePlaySocketActivity_ViewBinding implements Unbinder {
  private OnlinePlaySocketActivity target;

  /**
   * Uses the window's decor view as the root, so the layout must already be set when this runs.
   */
  public OnlinePlaySocketActivity_ViewBinding(OnlinePlaySocketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is missing from source or the view has a
   * different type; the quoted field text only appears in that error message.
   */
  public OnlinePlaySocketActivity_ViewBinding(OnlinePlaySocketActivity target, View source) {
    this.target = target;

    // Requires the camera preview view in the layout to be a CameraPreviewFrameView, not just a
    // SurfaceView.
    target.glSurfaceView = Utils.findRequiredViewAsType(source, R.id.cameraPreview_surfaceView, "field 'glSurfaceView'", CameraPreviewFrameView.class);
    target.item_special_news = Utils.findRequiredViewAsType(source, R.id.item_special_news, "field 'item_special_news'", LinearLayout.class);
    target.play_special_text = Utils.findRequiredViewAsType(source, R.id.play_special_text, "field 'play_special_text'", TextSwitcher.class);
    target.circle_special_img = Utils.findRequiredViewAsType(source, R.id.circle_special_img, "field 'circle_special_img'", ImageView.class);
    target.animationView = Utils.findRequiredViewAsType(source, R.id.svga_img, "field 'animationView'", SVGAImageView.class);
    target.tv_sendmessage = Utils.findRequiredViewAsType(source, R.id.tv_sendmessage, "field 'tv_sendmessage'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.linear_edit = Utils.findRequiredViewAsType(source, R.id.linear_edit, "field 'linear_edit'", LinearLayout.class);
    target.downTextView = Utils.findRequiredViewAsType(source, R.id.down_text, "field 'downTextView'", TextView.class);
    target.button_qiehuan = Utils.findRequiredViewAsType(source, R.id.button_qiehuan, "field 'button_qiehuan'", ImageView.class);
    target.button_torch = Utils.findRequiredViewAsType(source, R.id.button_torch, "field 'button_torch'", ImageView.class);
    target.close_online_play = Utils.findRequiredViewAsType(source, R.id.close_online_play, "field 'close_online_play'", ImageView.class);
    target.button_share = Utils.findRequiredViewAsType(source, R.id.button_share, "field 'button_share'", ImageView.class);
    target.anchor_img = Utils.findRequiredViewAsType(source, R.id.anchor_img, "field 'anchor_img'", ImageView.class);
    target.tv_anchor_mc = Utils.findRequiredViewAsType(source, R.id.tv_anchor_mc, "field 'tv_anchor_mc'", TextView.class);
    target.tv_anchor_shu = Utils.findRequiredViewAsType(source, R.id.tv_anchor_shu, "field 'tv_anchor_shu'", TextView.class);
    target.anchor_ll = Utils.findRequiredViewAsType(source, R.id.anchor_ll, "field 'anchor_ll'", LinearLayout.class);
    target.img_meiyan = Utils.findRequiredViewAsType(source, R.id.img_meiyan, "field 'img_meiyan'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OnlinePlaySocketActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means the fields below are reached only through the local copy.
    this.target = null;

    target.glSurfaceView = null;
    target.item_special_news = null;
    target.play_special_text = null;
    target.circle_special_img = null;
    target.animationView = null;
    target.tv_sendmessage = null;
    target.listview = null;
    target.linear_edit = null;
    target.downTextView = null;
    target.button_qiehuan = null;
    target.button_torch = null;
    target.close_online_play = null;
    target.button_share = null;
    target.anchor_img = null;
    target.tv_anchor_mc = null;
    target.tv_anchor_shu = null;
    target.anchor_ll = null;
    target.img_meiyan = null;
  }
}
