/*
 * Static data-binding adapters that load images through Glide into ImageViews and format an invite
 * count for TextViews.
 */
package com.evberix.com.ui.databinding;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.evberix.com.R;

public class BindingBase {

    /**
     * 设置ImageView的src的url
     *
     * @param view ImageView
     * @param url String
     */
    @BindingAdapter("imgsrc")
    public static void imgsrc(ImageView view, String url) {
        Glide.with(view.getContext())
                .load(url)
                .into(view);
    }

    @BindingAdapter("gifsrc")
    public static void gifsrc(ImageView view, Drawable drawable) {
        // Loads the fixed R.drawable.simp_exp resource into the view as an animated GIF.
        Glide.with(view.getContext())
                .asGif()
                .load(R.drawable.simp_exp)
                .into(view);
    }

    @BindingAdapter("succcesNum")
    public static void textSuccessNum(TextView view, String text) {
        // A null or empty value leaves the text as it was; "3" is shown as 邀请3人.
        if (!TextUtils.isEmpty(text)) {
            view.setText("邀请" + text + "人");
        }
    }

}
