/*
 * Keeps at most one invitation-ranking dialog in a static field, rebuilt when init gets a
 * different Context. The share button forwards to whichever listener was set last and does nothing
 * when none is set. The close button only dismisses, so the same instance and its contents come
 * back on the next show.
 */
package com.evberix.com.ui.popup;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberix.com.R;
import com.evberix.com.pojo.LiveSharePojo;
import com.evberix.com.ui.adapter.ShareInvitationAdapter;

import java.util.List;

/**
 * 直播间邀请排行弹窗：邀请成功人数的排行，下方的按钮去分享
 */
public class ShareSuccessPopup {
    private static ShareSuccessPopup successPopup;
    private final Context mContext;
    private final Dialog dialog;
    private final ImageView share_success_img;
    private final RecyclerView share_success_recycler;
    private OnShareClickListener shareClickListener;

    public interface OnShareClickListener {
        void onClick();
    }

    private ShareSuccessPopup(Context context) {
        mContext = context;
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.share_success_popup);
        share_success_img = dialog.findViewById(R.id.share_success_img);
        share_success_recycler = dialog.findViewById(R.id.share_success_recycler);
        share_success_recycler.setLayoutManager(new LinearLayoutManager(context));
        dialog.findViewById(R.id.share_success_close).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.share_success_share).setOnClickListener(v -> {
            if (shareClickListener != null) {
                shareClickListener.onClick();
            }
        });
    }

    /**
     * The same Context returns the existing popup with its list, image and listener kept; a
     * different one dismisses the old dialog first.
     */
    public static ShareSuccessPopup init(Context context) {
        if (successPopup == null || successPopup.mContext != context) {
            close();
            successPopup = new ShareSuccessPopup(context);
        }
        return successPopup;
    }

    /**
     * Dropping the static reference lets the Context be freed; call this when the owning screen
     * ends.
     */
    public static void close() {
        if (successPopup != null) {
            successPopup.dialog.dismiss();
            successPopup = null;
        }
    }

    public void setPojoList(List<LiveSharePojo> list) {
        // Each call builds a new adapter over the given list and replaces the old adapter
        // wholesale.
        share_success_recycler.setAdapter(new ShareInvitationAdapter(mContext, list));
    }

    public void setImg(String url) {
        // An empty or null url keeps whatever image is already shown.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).into(share_success_img);
        }
    }

    public void setShareClick(OnShareClickListener listener) {
        shareClickListener = listener;
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Hides the dialog but keeps the instance; close() also releases it.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
