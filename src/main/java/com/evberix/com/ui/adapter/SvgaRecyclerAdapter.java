/*
 * Shows a list of SvgaPojo icons in a RecyclerView and marks one index, mPosition, as selected
 * with a semitransparent background. The selected index starts from the constructor argument and
 * can be changed with setmPosition, which only stores it. Rows pick up the new index the next time
 * they are bound. Tapping an icon passes its position to the OnItemClickListener.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberix.com.R;
import com.evberix.com.pojo.SvgaPojo;

import java.util.List;

public class SvgaRecyclerAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<SvgaPojo> list;
    private int mPosition;

    public SvgaRecyclerAdapter(Context mContext, List<SvgaPojo> list, int position) {
        this.mContext = mContext;
        this.list = list;
        this.mPosition = position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.svga_image_item, null);
        return new MHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MHolder) {
            Glide.with(mContext).load(list.get(position).getIcon())
                    .placeholder(R.drawable.pic_defualt)
                    .into(((MHolder) holder).image);
            // Every bind sets the background either way, so a recycled holder that was once
            // selected loses its highlight when it shows another item.
            if (mPosition == position) {
                ((MHolder) holder).image.setBackground(mContext.getResources().getDrawable(R.color.semitransparent));
            } else {
                ((MHolder) holder).image.setBackground(null);
            }
            ((MHolder) holder).image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // clickListener is called without a null check, so it must be set through
                    // setOnItemClickListener before any icon can be tapped.
                    clickListener.onClick(position);
                }
            });

        }
    }

    /**
     * 设置选中的item位置
     */
    public void setmPosition(int position) {
        // Only updates the field; the caller has to notify the adapter, for example
        // notifyItemChanged for the old and the new index, for the highlight to move.
        mPosition = position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MHolder extends RecyclerView.ViewHolder {
        ImageView image;
        RelativeLayout relative_item;


        public MHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.svga_image);
            relative_item = itemView.findViewById(R.id.relative_item);

        }
    }

    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        public void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener mclick) {
        this.clickListener = mclick;
    }
}
