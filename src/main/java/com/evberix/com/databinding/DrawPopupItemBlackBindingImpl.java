/*
 * Copies a Drawpojo's user name and phone into the two TextViews of the black popup item. setPojo
 * and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the object's lock, reads the pojo once and pushes both strings through
 * TextViewBindingAdapter. Because the constructor ends with invalidateAll, a first pass runs even
 * if no pojo is ever set, and it passes null for both texts.
 */
package com.evberix.com.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evberix.com.BR;

public class DrawPopupItemBlackBindingImpl extends DrawPopupItemBlackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With both tables null, mapBindings finds the views only through their binding tags, not
        // through view ids.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public DrawPopupItemBlackBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns exactly three views: index 0 is the LinearLayout root, and 1 and 2
        // are the TextViews the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DrawPopupItemBlackBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are watched, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Attaches this binding to the root view, so later lookups on that view find this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is a plain assignment, so it drops a pending 0x1 bit; the 0x2 left behind
                // still passes the 0x3 mask in executeBindings, so both texts are rebound anyway.
                mDirtyFlags = 0x2L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.pojo == variableId) {
            setPojo((com.evberix.com.pojo.Drawpojo) variable);
        }
        else {
            // Returning false tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPojo(@Nullable com.evberix.com.pojo.Drawpojo Pojo) {
        this.mPojo = Pojo;
        synchronized(this) {
            // OR keeps any pending invalidate bit, e.g. flags 0x2 become 0x3.
            mDirtyFlags |= 0x1L;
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
        synchronized(this) {
            // Taking and zeroing the flags in one locked step means a setPojo that races this pass
            // sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pojoPhone = null;
        com.evberix.com.pojo.Drawpojo pojo = mPojo;
        java.lang.String pojoUser_name = null;

        // After setPojo alone the flags are 0x1; 0x1 & 0x3 = 1, which is nonzero, so the strings
        // are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // If pojo is null, both strings stay null and the TextViews are cleared rather
                // than keeping old values.
                if (pojo != null) {
                    // read pojo.user_name
                    pojoUser_name = pojo.getUser_name();
                    // read pojo.phone
                    pojoPhone = pojo.getPhone();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, pojoUser_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, pojoPhone);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): pojo
        flag 1 (0x2L): null
    flag mapping end*/
}
