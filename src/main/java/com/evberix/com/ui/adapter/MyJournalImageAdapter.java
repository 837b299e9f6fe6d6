/*
 * Shows up to nine picked images as rounded, centre-cropped tiles. When isAdd is set and fewer
 * than nine images are present, one extra add tile follows the last image. Each image tile carries
 * a close button. Taps on an image or its close button go to the same image listener with the
 * tapped view, taps on the add tile go to the add listener, and long presses on an image go to the
 * long-click listener. Callers replace the list through notifyDataAll, notifyDataOne or
 * notifyData, which differ only in how much of the list they announce as changed.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evberix.com.R;
import com.evberix.com.util.GlideRoundTransform;
import com.evberix.com.view.NiceImageView;

import java.util.ArrayList;
import java.util.List;

public class MyJournalImageAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private boolean isAdd = false;
    private GlideRoundTransform transform;
    private List<String> imageList = new ArrayList<>();

    public MyJournalImageAdapter(Context context, List<String> images, boolean isAdds) {

        mContext = context;
        imageList = images;
        this.isAdd = isAdds;
        transform = new GlideRoundTransform(context, 8);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.image_journal_item, null);

        return new JournalHandle(view);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // CenterCrop comes first so the image fills the tile before the shared rounding transform
        // is applied.
        RequestOptions options = new RequestOptions().transform(new CenterCrop(), transform);
        if (holder instanceof JournalHandle) {
            // The add tile is the position just past the last image. getItemCount only creates
            // that position when isAdd is true and fewer than nine images exist, so the size check
            // here repeats that bound.
            if (position == imageList.size() && imageList.size() < 9) {
                RequestBuilder rb = Glide.with(mContext).load(R.drawable.add_img)
                        .placeholder(R.drawable.add_img).apply(options);
                rb.into(((JournalHandle) holder).journal_image);
                ((JournalHandle) holder).journal_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickAddItemListener != null) {
                            // Reports the bound position, which for the add tile equals the image
                            // count.
                            clickAddItemListener.onClick(position);
                        }
                    }
                });
                ((JournalHandle) holder).close_journal.setVisibility(View.GONE);
            } else {
                //加载图片和监听
                RequestBuilder rb = Glide.with(mContext).load(imageList.get(position))
                        .placeholder(R.drawable.pic_defualt).apply(options);
                rb.into(((JournalHandle) holder).journal_image);
                ((JournalHandle) holder).journal_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickImageItemListener != null) {
                            // getAdapterPosition reads the holder's current position at click time
                            // rather than the one captured when it was bound.
                            clickImageItemListener.onClick(v, holder.getAdapterPosition());
                        }
                    }
                });
                ((JournalHandle) holder).journal_image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The bound position is checked against the list size so a long press is
                        // never reported for an index past the images.
                        if (clickLongItemListener != null && position < imageList.size()) {
                            clickLongItemListener.onLongClick(holder, position);
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });

                ((JournalHandle) holder).close_journal.setVisibility(View.VISIBLE);
                ((JournalHandle) holder).close_journal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The close button also reports through the image listener. Callers tell
                        // it apart from an image tap by the view passed in.
                        if (clickImageItemListener != null) {
                            clickImageItemListener.onClick(v, holder.getAdapterPosition());
                        }
                    }
                });
            }
        }

    }

    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: 3 images with isAdd give 4 rows, the fourth being the add tile. 9 images give 9
        // rows and no tile.
        return isAdd && imageList.size() < 9 ? imageList.size() + 1 : imageList.size();
    }

    public void notifyDataAll(List<String> imageList) {
        this.imageList = imageList;
        notifyDataSetChanged();
    }
    public void notifyDataOne(List<String> imageList, int position) {
        this.imageList = imageList;
        // Only the given position is redrawn, so the new list must match the old one everywhere
        // else.
        notifyItemChanged(position);
    }
    /**
     * Used when the new list extends the old one. The images from the old size on are announced as
     * inserted before the add tile, and the tile as removed once 9 images leave it no place.
     */
    public void notifyData(List<String> imageList) {
        // The old size is read before the field is replaced. If the same list object was grown in
        // place, the old and new sizes match and nothing is announced. Example: 7 images grown to
        // 9 with isAdd inserts rows 7 and 8, pushing the add tile to row 9, which is then removed.
        int position = this.imageList.size();
        this.imageList = imageList;
        notifyItemRangeInserted(position, this.imageList.size() - position);
        if (isAdd && position < 9 && this.imageList.size() >= 9) {
            notifyItemRemoved(this.imageList.size());
        }
    }

    class JournalHandle extends RecyclerView.ViewHolder {
        NiceImageView journal_image;
        ImageView close_journal;

        public JournalHandle(View itemView) {
            super(itemView);
            journal_image = (NiceImageView) itemView.findViewById(R.id.journal_image);
            close_journal = (ImageView) itemView.findViewById(R.id.close_journal);

        }
    }

    public OnItemAddClickListener clickAddItemListener;

    public void setOnItemAddClickListener(OnItemAddClickListener clickAddItemListener) {
        this.clickAddItemListener = clickAddItemListener;
    }

    public interface OnItemAddClickListener {
        void onClick(int position);
    }

    public OnItemImageClickListener clickImageItemListener;

    public void setOnImageItemClickListener(OnItemImageClickListener clickImageItemListener) {
        this.clickImageItemListener = clickImageItemListener;
    }

    public interface OnItemImageClickListener {
        void onClick(View v, int position);
    }


    public OnItemLongClickListener clickLongItemListener;

    public void setOnLongItemClickListener(OnItemLongClickListener clickLongItemListener) {
        this.clickLongItemListener = clickLongItemListener;
    }

    public interface OnItemLongClickListener {
        void onLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }
}
