/*
 * Shows a list of draw entries in a RecyclerView, with a placeholder row when the list is empty or
 * for entries flagged isNUll, and reports row clicks by position. setList keeps the given list as
 * the shown list and copies it into drawlist. start then samples drawlist to refill the shown list
 * with up to five random entries. end, prepareAddAll and prepareAdd swap in or append the final
 * rows.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.R;
import com.evberix.com.databinding.DrawPopupItemBlackBinding;
import com.evberix.com.pojo.Drawpojo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DrawConditionAdapter extends RecyclerView.Adapter{
    public static final int  ISNULL= 10000;
    public static final int  ITEM= 10003;
    List<Drawpojo> list = new ArrayList<>();
    /**
     * Copy of the entries passed to setList, kept so start can draw from it after the shown list
     * has been cleared.
     */
    List<Drawpojo> drawlist = new ArrayList<>();
    Context mContext;
    private OnItemClickListener listener;
    public int explain=-1;
    public int oldPosition=-1;
    public DrawConditionAdapter(Context mContext, List<Drawpojo> list ) {
        this.list = list;
        this.mContext=mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        if (viewType==ISNULL){
            // Placeholder rows are inflated without a parent and their text is set to black here,
            // because onBindViewHolder binds nothing for them.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.draw_popup_item_null, null);

            NullHandle nullHandle = new NullHandle(inflate);
            TextView draw_popup_item_null_tv = inflate.findViewById(R.id.draw_popup_item_null_tv);
            draw_popup_item_null_tv.setTextColor(mContext.getResources().getColor(R.color.black));
            return nullHandle;
        }

        DrawPopupItemBlackBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(mContext), R.layout.draw_popup_item_black, parent, false);
        return new SimapleHandle(binding.getRoot());
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SimapleHandle) {
            DrawPopupItemBlackBinding binding = DataBindingUtil.getBinding(((SimapleHandle)holder).itemView);
            binding.setPojo(list.get(position));
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        }
    }


    public  void  prepareAdd(List<Drawpojo> list2){
        int start = list.size();
        list.addAll(list2);
        // An empty list showed the placeholder row, which the new rows replace.
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, list2.size());
        }
    }
    public  void  prepareAddAll(List<Drawpojo> list2){
        list=list2;
        notifyDataSetChanged();
    }

    public  void  setList(List<Drawpojo> list2){
        // list becomes the caller's own object, so a later start clears that caller's list too,
        // while drawlist keeps its own copy.
        list=list2;
        drawlist.clear();
        drawlist.addAll(list2);
    }
    public  void  start(){
        list.clear();
        Random random = new Random();
        // With no entries, the shown list stays empty and the single placeholder row is displayed.
        if (drawlist.size()>0){
            // Picks with replacement, so the same entry can appear more than once. With 3 entries,
            // 3 draws are made, each from all 3; with 8 entries, 5 draws are made.
            int size = drawlist.size()<5?drawlist.size():5;
            for (int i = 0; i < size; i++) {
                list.add(drawlist.get(random.nextInt(drawlist.size())));
            }
        }
        notifyDataSetChanged();
    }
    public  void  end( List<Drawpojo> list2){
        list = list2;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        // Reporting one row for an empty list is what makes the placeholder appear.
        // getItemViewType checks the same condition first, so it never reads index 0 of an empty
        // list.
        if (list.size()==0){
            return 1;
        }
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (list.size()==0){
            return ISNULL;
        }
        if (list.get(position).isNUll()){
            return ISNULL;
        }
        return ITEM;
    }

    /**
     * ViewHolder
     */
    class SimapleHandle extends RecyclerView.ViewHolder {
        public SimapleHandle(View convertView) {
            super(convertView);
        }
    }

    /**
     * ViewHolder
     */
    class NullHandle extends RecyclerView.ViewHolder {
        public NullHandle(View convertView) {
            super(convertView);
        }
    }
    /**
     * 对外提供点击事件，用于item点击
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
