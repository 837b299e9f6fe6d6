/*
 * Shows an invitation ranking list through data binding, setting each row's LiveSharePojo on its
 * binding. The first three positions show the ranking1 to ranking3 images. Later positions hide
 * the image and set a 1-based index instead. notifyData reports entries appended at the end, and
 * notifyDataAll replaces the whole list.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.R;
import com.evberix.com.databinding.ShareInvitationPopupItemBinding;
import com.evberix.com.pojo.LiveSharePojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请排行榜列表
 */
public class ShareInvitationAdapter extends RecyclerView.Adapter {
    Context mContext;
    List<LiveSharePojo> list = new ArrayList<>();
    private OnItemClickListener listener;

    public ShareInvitationAdapter(Context mContext, List<LiveSharePojo> list) {
        this.list = list;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating through DataBindingUtil ties the binding to the root view, which lets
        // onBindViewHolder fetch it again with getBinding.
        ShareInvitationPopupItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.share_invitation_popup_item, viewGroup, false);
        return new SimapleHandle(binding.getRoot());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof SimapleHandle) {
            ShareInvitationPopupItemBinding binding = DataBindingUtil.getBinding(((SimapleHandle) viewHolder).itemView);
            binding.setPojo(list.get(position));
            ImageView iv = binding.getRoot().findViewById(R.id.invtation_share_img);
            TextView tx = binding.getRoot().findViewById(R.id.invtation_share_tx);
            // Each branch sets both the image and the text visibility, because a recycled row may
            // arrive from the other kind of position.
            switch (position) {
                case 0:
                    iv.setVisibility(View.VISIBLE);
                    tx.setVisibility(View.GONE);
                    iv.setImageResource(R.drawable.ranking1);
                    break;
                case 1:
                    iv.setVisibility(View.VISIBLE);
                    tx.setVisibility(View.GONE);
                    iv.setImageResource(R.drawable.ranking2);
                    break;
                case 2:
                    iv.setVisibility(View.VISIBLE);
                    tx.setVisibility(View.GONE);
                    iv.setImageResource(R.drawable.ranking3);
                    break;
                default:
                    iv.setVisibility(View.GONE);
                    tx.setVisibility(View.VISIBLE);
                    // Example: position 3 gets index 4, the first rank shown as text.
                    binding.setIndex(position + 1);
                    break;
            }
        }
    }

    //更新数据
    public void notifyData(List<LiveSharePojo> moreList) {
        // sub is the old size and the index of the first appended entry. Example: 20 grows to 30,
        // inserting the 10 entries from 20.
        int sub = list.size();
        list = moreList;
        // moreList must be a different list object from the current one; if the same list was
        // grown in place, sub already equals the new size and nothing is inserted.
        notifyItemRangeInserted(sub, moreList.size() - sub);
    }

    public void notifyDataAll(List<LiveSharePojo> moreList) {
        list = moreList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Carries no view fields; rows reach their views through the binding.
     */
    class SimapleHandle extends RecyclerView.ViewHolder {

        public SimapleHandle(@NonNull View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
