/*
 * Shows a Drawpojo's user name and phone in the two TextViews of the white popup item. Changes go
 * through mDirtyFlags: setPojo ORs in bit 0x1, invalidateAll sets 0x2, and each requests a rebind.
 * executeBindings snapshots and zeroes the flags under the lock and, if either bit was set, writes
 * both strings. The constructor's closing invalidateAll forces one pass even before any pojo is
 * assigned, and that pass writes null to both views.
 */
package com.evberix.com.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.evberix.com.BR;

public class DrawPopupItemWhiteBindingImpl extends DrawPopupItemWhiteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Neither included layouts nor id-only views exist here, so both lookup tables are null.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public DrawPopupItemWhiteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 3 makes mapBindings return three slots: the LinearLayout root at 0 and the two
        // TextViews at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private DrawPopupItemWhiteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: nothing observable is tracked, in line with onFieldChange returning
        // false.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        // Links this binding to its root view so that a later bind on that view returns this
        // instance.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs, which discards a pending 0x1; 0x2 still satisfies
                // the 0x3 check, so nothing is skipped.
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
            // A false result signals that variableId is not a variable of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPojo(@Nullable com.evberix.com.pojo.Drawpojo Pojo) {
        this.mPojo = Pojo;
        synchronized(this) {
            // OR preserves an outstanding 0x2, so 0x2 becomes 0x3.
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
            // Copying then zeroing inside one synchronized block keeps a concurrent setPojo from
            // being lost; its bit survives for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pojoPhone = null;
        com.evberix.com.pojo.Drawpojo pojo = mPojo;
        java.lang.String pojoUser_name = null;

        // Example: flags 0x2 from the constructor give 0x2 & 0x3 = 2, which is nonzero, so the
        // texts are written even when pojo is null.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null pojo leaves both strings null, which blanks the TextViews instead of
                // leaving old text.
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
