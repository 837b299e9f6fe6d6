/*
 * Shows a screen-wide popup at the bottom of an Activity with two configurable actions and a
 * cancel entry, and dims the Activity window while it exists. The constructor inflates the layout
 * and sizes the PopupWindow to the display width and a fixed 490 pixels tall. It also lowers the
 * window alpha to 0.7 right away, and the dismiss listener restores it to 1. setClickOne and
 * setClicktwo chain label and handler setup before showPopWindow.
 */
package com.evberix.com.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evberix.com.R;

public class BottomPopupWindow {
    public Context mContext;
    public View view;
    private PopupWindow mPop;
    TextView popu_bottom_one, popu_bottom_two, popu_bottom_cancel;


    public BottomPopupWindow(final Activity mContext, View view) {
        this.mContext = mContext;
        this.view = view;
        View popuView = LayoutInflater.from(mContext).inflate(R.layout.popuwindow_bottom_popup, null);

        int width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        mPop = new PopupWindow(popuView, width, 490, true);
        popu_bottom_one = popuView.findViewById(R.id.popu_bottom_one);
        popu_bottom_two = popuView.findViewById(R.id.popu_bottom_two);
        popu_bottom_cancel = popuView.findViewById(R.id.popu_bottom_cancel);
        //PoP弹窗内容外部窗口变暗
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        // Dimming happens at construction, not at show, so an instance that is built but never
        // shown leaves the Activity dimmed until something restores the alpha.
        lp.alpha = 0.7f;
        mContext.getWindow().setAttributes(lp);
        //窗口销毁
        mPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
                lp.alpha = 1f;
                mContext.getWindow().setAttributes(lp);
            }
        });
    }

    public BottomPopupWindow setClickOne(String text, View.OnClickListener click) {
        popu_bottom_one.setText(text);
        popu_bottom_one.setOnClickListener(click);
        return this;
    }

    public BottomPopupWindow setClicktwo(String text, View.OnClickListener click) {
        popu_bottom_two.setText(text);
        popu_bottom_two.setOnClickListener(click);
        return this;
    }

    /**
     * 显示PopupWindow
     */
    public void showPopWindow() {
        popu_bottom_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPop.dismiss();
            }
        });
        // The anchor view only supplies the window to show in; Gravity.BOTTOM with zero offsets
        // places the popup at that window's bottom edge.
        if (null != mPop && !mPop.isShowing())
            mPop.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void mDismiss() {
        if (null != mPop && mPop.isShowing()) mPop.dismiss();
    }
}
