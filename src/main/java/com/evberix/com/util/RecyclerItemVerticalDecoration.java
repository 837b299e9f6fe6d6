/*
 * Adds a top gap above every item of a vertical RecyclerView except the first, which stays flush
 * at the top.
 */
package com.evberix.com.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖向列表的间距（dp），第一项上边不留
 */
public class RecyclerItemVerticalDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public RecyclerItemVerticalDecoration(Context context, int dp) {
        // Pixel size of the gap, computed once from dp.
        space = ScreenUtils.dp2px(context, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the top offset is set, so the gap sits between rows and the list ends carry none.
        outRect.top = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
