/*
 * For a chat list with its newest message at position 0. It calls onLoadMore while the first item
 * is fully visible, and onDownMore otherwise.
 */
package com.evberix.com.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 聊天列表（倒序，最新一条在底部，位置0）的滑动监听：停在最新一条时调用 onLoadMore，离开底部时调用 onDownMore
 */
public abstract class NewChatRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The layout manager must be a LinearLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }
        // Runs on every scroll step, so either callback can fire many times in one gesture. A
        // result of -1, when no item is fully visible, also counts as at the top.
        if (manager.findFirstCompletelyVisibleItemPosition() <= 0) {
            onLoadMore();
        } else {
            onDownMore();
        }
    }

    public abstract void onLoadMore();

    public abstract void onDownMore();
}
