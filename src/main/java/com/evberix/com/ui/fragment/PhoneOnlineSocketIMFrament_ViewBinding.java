/*
 * Attaches the views of the target fragment's layout to its fields by id, and later clears them.
 * The constructor looks up each id in the source view with Utils.findRequiredViewAsType, which
 * throws IllegalStateException naming the field if the view is missing or of another type. unbind
 * may run only once per instance: it nulls the stored target and every bound field, and a second
 * call throws.
 */
package com.evberix.com.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evberix.com.R;
import com.opensource.svgaplayer.SVGAImageView;

public class PhoneOnlineSocketIMFrament_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind also uses it as the flag that detects a
   * repeated call.
   */
  private PhoneOnlineSocketIMFrament target;

  @UiThread
  public PhoneOnlineSocketIMFrament_ViewBinding(PhoneOnlineSocketIMFrament target, View source) {
    this.target = target;

    // Each lookup is independent, so the order of these lines does not matter; the quoted text
    // appears only in the error message.
    target.item_special_news = Utils.findRequiredViewAsType(source, R.id.item_special_news, "field 'item_special_news'", LinearLayout.class);
    target.circle_special_img = Utils.findRequiredViewAsType(source, R.id.circle_special_img, "field 'circle_special_img'", ImageView.class);
    target.play_special_text = Utils.findRequiredViewAsType(source, R.id.play_special_text, "field 'play_special_text'", TextSwitcher.class);
    // online_im_socket and simp_recyc are separate RecyclerViews; each needs its own adapter set
    // by the fragment.
    target.online_im_socket = Utils.findRequiredViewAsType(source, R.id.online_im_socket, "field 'online_im_socket'", RecyclerView.class);
    target.frame = Utils.findRequiredViewAsType(source, R.id.frame, "field 'frame'", LinearLayout.class);
    target.simp_recyc = Utils.findRequiredViewAsType(source, R.id.simp_recyc, "field 'simp_recyc'", RecyclerView.class);
    // The simp_data_* views below form one card: image, close button, title, name, original and
    // actual values, number and two action labels.
    target.simp_data_ll = Utils.findRequiredViewAsType(source, R.id.simp_data_ll, "field 'simp_data_ll'", CardView.class);
    target.item_special_rl = Utils.findRequiredViewAsType(source, R.id.item_special_rl, "field 'item_special_rl'", LinearLayout.class);
    target.simp_data_img = Utils.findRequiredViewAsType(source, R.id.simp_data_img, "field 'simp_data_img'", ImageView.class);
    target.simp_data_close = Utils.findRequiredViewAsType(source, R.id.simp_data_close, "field 'simp_data_close'", ImageView.class);
    target.simp_data_title = Utils.findRequiredViewAsType(source, R.id.simp_data_title, "field 'simp_data_title'", TextView.class);
    target.simp_data_name = Utils.findRequiredViewAsType(source, R.id.simp_data_name, "field 'simp_data_name'", TextView.class);
    target.simp_data_original = Utils.findRequiredViewAsType(source, R.id.simp_data_original, "field 'simp_data_original'", TextView.class);
    target.simp_data_actual = Utils.findRequiredViewAsType(source, R.id.simp_data_actual, "field 'simp_data_actual'", TextView.class);
    target.simp_data_number = Utils.findRequiredViewAsType(source, R.id.simp_data_number, "field 'simp_data_number'", TextView.class);
    target.simp_data_go = Utils.findRequiredViewAsType(source, R.id.simp_data_go, "field 'simp_data_go'", TextView.class);
    target.simp_data_give = Utils.findRequiredViewAsType(source, R.id.simp_data_give, "field 'simp_data_give'", TextView.class);
    // The product ViewPager and its LinearLayout container are bound separately, so the container
    // can be hidden without touching the pager.
    target.viewpager_socket_product = Utils.findRequiredViewAsType(source, R.id.viewpager_socket_product, "field 'viewpager_socket_product'", ViewPager.class);
    target.viewpager_socket_ll = Utils.findRequiredViewAsType(source, R.id.viewpager_socket_ll, "field 'viewpager_socket_ll'", LinearLayout.class);
    // Message bar group: the send layout, the to_login label and the send text.
    target.et_sendmessageLayout = Utils.findRequiredViewAsType(source, R.id.et_sendmessageLayout, "field 'et_sendmessageLayout'", LinearLayout.class);
    target.to_login = Utils.findRequiredViewAsType(source, R.id.to_login, "field 'to_login'", TextView.class);
    target.tv_sendmessage = Utils.findRequiredViewAsType(source, R.id.tv_sendmessage, "field 'tv_sendmessage'", TextView.class);
    // Side buttons for share, close, the shopping bag and the sign, luck and invitation images are
    // all plain ImageViews.
    target.share_gk = Utils.findRequiredViewAsType(source, R.id.share_gk, "field 'share_gk'", ImageView.class);
    target.close_gk = Utils.findRequiredViewAsType(source, R.id.close_gk, "field 'close_gk'", ImageView.class);
    target.shoppin_bag_img = Utils.findRequiredViewAsType(source, R.id.shoppin_bag_img, "field 'shoppin_bag_img'", ImageView.class);
    // The field animationView is bound to the id svga_img and typed SVGAImageView; the field name
    // and the id differ.
    target.animationView = Utils.findRequiredViewAsType(source, R.id.svga_img, "field 'animationView'", SVGAImageView.class);
    target.anchor_img = Utils.findRequiredViewAsType(source, R.id.anchor_img, "field 'anchor_img'", ImageView.class);
    target.iv_follow = Utils.findRequiredViewAsType(source, R.id.iv_follow, "field 'iv_follow'", ImageView.class);
    target.right_img_ll = Utils.findRequiredViewAsType(source, R.id.right_img_ll, "field 'right_img_ll'", LinearLayout.class);
    target.socket_sign = Utils.findRequiredViewAsType(source, R.id.socket_sign, "field 'socket_sign'", ImageView.class);
    target.socket_luck = Utils.findRequiredViewAsType(source, R.id.socket_luck, "field 'socket_luck'", ImageView.class);
    target.socket_invitation = Utils.findRequiredViewAsType(source, R.id.socket_invitation, "field 'socket_invitation'", ImageView.class);
    // The two full-screen images are independent views with their own ids.
    target.screen_full_switch_img = Utils.findRequiredViewAsType(source, R.id.screen_full_switch_img, "field 'screen_full_switch_img'", ImageView.class);
    target.screen_full_dialog_img = Utils.findRequiredViewAsType(source, R.id.screen_full_dialog_img, "field 'screen_full_dialog_img'", ImageView.class);
    // Unlike animationView, svga_imgview is bound as a plain ImageView, so SVGAImageView methods
    // are not available through this field.
    target.svga_imgview = Utils.findRequiredViewAsType(source, R.id.svga_imgview, "field 'svga_imgview'", ImageView.class);
    target.tv_anchor_mc = Utils.findRequiredViewAsType(source, R.id.tv_anchor_mc, "field 'tv_anchor_mc'", TextView.class);
    target.tv_anchor_shu = Utils.findRequiredViewAsType(source, R.id.tv_anchor_shu, "field 'tv_anchor_shu'", TextView.class);
    // Anchor block: a RelativeLayout holding the anchor image, follow icon and two text views
    // bound above and here.
    target.anchor_ll = Utils.findRequiredViewAsType(source, R.id.anchor_ll, "field 'anchor_ll'", RelativeLayout.class);
    target.video_play_top_img = Utils.findRequiredViewAsType(source, R.id.video_play_top_img, "field 'video_play_top_img'", ImageView.class);
    // Video play group: one top image, a RelativeLayout container and two left images.
    target.video_play_img_ll = Utils.findRequiredViewAsType(source, R.id.video_play_img_ll, "field 'video_play_img_ll'", RelativeLayout.class);
    target.video_play_left_img1 = Utils.findRequiredViewAsType(source, R.id.video_play_left_img1, "field 'video_play_left_img1'", ImageView.class);
    target.video_play_left_img2 = Utils.findRequiredViewAsType(source, R.id.video_play_left_img2, "field 'video_play_left_img2'", ImageView.class);
    // Announcement bar: a RelativeLayout, its TextSwitcher for scrolling text and a close image.
    target.fragment_online_announcement = Utils.findRequiredViewAsType(source, R.id.fragment_online_announcement, "field 'fragment_online_announcement'", RelativeLayout.class);
    target.fragment_online_announcement_ts = Utils.findRequiredViewAsType(source, R.id.fragment_online_announcement_ts, "field 'fragment_online_announcement_ts'", TextSwitcher.class);
    target.fragment_online_announcement_close_img = Utils.findRequiredViewAsType(source, R.id.fragment_online_announcement_close_img, "field 'fragment_online_announcement_close_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneOnlineSocketIMFrament target = this.target;
    // A null target means unbind already ran; the exception stops a second clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding object no longer refers to the
    // fragment even if a later line failed.
    this.target = null;

    // Each field is set back to null so the fragment no longer keeps these views reachable after
    // its view is gone; code that reads them afterwards must check for null.
    target.item_special_news = null;
    target.circle_special_img = null;
    target.play_special_text = null;
    target.online_im_socket = null;
    target.frame = null;
    target.simp_recyc = null;
    target.simp_data_ll = null;
    target.item_special_rl = null;
    target.simp_data_img = null;
    target.simp_data_close = null;
    target.simp_data_title = null;
    target.simp_data_name = null;
    target.simp_data_original = null;
    target.simp_data_actual = null;
    target.simp_data_number = null;
    target.simp_data_go = null;
    target.simp_data_give = null;
    target.viewpager_socket_product = null;
    target.viewpager_socket_ll = null;
    target.et_sendmessageLayout = null;
    target.to_login = null;
    target.tv_sendmessage = null;
    target.share_gk = null;
    target.close_gk = null;
    target.shoppin_bag_img = null;
    // animationView is cleared here like the others, even though its id was svga_img.
    target.animationView = null;
    target.anchor_img = null;
    target.iv_follow = null;
    target.right_img_ll = null;
    target.socket_sign = null;
    target.socket_luck = null;
    target.socket_invitation = null;
    target.screen_full_switch_img = null;
    target.screen_full_dialog_img = null;
    target.svga_imgview = null;
    target.tv_anchor_mc = null;
    target.tv_anchor_shu = null;
    target.anchor_ll = null;
    target.video_play_top_img = null;
    target.video_play_img_ll = null;
    target.video_play_left_img1 = null;
    target.video_play_left_img2 = null;
    target.fragment_online_announcement = null;
    target.fragment_online_announcement_ts = null;
    // This is the last field; any field added to the constructor must also be nulled here.
    target.fragment_online_announcement_close_img = null;
  }
}
