/*
 * Binds one AdvertActivityInfo to the advert_simple_item views. setPojo sets dirty bit 0x1 and
 * invalidateAll sets 0x2, and both schedule a rebind. executeBindings then takes and clears the
 * bits under the lock and, if either bit is set, copies the icon, name, price and show flag into
 * the views, which the constructor found once through mapBindings.
 */
package com.evberix.com.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.evberix.com.BR;

/**
 * Binding of advert_simple_item: the activity's image, name and price, and the "explaining" gif
 * shown while pojo.isShow.
 */
public class AdvertSimpleItemBindingImpl extends AdvertSimpleItemBinding {

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final ImageView mboundView4;

    public AdvertSimpleItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the layout's 5 tagged views into an array, in index order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }
    private AdvertSimpleItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        // Links this binding to the root view so it can be found from the view later.
        setRootTag(root);
        // Marks everything dirty, so the first pass writes all views even before setPojo is
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than ORing them; bit 0x2 makes executeBindings rebind
                // just as a pojo change does.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        if (BR.pojo == variableId) {
            setPojo((com.evberix.com.pojo.AdvertActivityInfo) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setPojo(@Nullable com.evberix.com.pojo.AdvertActivityInfo Pojo) {
        this.mPojo = Pojo;
        synchronized(this) {
            // Set under the lock because executeBindings reads and clears the flags under the same
            // lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.pojo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (local field count 0), so a field event never changes
        // anything.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evberix.com.pojo.AdvertActivityInfo pojo = mPojo;
        java.lang.String pojoIcon_url = null;
        java.lang.String pojoName = null;
        java.lang.String pojoDisplay_price = null;
        boolean pojoIsShow = false;

        // 0x3 covers both bits, so either a new pojo or invalidateAll rebinds every view.
        if ((dirtyFlags & 0x3L) != 0) {
                // With a null pojo the locals keep their defaults, null and false, so the gif view
                // is hidden.
                if (pojo != null) {
                    // read pojo.icon_url
                    pojoIcon_url = pojo.getIcon_url();
                    // read pojo.name
                    pojoName = pojo.getName();
                    // read pojo.display_price
                    pojoDisplay_price = pojo.getDisplay_price();
                    // read pojo.isShow
                    pojoIsShow = pojo.getIsShow();
                }
            com.evberix.com.ui.databinding.BindingBase.imgsrc(this.mboundView1, pojoIcon_url);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, pojoName);
            // Puts the fullwidth yen sign ￥ in front, e.g. display_price "99" shows as "￥99".
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, ("\uffe5") + (pojoDisplay_price));
            com.evberix.com.ui.databinding.BindingBase.gifsrc(this.mboundView4, null);
            // GONE takes the gif out of the layout, not just out of sight, while isShow is false.
            this.mboundView4.setVisibility(pojoIsShow ? View.VISIBLE : View.GONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pojo
        flag 1 (0x2L): null
    flag mapping end*/
}
