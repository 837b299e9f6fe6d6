/*
 * Builds a full-height, non-cancelable consent dialog whose body text has three clickable markers,
 * each reporting a local asset page URL to an OnContentListener. The constructor inflates the
 * layout, finds the text and the two buttons, then calls Spannable to attach the links. leftClick
 * and rightClick then set each button's label and handler and return the dialog for chaining, and
 * show or dismiss toggle it. Back presses and outside taps are disabled, so the caller's button
 * handlers are the only way to close it and must call dismiss.
 */
package com.evberix.com.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evberix.com.R;

public class AgreementDialog {

    TextView confim_text;
    TextView left_tv;
    TextView right_tv;
    Context mContext;
    Dialog dialog;

    String agreement = "请你务必审慎阅读、充分理解相关“用户协议”、“隐私政策”和“知识产权”等各条款，" +
            "为了向你提供即时通讯、直播、内容分享等服务，我们需要你的手机：本机手机号、自启动" +
            "功能、设备唯一标识（IDFA、IMEI、IMSI、设备MAC地址、软件列表等）、设备信息、系统类" +
            "型及版本号、日志信息（包括您的搜索查询内容、浏览记录、播放记录、播放时长、IP地址、" +
            "崩溃记录）、设备位置（包括通过gps、wifi信号接入点和基站传感器信息获得的位置信息）、" +
            "网络类型、设备安装列表等个人信息（你可以阅读“隐私政策”了解详细信息）。你可以“设" +
            "置”中查看个人信息， 联系客服更改、删除个人信息品管理你的授权。\n" +
            "你可以阅读《服务协议》、《隐私政策》和《第三方SDK列表》了解详细信息。" +
            "如您同意我们的理解各项条款，请点击“同意”开始接受我们的服务";

    public AgreementDialog(Context mContext) {
        this.mContext = mContext;
        LayoutInflater inflater = LayoutInflater.from(mContext);

        dialog = new Dialog(mContext, R.style.FullHeightDialog);
        dialog.setContentView(R.layout.dialog_agreement);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        confim_text = dialog.findViewById(R.id.confim_text);
        left_tv = dialog.findViewById(R.id.left_tv);
        right_tv = dialog.findViewById(R.id.right_tv);
        Spannable();

    }

    /**
     * Finds each 《…》 marker with indexOf and covers it with a ClickableSpan plus a colour span.
     * The end offsets are the marker lengths: 6 for 《服务协议》 and 《隐私政策》, 10 for 《第三方SDK列表》. Edits to
     * the text must keep those markers and counts exact, because a missing marker gives -1 and
     * setSpan rejects the range.
     */
    public void Spannable() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();

        spannableString.append(agreement);
        int one = agreement.indexOf("《服务协议》");
        int two = agreement.indexOf("《隐私政策》");
        int three = agreement.indexOf("《第三方SDK列表》");

        ClickableSpan one_click = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // click is read when the link is tapped, so onTextListener may be called after
                // construction; with no listener set, the tap does nothing.
                if (click != null) click.onClick("file:///android_asset/iphoneAPP/yhxx.html");
            }
        };
        ClickableSpan two_click = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (click != null) click.onClick("file:///android_asset/iphoneAPP/yszc3.html");
            }
        };
        ClickableSpan three_click = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (click != null) click.onClick("file:///android_asset/iphoneAPP/SDK.html");
            }
        };
        spannableString.setSpan(one_click, one, one + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#03A9F4")), one, one + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(two_click, two, two + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#03A9F4")), two, two + 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(three_click, three, three + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#03A9F4")), three, three + 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpans; without it
        // the spans are drawn but never receive clicks.
        confim_text.setMovementMethod(LinkMovementMethod.getInstance()); //  解决点击链接无法进行跳转的问题
        confim_text.setText(spannableString);

    }

    public AgreementDialog leftClick(String text, View.OnClickListener onClick) {
        left_tv.setText(text);
        left_tv.setOnClickListener(onClick);
        return this;
    }

    public AgreementDialog rightClick(String text, View.OnClickListener onClick) {
        right_tv.setText(text);
        right_tv.setOnClickListener(onClick);
        return this;
    }


    public OnContentListener click;

    public interface OnContentListener {
        public void onClick(String url);
    }

    public void onTextListener(OnContentListener click) {
        this.click = click;
    }

    public void show() {
        // The isShowing checks make repeated show or dismiss calls do nothing.
        if (null != dialog && !dialog.isShowing()) dialog.show();
    }

    public void dismiss() {
        if (null != dialog && dialog.isShowing()) dialog.dismiss();
    }
}
