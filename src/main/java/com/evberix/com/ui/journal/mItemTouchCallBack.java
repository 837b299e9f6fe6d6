/*
 * Drives drag-to-reorder for a RecyclerView through ItemTouchHelper and moves rows in a list the
 * caller shares with the adapter. Long-press dragging is off, so a drag begins only through the
 * helper's startDrag, and swiping is never enabled. Each onMove step reorders datas by adjacent
 * swaps and then tells myAdapter which row moved, so datas must be the list the adapter shows.
 */
package com.evberix.com.ui.journal;

import android.app.Activity;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/**
 * 拖拽排序的回调类
 */

public class mItemTouchCallBack extends ItemTouchHelper.Callback {

    private RecyclerView.Adapter myAdapter;
    private RecyclerView recyclerView;
    /**
     * Raw list shared with the adapter; onMove reorders it in place.
     */
    private List datas;
    Activity mActivity;

    public mItemTouchCallBack(Activity activity, RecyclerView recyclerView, List datas, RecyclerView.Adapter myAdapter) {
        this.recyclerView = recyclerView;
        this.datas = datas;
        this.myAdapter = myAdapter;
        mActivity = activity;
    }

    /**
     * 当Item被长按的时候是否可以被拖动
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    /**
     * 当Item子项被滑动的时候，调用获取滑动的方法和拖动的方法
     *
     * @return 返回子项的滑动和拖动
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // No movement flags while the activity is finishing, so no drag starts.
        if (mActivity.isFinishing()){
            return 0;
        }
        //网格布局允许四个方向拖动，其他布局只允许左右拖动，均不允许滑动
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        } else {
            return makeMovementFlags(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }
    }

    /**
     * 当子项被拖动的时候交换子项的顺序
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        //此方法在拖动的时候会不断的执行，viewHolder是拖拽的ViewHolder,target是底下（重叠）的ViewHolder
        final int fromPosition = viewHolder.getAdapterPosition();//拖动的position
        int toPosition = target.getAdapterPosition();//目标position

        //目标位置不超过数据末尾
        if (toPosition>= datas.size()) {
            // A target past the end is clamped to the last index: a target of 5 with 5 items
            // becomes 4.
            toPosition= datas.size()-1;
        }
        //交换数据
        if (fromPosition < toPosition) {
            //分别把中间所有的item的位置重新交换
            for (int i = fromPosition; i < toPosition; i++) {
                // From 1 to 4 this swaps (1,2), (2,3), (3,4), so the item ends at 4 and items 2 to
                // 4 keep their order at 1 to 3.
                Collections.swap(datas, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(datas, i, i - 1);
            }
        }
        myAdapter.notifyItemMoved(fromPosition, toPosition);//拖动前position，拖动后position，更新数据
        // True tells ItemTouchHelper the move was applied.
        return true;
    }

    /**
     * 当Item被滑动删除的时候被调用
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * 当我们选中Item时候回调
     */
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    /***
     * 当拖动选中的item回到初始位置时调用
     */
    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }
}
