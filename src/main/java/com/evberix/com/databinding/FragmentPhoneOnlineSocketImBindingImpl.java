/*
 * Binds one SimpDataPojo to a fragment layout that holds 42 mapped views, writing product title,
 * name, description, image path and two price lines, and toggling one container's visibility. The
 * constructor maps the views, clears their binding tags and calls invalidateAll, which schedules
 * the first pass. setSimppojo, or setVariable with BR.simppojo, stores the pojo and raises bit 0x1
 * in mDirtyFlags. invalidateAll raises bit 0x2 instead. executeBindings later takes and clears
 * those bits under the object's lock, reads the pojo once, and pushes every derived value to the
 * views whenever either bit was set.
 */
package com.evberix.com.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evberix.com.BR;
import com.evberix.com.R;

public class FragmentPhoneOnlineSocketImBindingImpl extends FragmentPhoneOnlineSocketImBinding  {

    /**
     * No included layouts, so mapBindings receives null here and has no include tags to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 10 through 41 of the bindings array. Slots 0 through 9 are absent
        // because those views carry binding expressions and are found through their layout binding
        // tags instead.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.svga_img, 10);
        sViewsWithIds.put(R.id.video_play_top_img, 11);
        sViewsWithIds.put(R.id.svga_imgview, 12);
        sViewsWithIds.put(R.id.fragment_online_announcement, 13);
        sViewsWithIds.put(R.id.fragment_online_announcement_imgs, 14);
        sViewsWithIds.put(R.id.fragment_online_announcement_ts, 15);
        sViewsWithIds.put(R.id.fragment_online_announcement_close_img, 16);
        sViewsWithIds.put(R.id.anchor_ll, 17);
        sViewsWithIds.put(R.id.anchor_img, 18);
        sViewsWithIds.put(R.id.tv_anchor_mc, 19);
        sViewsWithIds.put(R.id.tv_anchor_shu, 20);
        sViewsWithIds.put(R.id.iv_follow, 21);
        sViewsWithIds.put(R.id.video_play_img_ll, 22);
        sViewsWithIds.put(R.id.video_play_left_img1, 23);
        sViewsWithIds.put(R.id.video_play_left_img2, 24);
        sViewsWithIds.put(R.id.right_img_ll, 25);
        sViewsWithIds.put(R.id.socket_sign, 26);
        sViewsWithIds.put(R.id.socket_luck, 27);
        sViewsWithIds.put(R.id.socket_invitation, 28);
        sViewsWithIds.put(R.id.screen_full_switch_img, 29);
        sViewsWithIds.put(R.id.im_socket_rl, 30);
        sViewsWithIds.put(R.id.online_im_socket, 31);
        sViewsWithIds.put(R.id.frame, 32);
        sViewsWithIds.put(R.id.viewpager_socket_ll, 33);
        sViewsWithIds.put(R.id.viewpager_socket_product, 34);
        sViewsWithIds.put(R.id.item_special_rl, 35);
        sViewsWithIds.put(R.id.simp_recyc, 36);
        sViewsWithIds.put(R.id.simp_data_ll, 37);
        sViewsWithIds.put(R.id.li222, 38);
        sViewsWithIds.put(R.id.simp_data_close, 39);
        sViewsWithIds.put(R.id.simp_data_number, 40);
        sViewsWithIds.put(R.id.simp_data_go, 41);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Root slot 3 is kept only so its visibility can follow whether desc_image is empty.
     */
    @NonNull
    private final RelativeLayout mboundView3;

    public FragmentPhoneOnlineSocketImBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 42 is the length of the bindings array, covering slots 0 to 41, and 41 is the
        // highest slot in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }
    private FragmentPhoneOnlineSocketImBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts are positional and must follow the superclass constructor's parameter order.
        // Swapping two slots throws ClassCastException if their types differ, or silently binds
        // the wrong view if they match. The 0 registers no observable fields, which is why
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (com.evberix.com.view.CircleImageView) bindings[18]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextSwitcher) bindings[15]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[31]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[41]
            , (android.widget.ImageView) bindings[2]
            , (androidx.cardview.widget.CardView) bindings[37]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[26]
            , (com.opensource.svgaplayer.SVGAImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.LinearLayout) bindings[33]
            , (androidx.viewpager.widget.ViewPager) bindings[34]
            );
        // Clears the binding tags on the tag-mapped views, slots 0 to 9, once they have been
        // located, so the tags do not stay on the views.
        this.itemSpecialNews.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.rlBottom.setTag(null);
        this.simpDataActual.setTag(null);
        this.simpDataGive.setTag(null);
        this.simpDataImg.setTag(null);
        this.simpDataName.setTag(null);
        this.simpDataOriginal.setTag(null);
        this.simpDataTitle.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view later.
        setRootTag(root);
        // Schedules the first pass even when no pojo has been set yet, so the views start from the
        // null-pojo values.
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than OR-ing it in, so any earlier bits are replaced; the 0x3 mask in
     * executeBindings still catches it and recomputes everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any dirty bit is set, including the all-ones starting value, so a pass is
     * owed until executeBindings clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets callers that only know a BR id set the pojo. Any other id returns false and changes
     * nothing, while a value of the wrong type fails at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.simppojo == variableId) {
            setSimppojo((com.evberix.com.pojo.SimpDataPojo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the pojo first, then marks bit 0x1 under the lock, notifies observers and requests a
     * rebind. The view updates therefore happen in a later executeBindings pass, not inside this
     * call.
     */
    @Override
    public void setSimppojo(@Nullable com.evberix.com.pojo.SimpDataPojo Simppojo) {
        this.mSimppojo = Simppojo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.simppojo);
        super.requestRebind();
    }

    /**
     * Returns false because no observable fields were registered, so a field change never triggers
     * a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags in one locked step. A setter that runs during the pass marks
        // the fresh mDirtyFlags and gets its own later pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String simpdataactualjavalangStringSimpdataactualandroidStringLiveYuan = null;
        java.lang.String simpPojoLiveTitle = null;
        java.lang.String simpPojoLivePrice = null;
        java.lang.String simpdataoriginalAndroidStringOriginalPricesimpPojoOriginalPrice = null;
        int simpPojoDescImageViewVISIBLEViewINVISIBLE = 0;
        java.lang.String simpPojoOriginalPrice = null;
        com.evberix.com.pojo.SimpDataPojo simppojo = mSimppojo;
        java.lang.String simpdataactualAndroidStringLivePricesimpPojoLivePrice = null;
        boolean textUtilsIsEmptySimpPojoDescImage = false;
        java.lang.String simpPojoDescImage = null;
        java.lang.String simpPojoName = null;
        java.lang.String simpdataoriginaljavalangStringSimpdataoriginalandroidStringLiveYuan = null;
        java.lang.String simpPojoDescription = null;

        // 0x3 covers bit 0 from setSimppojo and bit 1 from invalidateAll. Either one recomputes
        // all values, since every value comes from the single pojo.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null pojo every field stays null. The price concatenations then embed the
                // literal text "null", while title, name, description and image path are passed on
                // as null.
                if (simppojo != null) {
                    // read simppojo.live_title
                    simpPojoLiveTitle = simppojo.getLive_title();
                    // read simppojo.live_price
                    simpPojoLivePrice = simppojo.getLive_price();
                    // read simppojo.description
                    simpPojoDescription = simppojo.getDescription();
                    // read simppojo.desc_image
                    simpPojoDescImage = simppojo.getDesc_image();
                    // read simppojo.original_price
                    simpPojoOriginalPrice = simppojo.getOriginal_price();
                    // read simppojo.name
                    simpPojoName = simppojo.getName();
                }


                // read simpDataActual.getResources().getString(R.string.live_price) + simppojo.live_price
                simpdataactualAndroidStringLivePricesimpPojoLivePrice = this.simpDataActual.getResources().getString(R.string.live_price) + simpPojoLivePrice;
                // read TextUtils.isEmpty(simppojo.desc_image)
                textUtilsIsEmptySimpPojoDescImage = TextUtils.isEmpty(simpPojoDescImage);
                // read simpDataOriginal.getResources().getString(R.string.original_price) + simppojo.original_price
                simpdataoriginalAndroidStringOriginalPricesimpPojoOriginalPrice = this.simpDataOriginal.getResources().getString(R.string.original_price) + simpPojoOriginalPrice;
            // Sets 0x8 when desc_image is empty and 0x4 otherwise, following the flag mapping
            // below. This only changes the local copy, never mDirtyFlags.
            if((dirtyFlags & 0x3L) != 0) {
                if(textUtilsIsEmptySimpPojoDescImage) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read simpDataActual.getResources().getString(R.string.live_price) + simppojo.live_price + simpDataActual.getResources().getString(R.string.live_yuan)
                simpdataactualjavalangStringSimpdataactualandroidStringLiveYuan = simpdataactualAndroidStringLivePricesimpPojoLivePrice + this.simpDataActual.getResources().getString(R.string.live_yuan);
                // read TextUtils.isEmpty(simppojo.desc_image) ? View.VISIBLE : View.INVISIBLE
                simpPojoDescImageViewVISIBLEViewINVISIBLE = ((textUtilsIsEmptySimpPojoDescImage) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
                // read simpDataOriginal.getResources().getString(R.string.original_price) + simppojo.original_price + simpDataOriginal.getResources().getString(R.string.live_yuan)
                simpdataoriginaljavalangStringSimpdataoriginalandroidStringLiveYuan = simpdataoriginalAndroidStringOriginalPricesimpPojoOriginalPrice + this.simpDataOriginal.getResources().getString(R.string.live_yuan);
        }
        // Example: if live_price is "99", simpDataActual gets the R.string.live_price text, then
        // "99", then the R.string.live_yuan text. The original price is built the same way from
        // R.string.original_price and original_price.
        if ((dirtyFlags & 0x3L) != 0) {

            // VISIBLE when desc_image is null or "", otherwise INVISIBLE, which keeps the layout
            // space. For example, desc_image "a.png" hides mboundView3.
            this.mboundView3.setVisibility(simpPojoDescImageViewVISIBLEViewINVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.simpDataActual, simpdataactualjavalangStringSimpdataactualandroidStringLiveYuan);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.simpDataGive, simpPojoDescription);
            // The same desc_image value that drives mboundView3's visibility goes to
            // BindingBase.imgsrc as the image source.
            com.evberix.com.ui.databinding.BindingBase.imgsrc(this.simpDataImg, simpPojoDescImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.simpDataName, simpPojoName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.simpDataOriginal, simpdataoriginaljavalangStringSimpdataoriginalandroidStringLiveYuan);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.simpDataTitle, simpPojoLiveTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): simppojo
        flag 1 (0x2L): null
        flag 2 (0x4L): TextUtils.isEmpty(simppojo.desc_image) ? View.VISIBLE : View.INVISIBLE
        flag 3 (0x8L): TextUtils.isEmpty(simppojo.desc_image) ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
