/*
 * Lists customer-service contacts, each row showing a circle-cropped avatar loaded with Glide, a
 * name and the last message, plus a trailing footer that reports paging state when built with
 * loadMore true. getItemCount and getItemViewType agree that the footer sits at index
 * RoomList.size(), and onCreateViewHolder inflates the matching layout for each type.
 * onBindViewHolder fills either a contact row or the footer. The hosting code replaces the list
 * through notifyData or notifyAllData, moves the footer text through setLoadState, and registers
 * an OnItemClickListener that receives the tapped row's position.
 */
package com.evberix.com.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evberix.com.R;
import com.evberix.com.pojo.NewServicePojo;

import java.util.List;

//适配器代码
public class NewsServiceListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The adapter keeps the caller's list reference, so changes made to that list show only after
     * the next notify call.
     */
    private List<NewServicePojo> RoomList;
    private OnItemClickListener listener;
    private int image_sub = 0;
    /**
     * When true, getItemCount adds one slot and the last position becomes the footer; only the
     * boolean constructor sets it.
     */
    private boolean Is_loadMore = false;

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 99;
    /**
     * Starts at 2, the LOADING_COMPLETE value; it is read only when the footer is bound, so
     * assigning it directly does not repaint the footer.
     */
    public int loadState = 2;
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;


    public NewsServiceListAdapter(Context context, List<NewServicePojo> list) {
        this.mContext = context;
        this.RoomList = list;
        this.image_sub = 0;
    }

    public NewsServiceListAdapter(Context context, List<NewServicePojo> list, int image_sub) {
        this.mContext = context;
        this.RoomList = list;
        this.image_sub = image_sub;
    }

    public NewsServiceListAdapter(Context context, List<NewServicePojo> list, boolean loadMore) {
        this.mContext = context;
        this.RoomList = list;
        this.image_sub = 0;
        this.Is_loadMore = loadMore;
    }


    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns only TYPE_ITEM or TYPE_FOOTER.
        if (viewType == TYPE_ITEM) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.service_list_item, parent, false);
            return new NewsServiceListAdapter.CollectionHolder(root);
        } else if (viewType == TYPE_FOOTER) {
            View foot = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, parent, false);
            return new NewsServiceListAdapter.LoadHolder(foot);
        }
        return null;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NewsServiceListAdapter.CollectionHolder) {
            // Every contact row loads its avatar from getKhtx, and the placeholder drawable shows
            // until the image arrives.
            final NewServicePojo servicePojo= RoomList.get(position);
            // 向控件中写入数据
            Glide.with(mContext)
                    .load(servicePojo.getKhtx())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.pic_defualt)
                    .into(((CollectionHolder) holder).service_hear_img);

            ((CollectionHolder) holder).service_name_tv.setText(servicePojo.getKhmc());
            ((CollectionHolder) holder).service_context_tv.setText(servicePojo.getLast_msg());
            ((CollectionHolder) holder).user_list_ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        } else if (holder instanceof NewsServiceListAdapter.LoadHolder) {
            // Below 7 rows the footer is set to GONE; from 7 rows on, only its text is updated
            // here.
            if (RoomList.size() < 7) {
                ((LoadHolder) holder).recyc_load.setVisibility(View.GONE);
            } else {
                // A loadState other than 1, 2 or 3 matches no case, so the footer keeps its
                // earlier text.
                switch (loadState) {
                    case LOADING:
                        ((LoadHolder) holder).recyc_load.setText(mContext.getString(R.string.pull_to_refresh_refreshing_label));
                        break;
                    case LOADING_COMPLETE:
                        ((LoadHolder) holder).recyc_load.setText("加载完成");
                        break;
                    case LOADING_END:
                        ((LoadHolder) holder).recyc_load.setText("-THE END-");
                        break;
                }
            }
        }
    }

    /**
     * Holds one contact row's views, looked up once when the holder is created so that binding
     * only sets data.
     */
    class CollectionHolder extends RecyclerView.ViewHolder {
        ImageView service_hear_img;
        TextView service_context_tv,service_name_tv;
        RelativeLayout user_list_ll;
        public CollectionHolder(View view) {
            super(view);
            service_hear_img = (ImageView) view.findViewById(R.id.service_hear_img);
            service_context_tv = (TextView) view.findViewById(R.id.service_context_tv);
            service_name_tv = (TextView) view.findViewById(R.id.service_name_tv);
            user_list_ll = (RelativeLayout) view.findViewById(R.id.user_list_ll);
        }
    }

    class LoadHolder extends RecyclerView.ViewHolder {
        TextView recyc_load;

        public LoadHolder(View view) {
            super(view);
            recyc_load = (TextView) view.findViewById(R.id.recyc_load);
        }
    }


    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public int getItemViewType(int position) {
        // 最后一个item设置为footerView
        if (position + 1 == getItemCount() && Is_loadMore) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Takes myList after a page was appended to it. The caller passes the very list this adapter
     * already holds, grown before the call, so the old size is lost and the whole set is redrawn.
     */
    public void notifyData(List<NewServicePojo> myList) {
        RoomList = myList;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the new list and redraws every row, exactly like notifyData.
     */
    public void notifyAllData(List<NewServicePojo> myList) {
        RoomList = myList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The footer slot is counted even when the footer binds as GONE for short lists.
        return Is_loadMore ? RoomList.size() + 1 : RoomList.size();
    }

    /**
     * Only LOADING_END repaints the footer at once; LOADING and LOADING_COMPLETE take effect the
     * next time the footer is bound.
     */
    public void setLoadState(int state) {
        loadState = state;
        // With Is_loadMore on, RoomList.size() is the footer's position.
        if (state == LOADING_END)
            notifyItemChanged(RoomList.size());
    }



    // Create the interface
    public interface OnItemClickListener {
        // Override this method to implement action
        public void onClick(int position);
    }

    // Register the interface to get click events
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Only one listener is held; a later call replaces the earlier one, and null stops click
        // reports because onClick checks for it.
        this.listener = listener;
    }


}
