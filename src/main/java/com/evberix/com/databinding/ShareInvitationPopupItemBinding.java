/*
 * Declares the binding API for the share_invitation_popup_item layout. It exposes an image view
 * and a text view, plus two bindable variables: a LiveSharePojo and an Integer index. Subclasses
 * implement the setters, and the getters only return the stored fields. Every static inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or bind with this layout id, and the
 * non-deprecated ones supply DataBindingUtil's default component.
 */
package com.evberix.com.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.evberix.com.R;
import com.evberix.com.pojo.LiveSharePojo;

public abstract class ShareInvitationPopupItemBinding extends ViewDataBinding {
    @NonNull
    public final ImageView invtationShareImg;
    @NonNull
    public final TextView invtationShareTx;
    /**
     * Written only by the subclass setters. Reading them through the getters triggers no rebind.
     */
    @Bindable
    protected LiveSharePojo mPojo;
    @Bindable
    protected Integer mIndex;
    protected ShareInvitationPopupItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView invtationShareImg
        , TextView invtationShareTx
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.invtationShareImg = invtationShareImg;
        this.invtationShareTx = invtationShareTx;
    }
    public abstract void setPojo(@Nullable LiveSharePojo pojo);
    @Nullable
    public LiveSharePojo getPojo() {
        return mPojo;
    }
    public abstract void setIndex(@Nullable Integer Index);
    @Nullable
    public Integer getIndex() {
        return mIndex;
    }
    /**
     * Inflates the layout into an optional parent. attachToRoot has the usual LayoutInflater
     * meaning.
     */
    @NonNull
    public static ShareInvitationPopupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShareInvitationPopupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ShareInvitationPopupItemBinding>inflateInternal(inflater, R.layout.share_invitation_popup_item, root, attachToRoot, component);
    }
    /**
     * Passes no parent and does not attach, so the caller must add the returned root view itself.
     */
    @NonNull
    public static ShareInvitationPopupItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShareInvitationPopupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ShareInvitationPopupItemBinding>inflateInternal(inflater, R.layout.share_invitation_popup_item, null, false, component);
    }
    /**
     * Wraps a view that was already inflated from this layout instead of inflating a new one.
     */
    @NonNull
    public static ShareInvitationPopupItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ShareInvitationPopupItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ShareInvitationPopupItemBinding)bind(component, view, R.layout.share_invitation_popup_item);
    }
}
