/*
 * LinearLayoutManager that catches IndexOutOfBoundsException during layout and logs it instead of
 * letting it end the app.
 */
package com.evberix.com.view;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表数据在布局时被替换，RecyclerView 报 "Inconsistency detected" 时不崩溃
 */
public class RecyclerViewNoBugLinearLayoutManager extends LinearLayoutManager {

    public RecyclerViewNoBugLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // If the exception is caught, the rest of this layout pass is skipped, and the views
            // stay as they were until the next layout.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("RecyclerView", "Inconsistency detected", e);
        }
    }
}
