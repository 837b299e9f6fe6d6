/*
 * Calls onLoadMore when a scroll stops with the last item fully visible and the last movement was
 * towards the end. onScrolled records the direction, and onScrollStateChanged checks it once
 * scrolling goes idle.
 */
package com.evberix.com.view;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 上拉加载更多：向上滑动停在最后一项时调用 onLoadMore
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    // 是否正在向上滑动
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The layout manager must be a LinearLayoutManager.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE && manager != null) {
            int lastItemPosition = manager.findLastCompletelyVisibleItemPosition();
            // The direction check keeps a stop at the end after scrolling back from it from
            // loading.
            if (lastItemPosition == manager.getItemCount() - 1 && isSlidingUpward) {
                onLoadMore();
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Positive dy means the content moved towards the end. The value is overwritten on every
        // scroll step.
        isSlidingUpward = dy > 0;
    }

    public abstract void onLoadMore();
}
