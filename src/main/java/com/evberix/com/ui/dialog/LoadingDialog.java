/*
 * Wraps a non-cancelable loading dialog that shows one line of text and hides itself after 20
 * seconds. seTextShow sets the text and, only if the dialog is not already showing, stores a tag,
 * starts the timer and shows it. dismiss() and the tag-checked dismiss(String) both cancel the
 * pending timer before closing. setTextShow changes only the text.
 */
package com.evberix.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.evberix.com.R;

public class LoadingDialog {

    public final static String Online_sign = "Online_sign";
    public final static String PRODUCT = "product_my";
    public final static String NewMainActivity = "NewMainActivity";
    public final static String OSSAccessSts = "save";
    public final static String OSSAccessEidt = "Eidt";
    public final static String OSSAccessdraft = "draft";
    public final static String OSSAccesspreview = "preview";
    public static final String NewsUserList = "NewsUserList";
    public final static String OnlinePupop = "OnlinePupop";

    TextView loading_text;
    Dialog dialog;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construct it on the main thread; HideRunnable then runs there too.
     */
    Handler handler = new Handler();
    private HideRunnable mHideRunnable;
    /**
     * Owner label recorded when the dialog is shown; dismiss(String) closes only on a match, and
     * TextUtils.equals treats two nulls as equal.
     */
    String tag;

    public LoadingDialog(Context mContext) {
        this(mContext,"正在请求数据");
    }

    public LoadingDialog(Context mContext, String mshow){
        LayoutInflater.from(mContext);
        dialog = new Dialog(mContext, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_loading_layout);
        // With both flags false, neither the back key nor an outside touch closes the dialog; only
        // dismiss calls or the timer do, until setCancelable(true).
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        loading_text = dialog.findViewById(R.id.loading_text);
        loading_text.setText(mshow);

        mHideRunnable = new HideRunnable();
    }

    public void setCancelable(boolean cancelable) {
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public class HideRunnable implements Runnable {

        @Override
        public void run() {
            dismiss();
        }
    }

    public void seTextShow(String mshow,String tag) {
        if (dialog != null) {
            if (loading_text != null) {
                loading_text.setText(mshow);
                // A call while already showing only updates the text: shown with tag "A" at 0 s,
                // called again with "B" at 15 s, the tag stays "A" and the dialog still hides at
                // 20 s.
                if (!dialog.isShowing()){
                    // Clears any leftover callback so only one timer is pending.
                    handler.removeCallbacks(mHideRunnable);
                    handler.postDelayed(mHideRunnable, 20000);
                    this.tag = tag;
                    dialog.show();
                }
            }
        }
    }

    public void setTextShow(String mshow) {
        if (dialog != null) {
            if (loading_text != null) {
                loading_text.setText(mshow);
            }
        }
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    // 关闭是否显示
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            handler.removeCallbacks(mHideRunnable);
            dialog.dismiss();
        }
    }

    public void dismiss(String tag) {
        // dismiss("B") on a dialog shown with tag "A" leaves it open; the 20-second timer still
        // closes it.
        if (dialog != null && dialog.isShowing() && TextUtils.equals(tag, this.tag)) {
            handler.removeCallbacks(mHideRunnable);
            dialog.dismiss();
        }
    }

}
