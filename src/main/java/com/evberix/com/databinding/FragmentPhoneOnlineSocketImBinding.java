/*
 * Exposes every identified view of the fragment_phone_online_socket_im layout as a public final
 * field, so callers reach views straight from the binding instead of searching the hierarchy. It
 * also carries one bindable SimpDataPojo. The protected constructor receives each view already
 * located and assigns it once. Static inflate overloads create the layout, and bind overloads wrap
 * an existing root; each overload without a component argument supplies DataBindingUtil's default
 * before delegating. How mSimppojo reaches the views is left to whichever subclass implements
 * setSimppojo.
 */
package com.evberix.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evberix.com.R;
import com.evberix.com.pojo.SimpDataPojo;
import com.evberix.com.view.CircleImageView;
import com.opensource.svgaplayer.SVGAImageView;

public abstract class FragmentPhoneOnlineSocketImBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView anchorImg;

  @NonNull
  public final RelativeLayout anchorLl;

  @NonNull
  public final RelativeLayout fragmentOnlineAnnouncement;

  @NonNull
  public final ImageView fragmentOnlineAnnouncementCloseImg;

  @NonNull
  public final ImageView fragmentOnlineAnnouncementImgs;

  /**
   * A TextSwitcher displays one child TextView at a time and animates between its two children
   * when setText is called on it.
   */
  @NonNull
  public final TextSwitcher fragmentOnlineAnnouncementTs;

  @NonNull
  public final LinearLayout frame;

  @NonNull
  public final RelativeLayout imSocketRl;

  @NonNull
  public final LinearLayout itemSpecialNews;

  @NonNull
  public final LinearLayout itemSpecialRl;

  @NonNull
  public final ImageView ivFollow;

  @NonNull
  public final LinearLayout li222;

  /**
   * Like any RecyclerView, this one shows no items until a layout manager and an adapter are set
   * on it.
   */
  @NonNull
  public final RecyclerView onlineImSocket;

  @NonNull
  public final LinearLayout rightImgLl;

  @NonNull
  public final LinearLayout rlBottom;

  @NonNull
  public final ImageView screenFullSwitchImg;

  @NonNull
  public final TextView simpDataActual;

  @NonNull
  public final ImageView simpDataClose;

  @NonNull
  public final TextView simpDataGive;

  @NonNull
  public final TextView simpDataGo;

  @NonNull
  public final ImageView simpDataImg;

  @NonNull
  public final CardView simpDataLl;

  @NonNull
  public final TextView simpDataName;

  @NonNull
  public final TextView simpDataNumber;

  @NonNull
  public final TextView simpDataOriginal;

  @NonNull
  public final TextView simpDataTitle;

  /**
   * Separate from onlineImSocket; it also needs its own layout manager and adapter before it shows
   * anything.
   */
  @NonNull
  public final RecyclerView simpRecyc;

  @NonNull
  public final ImageView socketInvitation;

  @NonNull
  public final ImageView socketLuck;

  @NonNull
  public final ImageView socketSign;

  /**
   * SVGAImageView from the SVGA player library shows animations loaded into it; svgaImgview below
   * is a separate plain ImageView.
   */
  @NonNull
  public final SVGAImageView svgaImg;

  @NonNull
  public final ImageView svgaImgview;

  @NonNull
  public final TextView tvAnchorMc;

  @NonNull
  public final TextView tvAnchorShu;

  @NonNull
  public final RelativeLayout videoPlayImgLl;

  @NonNull
  public final ImageView videoPlayLeftImg1;

  @NonNull
  public final ImageView videoPlayLeftImg2;

  @NonNull
  public final ImageView videoPlayTopImg;

  @NonNull
  public final LinearLayout viewpagerSocketLl;

  /**
   * A ViewPager shows no pages until a PagerAdapter is assigned.
   */
  @NonNull
  public final ViewPager viewpagerSocketProduct;

  /**
   * Holds the value the subclass's setSimppojo stores; getSimppojo reads it back, and it may be
   * null.
   */
  @Bindable
  protected SimpDataPojo mSimppojo;

  /**
   * Parameters follow the same order as the field declarations. A view added to the layout
   * therefore needs a matching parameter, field and assignment here, and misordering two views of
   * the same type would bind the wrong view to a field.
   */
  protected FragmentPhoneOnlineSocketImBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView anchorImg, RelativeLayout anchorLl,
      RelativeLayout fragmentOnlineAnnouncement, ImageView fragmentOnlineAnnouncementCloseImg,
      ImageView fragmentOnlineAnnouncementImgs, TextSwitcher fragmentOnlineAnnouncementTs,
      LinearLayout frame, RelativeLayout imSocketRl, LinearLayout itemSpecialNews,
      LinearLayout itemSpecialRl, ImageView ivFollow, LinearLayout li222,
      RecyclerView onlineImSocket, LinearLayout rightImgLl, LinearLayout rlBottom,
      ImageView screenFullSwitchImg, TextView simpDataActual, ImageView simpDataClose,
      TextView simpDataGive, TextView simpDataGo, ImageView simpDataImg, CardView simpDataLl,
      TextView simpDataName, TextView simpDataNumber, TextView simpDataOriginal,
      TextView simpDataTitle, RecyclerView simpRecyc, ImageView socketInvitation,
      ImageView socketLuck, ImageView socketSign, SVGAImageView svgaImg, ImageView svgaImgview,
      TextView tvAnchorMc, TextView tvAnchorShu, RelativeLayout videoPlayImgLl,
      ImageView videoPlayLeftImg1, ImageView videoPlayLeftImg2, ImageView videoPlayTopImg,
      LinearLayout viewpagerSocketLl, ViewPager viewpagerSocketProduct) {
    // The base class receives the component, root and observable count before any view field is
    // stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.anchorImg = anchorImg;
    this.anchorLl = anchorLl;
    this.fragmentOnlineAnnouncement = fragmentOnlineAnnouncement;
    this.fragmentOnlineAnnouncementCloseImg = fragmentOnlineAnnouncementCloseImg;
    this.fragmentOnlineAnnouncementImgs = fragmentOnlineAnnouncementImgs;
    this.fragmentOnlineAnnouncementTs = fragmentOnlineAnnouncementTs;
    this.frame = frame;
    this.imSocketRl = imSocketRl;
    this.itemSpecialNews = itemSpecialNews;
    this.itemSpecialRl = itemSpecialRl;
    this.ivFollow = ivFollow;
    this.li222 = li222;
    this.onlineImSocket = onlineImSocket;
    this.rightImgLl = rightImgLl;
    this.rlBottom = rlBottom;
    this.screenFullSwitchImg = screenFullSwitchImg;
    this.simpDataActual = simpDataActual;
    this.simpDataClose = simpDataClose;
    this.simpDataGive = simpDataGive;
    this.simpDataGo = simpDataGo;
    this.simpDataImg = simpDataImg;
    this.simpDataLl = simpDataLl;
    this.simpDataName = simpDataName;
    this.simpDataNumber = simpDataNumber;
    this.simpDataOriginal = simpDataOriginal;
    this.simpDataTitle = simpDataTitle;
    this.simpRecyc = simpRecyc;
    this.socketInvitation = socketInvitation;
    this.socketLuck = socketLuck;
    this.socketSign = socketSign;
    this.svgaImg = svgaImg;
    this.svgaImgview = svgaImgview;
    this.tvAnchorMc = tvAnchorMc;
    this.tvAnchorShu = tvAnchorShu;
    this.videoPlayImgLl = videoPlayImgLl;
    this.videoPlayLeftImg1 = videoPlayLeftImg1;
    this.videoPlayLeftImg2 = videoPlayLeftImg2;
    this.videoPlayTopImg = videoPlayTopImg;
    this.viewpagerSocketLl = viewpagerSocketLl;
    this.viewpagerSocketProduct = viewpagerSocketProduct;
  }

  /**
   * The base class only declares this setter; the implementation decides how the pojo is applied
   * to the views.
   */
  public abstract void setSimppojo(@Nullable SimpDataPojo simppojo);

  @Nullable
  public SimpDataPojo getSimppojo() {
    // Returns the stored reference without triggering any rebind.
    return mSimppojo;
  }

  @NonNull
  public static FragmentPhoneOnlineSocketImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component may be null if none was registered, and the call still proceeds.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent typed as Object.
   */
  @NonNull
  @Deprecated
  public static FragmentPhoneOnlineSocketImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // Inflates fragment_phone_online_socket_im under root; with attachToRoot false, root only
    // supplies layout parameters.
    return ViewDataBinding.<FragmentPhoneOnlineSocketImBinding>inflateInternal(inflater, R.layout.fragment_phone_online_socket_im, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentPhoneOnlineSocketImBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent typed as Object.
   */
  @NonNull
  @Deprecated
  public static FragmentPhoneOnlineSocketImBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null root and no attach, the hierarchy is created detached and the layout attributes
    // of its top view are not resolved against a parent.
    return ViewDataBinding.<FragmentPhoneOnlineSocketImBinding>inflateInternal(inflater, R.layout.fragment_phone_online_socket_im, null, false, bindingComponent);
  }

  public static FragmentPhoneOnlineSocketImBinding bind(@NonNull View view) {
    // view should be the top view of this layout so that the cast in the overload below holds.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes the DataBindingComponent typed as Object.
   */
  @Deprecated
  public static FragmentPhoneOnlineSocketImBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // ViewDataBinding.bind returns a general binding for this layout id, and the cast narrows it
    // to this class.
    return (FragmentPhoneOnlineSocketImBinding)bind(bindingComponent, view, R.layout.fragment_phone_online_socket_im);
  }
}
