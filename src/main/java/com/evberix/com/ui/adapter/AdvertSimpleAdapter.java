/*
 * Shows a list of advert entries in a RecyclerView through data binding and reports row clicks by
 * position to one optional listener. The list passed in is kept by reference, so the owner sees
 * the isShow changes made by the notify methods, and the adapter sees the owner's changes.
 * oldPosition records the one row whose isShow flag the adapter last turned on. notifyItemJiao
 * moves that flag between rows and notifyItemclose clears it.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.R;
import com.evberix.com.databinding.AdvertSimpleItemBinding;
import com.evberix.com.pojo.AdvertActivityInfo;

import java.util.ArrayList;
import java.util.List;

public class AdvertSimpleAdapter extends RecyclerView.Adapter{
    List<AdvertActivityInfo> list = new ArrayList<>();
    Context mContext;
    /**
     * -1 means no row is recorded; any other value must be a valid index into list.
     */
    public int oldPosition=-1;
    public int oldJiao=-1;
    private OnItemClickListener listener;
    public AdvertSimpleAdapter(Context mContext, List<AdvertActivityInfo> list ) {
        this.list = list;
        this.mContext=mContext;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        AdvertSimpleItemBinding binding = DataBindingUtil
                .inflate(LayoutInflater.from(mContext), R.layout.advert_simple_item, parent, false);
        return new SimapleHandle(binding.getRoot());
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof SimapleHandle) {
            AdvertSimpleItemBinding binding = DataBindingUtil.getBinding(((SimapleHandle)holder).itemView);
            binding.setPojo(list.get(position));

            // The listener gets the position this row had when it was bound; the position is not
            // read again at click time.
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
     * Refreshes one row and records it as current without touching any isShow flag.
     */
    public  void notifyItem(int position){
        notifyItemChanged(position);
        oldPosition=position;
    }
    /**
     * Moves the shown flag. With oldPosition 2, notifyItemJiao(5) hides row 2 and refreshes it,
     * shows row 5 if it was hidden and refreshes it, then records 5. Calling again with 5 does
     * nothing.
     */
    public  void notifyItemJiao(int position){
        if (position!=oldPosition){
            if (oldPosition>-1){
                AdvertActivityInfo advertActivityInfo = list.get(oldPosition);
                advertActivityInfo.setIsShow(false);
                notifyItemChanged(oldPosition);
            }

            if (!list.get(position).getIsShow()) {
                AdvertActivityInfo advertActivityInfo2 = list.get(position);
                advertActivityInfo2.setIsShow(true);
                notifyItemChanged(position);
            }

            oldPosition=position;
        }
    }
    public  void notifyItemclose(){
        // With nothing recorded this is a no-op; otherwise the recorded row is hidden, refreshed
        // and forgotten.
        if (oldPosition>-1){
            AdvertActivityInfo advertActivityInfo = list.get(oldPosition);
            advertActivityInfo.setIsShow(false);
            notifyItemChanged(oldPosition);
            oldPosition=-1;
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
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
     * 对外提供点击事件，用于item点击
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
