/*
 * Adds a left gap before every item of a horizontal RecyclerView except the first, which stays
 * flush.
 */
package com.evberix.com.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的间距（dp），第一项左边不留
 */
public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public RecyclerItemDecoration(Context context, int dp) {
        // Converted once to pixels when the decoration is built.
        space = ScreenUtils.dp2px(context, dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the left offset is set, so the gap sits between items and the list ends carry none.
        outRect.left = parent.getChildAdapterPosition(view) == 0 ? 0 : space;
    }
}
