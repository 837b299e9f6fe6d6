/*
 * Binds a LiveSharePojo and an Integer index to one row of the share invitation popup. The row has
 * an index label, a khmc text and a success_num text. setIndex raises bit 0x1, setPojo raises 0x2,
 * and invalidateAll sets 0x4. executeBindings takes and clears these bits under the lock, then
 * rewrites only the views whose mask matches. The index label uses mask 0x5 and the two pojo texts
 * use mask 0x6, so changing one variable leaves the other's views untouched.
 */
package com.evberix.com.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.evberix.com.BR;
import com.evberix.com.R;

public class ShareInvitationPopupItemBindingImpl extends ShareInvitationPopupItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the image has an id slot, slot 4. Slots 0 to 3 are the root and the three bound
        // text views, which are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.invtation_share_img, 4);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public ShareInvitationPopupItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 5 is the array length, slots 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ShareInvitationPopupItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 registers no observable fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.invtationShareTx.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 0x4, which both masks 0x5 and 0x6 contain, so the next pass rewrites all three
     * texts.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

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
     * An unknown id returns false and changes nothing. A value of the wrong type fails at the
     * cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.index == variableId) {
            setIndex((java.lang.Integer) variable);
        }
        else if (BR.pojo == variableId) {
            setPojo((com.evberix.com.pojo.LiveSharePojo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the index before marking bit 0x1, so the later pass reads the new value.
     */
    @Override
    public void setIndex(@Nullable java.lang.Integer Index) {
        this.mIndex = Index;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.index);
        super.requestRebind();
    }
    @Override
    public void setPojo(@Nullable com.evberix.com.pojo.LiveSharePojo pojo) {
        this.mPojo = pojo;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.pojo);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and zeroes the flags atomically, so a setter racing with this pass marks a fresh
        // bit and is picked up by the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer Index = mIndex;
        java.lang.String PojoKhmc = null;
        java.lang.String StringValueOfIndex = null;
        java.lang.String pojoSuccessNum = null;
        com.evberix.com.pojo.LiveSharePojo pojo = mPojo;

        // Example: after only setIndex(3), dirtyFlags is 0x1. Since 0x1 & 0x5 is nonzero, the
        // label becomes "3"; since 0x1 & 0x6 is 0, the pojo texts are skipped. A null Index is
        // unboxed to 0 and shows "0".
        if ((dirtyFlags & 0x5L) != 0) {





                // read String.valueOf(Index)
                StringValueOfIndex = java.lang.String.valueOf(androidx.databinding.ViewDataBinding.safeUnbox(Index));
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null pojo leaves both strings null, and they are passed on unchanged.
                if (pojo != null) {
                    // read pojo.khmc
                    PojoKhmc = pojo.getKhmc();
                    // read pojo.success_num
                    pojoSuccessNum = pojo.getSuccess_num();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.invtationShareTx, StringValueOfIndex);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, PojoKhmc);
            // success_num goes through BindingBase.textSuccessNum rather than plain setText.
            com.evberix.com.ui.databinding.BindingBase.textSuccessNum(this.mboundView3, pojoSuccessNum);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): Index
        flag 1 (0x2L): pojo
        flag 2 (0x4L): null
    flag mapping end*/
}
