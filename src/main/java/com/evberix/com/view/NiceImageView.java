/*
 * Plain image view for the log image list. It has only the XML constructor, so it can be used only
 * from layouts.
 */
package com.evberix.com.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 日志图片列表中的图片（圆角由Glide的变换处理）
 */
public class NiceImageView extends AppCompatImageView {

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
