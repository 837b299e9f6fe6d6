/*
 * Shows picked review images, followed by an add cell while isAdd is set and fewer than 5 images
 * are present. Each image loads through Glide with a centre crop followed by the transform built
 * in the constructor; the add cell shows add_img1 and hides its close button. A tap on the add
 * cell goes to clickAddItemListener, and a tap on an image or its close button goes to
 * clickImageItemListener with the tapped view. A long press goes to clickLongItemListener, and an
 * event whose listener is null does nothing. The three notify methods swap the list and report a
 * full, single-row or appended change.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evberix.com.R;
import com.evberix.com.util.GlideRoundTransform;
import com.evberix.com.view.NiceImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务-发表评论图片选择
 */
public class OrderEvaluateImageAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<String> imageList = new ArrayList<>();
    private boolean isAdd = false;
    /**
     * Typed with MyJournalImageAdapter's interface rather than the one declared below, so
     * setOnItemAddClickListener takes that type as well.
     */
    public MyJournalImageAdapter.OnItemAddClickListener clickAddItemListener;
    public OnItemImageClickListener clickImageItemListener;
    public OnItemLongClickListener clickLongItemListener;
    private GlideRoundTransform transform;//图标圆角转换

    public OrderEvaluateImageAdapter(Context mContext, List<String> moreList, boolean isAdd) {
        this.mContext = mContext;
        this.imageList = moreList;
        this.isAdd = isAdd;
        this.transform = new GlideRoundTransform(mContext, 6);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.evaluat_img_item, null);
        return new OrderEvaluateHandle(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Built on every bind; CenterCrop runs before transform.
        final RequestOptions options = new RequestOptions().transform(new CenterCrop(), transform);
        if (holder instanceof OrderEvaluateHandle) {
            // 末尾显示添加图片按钮
            if (position == imageList.size() && imageList.size() < 5) {
                Glide.with(mContext).load(R.drawable.add_img1)
                        .placeholder(R.drawable.add_img1)
                        .apply(options)
                        .into(((OrderEvaluateHandle) holder).evaluate_image_item);
                ((OrderEvaluateHandle) holder).close_evaluate_item.setVisibility(View.GONE);
                ((OrderEvaluateHandle) holder).evaluate_image_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickAddItemListener != null) {
                            clickAddItemListener.onClick(position);
                        }
                    }
                });


            } else {
                // Here position is below imageList.size(), since getItemCount adds at most one row
                // past the images.
                Glide.with(mContext).load(imageList.get(position))
                        .placeholder(R.drawable.pic_defualt)
                        .apply(options)
                        .into(((OrderEvaluateHandle) holder).evaluate_image_item);

                ((OrderEvaluateHandle) holder).evaluate_image_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickImageItemListener != null) {
                            // The tapped view is passed so the listener can tell an image tap from
                            // the close button below, which calls the same listener.
                            clickImageItemListener.onClick(view, position);
                        }
                    }
                });

                //  长按监听
                ((OrderEvaluateHandle) holder).evaluate_image_item.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (clickLongItemListener != null) {
                            clickLongItemListener.onLongClick(holder, position);
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });


                //关闭
                ((OrderEvaluateHandle) holder).close_evaluate_item.setVisibility(View.VISIBLE);
                //关闭按钮事件
                ((OrderEvaluateHandle) holder).close_evaluate_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (clickImageItemListener != null) {
                            clickImageItemListener.onClick(view, position);
                        }
                    }
                });

            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: 5 images give 5 rows and no add cell; 4 images with isAdd give 5 rows, the last
        // being the add cell.
        if (isAdd && imageList.size() < 5) {
            return imageList.size() + 1;
        } else {
            return imageList.size();
        }
    }

    //更新数据
    public void notifyDataAll(List<String> moreList) {

        imageList = moreList;
        notifyDataSetChanged();
    }

    //更新数据
    public void notifyDataOne(List<String> moreList, int positon) {
        imageList = moreList;
        // Only that one row is rebound, so moreList must hold the same images as before at every
        // other index.
        notifyItemChanged(positon);
    }

    /**
     * 更新数据: moreList is a new list, the old images followed by the added ones. The added images
     * are announced as inserted, and the add cell as removed once there are 5 images.
     */
    public void notifyData(List<String> moreList) {

        // The old size is the first new index.
        int oldSize = imageList.size();
        imageList = moreList;
        // Example: 3 images grow to 5, so rows 3 and 4 are inserted, which pushes the add cell to
        // index 5, and the next lines remove it there.
        notifyItemRangeInserted(oldSize, moreList.size() - oldSize);
        if (isAdd && oldSize < 5 && moreList.size() >= 5) {
            notifyItemRemoved(moreList.size());
        }

    }


    /**
     * Holds the image view and its close button from evaluat_img_item.
     */
    class OrderEvaluateHandle extends RecyclerView.ViewHolder {
        NiceImageView evaluate_image_item;
        ImageView close_evaluate_item;

        public OrderEvaluateHandle(@NonNull View itemView) {
            super(itemView);
            evaluate_image_item = itemView.findViewById(R.id.evaluate_image_item);
            close_evaluate_item = itemView.findViewById(R.id.close_evaluate_item);
        }
    }


    // 评价图片监听接口
    public interface OnItemImageClickListener {
        void onClick(View view, int position);
    }

    public void setOnImageItemClickListener(OnItemImageClickListener imageClick) {
        this.clickImageItemListener = imageClick;
    }

    // 评价添加图片监听接口
    public interface OnItemAddClickListener {
        void onClick(int position);
    }

    public void setOnItemAddClickListener(MyJournalImageAdapter.OnItemAddClickListener imageClick) {
        this.clickAddItemListener = imageClick;
    }

    // 长按监听
    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public void setOnLongItemClickListener(OnItemLongClickListener longClick) {
        this.clickLongItemListener = longClick;
    }
}
