/*
 * Wraps a full-height Dialog that shows a fixed message with two buttons whose labels and handlers
 * are set by chainable leftClick and rightClick calls.
 */
package com.evberix.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evberix.com.R;

public class ConfimDialog {
    Dialog dialog;
    TextView confim_text, left_tv, right_tv;

    public ConfimDialog(Context mContext, String text) {
        LayoutInflater inflater = LayoutInflater.from(mContext);

        dialog = new Dialog(mContext, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_confim_layout);
        // Outside taps and back presses cannot close it, so one of the button handlers has to call
        // dismiss.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        confim_text = dialog.findViewById(R.id.confim_text);
        confim_text.setText(text);
        left_tv = dialog.findViewById(R.id.left_tv);
        right_tv = dialog.findViewById(R.id.right_tv);
    }

    public ConfimDialog leftClick(String text, View.OnClickListener onClick) {
        left_tv.setText(text);
        left_tv.setOnClickListener(onClick);
        return this;
    }

    public ConfimDialog rightClick(String text, View.OnClickListener onClick) {
        right_tv.setText(text);
        right_tv.setOnClickListener(onClick);
        return this;
    }


    public void show() {
        // Calling show on a visible dialog, or dismiss on a hidden one, does nothing.
        if (null != dialog && !dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
    }
}
