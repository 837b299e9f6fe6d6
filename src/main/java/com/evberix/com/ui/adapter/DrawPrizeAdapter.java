/*
 * Shows a prize list made of title rows, placeholder rows and item rows, chosen for each entry by
 * its isNUll, isTitle and isLine flags, and reports item clicks by position. Unlike the condition
 * adapter, an empty list shows no rows at all. notifyData replaces the whole list and redraws
 * every row.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.R;
import com.evberix.com.databinding.DrawPopupItemWhiteBinding;
import com.evberix.com.pojo.Drawpojo;

import java.util.ArrayList;
import java.util.List;

public class DrawPrizeAdapter extends RecyclerView.Adapter{
    public static final int  ISNULL= 10000;
    public static final int  TITLE= 10001;
    public static final int  LINE= 10002;
    public static final int  ITEM= 10003;
    List<Drawpojo> list = new ArrayList<>();
    Context mContext;
    private OnItemClickListener listener;

    public DrawPrizeAdapter(Context mContext, List<Drawpojo> list ) {
        this.list = list;
        this.mContext=mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        if (viewType==ISNULL){
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.draw_popup_item_null, null);
            return new NullHandle(inflate);
        }else if (viewType==TITLE){
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.draw_partake_title, null);
            return new TitleHandle(inflate);
        }
        // LINE has no branch above, so line entries and normal items both get the white data-bound
        // item layout.
        DrawPopupItemWhiteBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(mContext), R.layout.draw_popup_item_white, parent, false);
        return new SimapleHandle(binding.getRoot());
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        // Placeholder rows show only their layout, so nothing is bound.
        if (holder instanceof NullHandle) {

        }else if (holder instanceof TitleHandle){
            TitleHandle mTitleHandle= (TitleHandle) holder;
            // The separator image is hidden only for a title at position 0, so the first group has
            // no line above it. Both branches set visibility because holders are reused.
            if (position==0){
                mTitleHandle.line.setVisibility(View.GONE);
            }else {
                mTitleHandle.line.setVisibility(View.VISIBLE);
            }
            mTitleHandle.draw_partake_title.setText(list.get(position ).getBatch_name());
        }
        else if (holder instanceof SimapleHandle) {
            DrawPopupItemWhiteBinding binding = DataBindingUtil.getBinding(((SimapleHandle)holder).itemView);
            binding.setPojo(list.get(position));
            // The listener receives the position bound here. Title and placeholder rows get no
            // click listener.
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








    /**
     * Takes the given list by reference, so later changes to it appear only after another notify
     * call.
     */
    public void notifyData(List<Drawpojo> list) {
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Flags are tested in this order, so an entry marked both isNUll and isTitle is shown as a
        // placeholder.
        if (list.get(position).isNUll()){
            return ISNULL;
        }
        if (list.get(position).isTitle()){
            return TITLE;
        }
        if (list.get(position).isLine()){
            return LINE;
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
     * Holds the separator image and the title text, looked up once when the row is created.
     */
    class TitleHandle extends RecyclerView.ViewHolder {
        public ImageView line;
        public TextView draw_partake_title;
        public TitleHandle(View convertView) {
            super(convertView);
            line= convertView.findViewById(R.id.img_line);
            draw_partake_title= convertView.findViewById(R.id.draw_partake_title);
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
