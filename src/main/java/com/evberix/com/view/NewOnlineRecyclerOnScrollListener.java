/*
 * For the live chat list. When scrolling goes idle, it calls onOnlineLoadMore if the last item is
 * fully visible, and onOnlineDownMore otherwise.
 */
package com.evberix.com.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 直播聊天列表：滑到底部时调用 onOnlineLoadMore，离开底部时调用 onOnlineDownMore
 */
public abstract class NewOnlineRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && manager != null) {
            // Uses at least, not equals. An empty list gives -1 on both sides, so it counts as at
            // the bottom.
            if (manager.findLastCompletelyVisibleItemPosition() >= manager.getItemCount() - 1) {
                onOnlineLoadMore();
            } else {
                onOnlineDownMore();
            }
        }
    }

    public abstract void onOnlineLoadMore();

    public abstract void onOnlineDownMore();
}
