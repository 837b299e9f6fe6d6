/*
 * Shows the conversation list of the news screen: one row per NewMainUserPojo and, only when built
 * with the boolean constructor set to true, one trailing footer row that reports paging state.
 * getItemCount and getItemViewType agree that the footer sits at index RoomList.size(), and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills either a row (avatar
 * chosen by message type, unread badge, time, name, last message) or the footer. The hosting code
 * replaces the list through notifyData or notifyAllData, moves the footer text through
 * setLoadState, and registers an OnItemClickListener that receives the tapped row's position.
 */
package com.evberix.com.ui.news.adapter;

import android.content.Context;
import android.text.TextUtils;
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
import com.evberix.com.pojo.NewMainUserPojo;
import com.evberix.com.view.BadgeView;

import java.util.List;

//适配器代码
public class NewsMainUserAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The adapter keeps the caller's list reference, so changes made to that list show only after
     * the next notify call.
     */
    private List<NewMainUserPojo> RoomList;
    private OnItemClickListener listener;
    private int image_sub = 0;
    /**
     * When true, getItemCount adds one slot and the last position becomes the footer; only the
     * boolean constructor sets it, so the other two constructors give rows only.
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


    public NewsMainUserAdapter(Context context, List<NewMainUserPojo> list) {
        this.mContext = context;
        this.RoomList = list;
        this.image_sub = 0;
    }

    public NewsMainUserAdapter(Context context, List<NewMainUserPojo> list, int image_sub) {
        this.mContext = context;
        this.RoomList = list;
        this.image_sub = image_sub;
    }

    public NewsMainUserAdapter(Context context, List<NewMainUserPojo> list, boolean loadMore) {
        this.mContext = context;
        this.RoomList = list;
        this.image_sub = 0;
        this.Is_loadMore = loadMore;
    }


    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which returns only TYPE_ITEM or TYPE_FOOTER.
        if (viewType == TYPE_ITEM) {
            View root = LayoutInflater.from(mContext).inflate(R.layout.new_main_user_list_item, parent, false);
            return new NewsMainUserAdapter.CollectionHolder(root);
        } else if (viewType == TYPE_FOOTER) {
            View foot = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, parent, false);
            return new NewsMainUserAdapter.LoadHolder(foot);
        }
        return null;
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NewsMainUserAdapter.CollectionHolder) {
            final NewMainUserPojo mainUserPojo = RoomList.get(position);
            // 向控件中写入数据

            if (TextUtils.equals(mainUserPojo.getMsg_type(), "service_msg")) {
                // For the two fixed message types the avatar is a bundled drawable, and the name
                // is written onto the pojo itself before the name text is set below, so the row
                // shows the fixed label whatever name the item held.
                Glide.with(mContext)
                        .load(R.drawable.customer)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.pic_defualt)
                        .into(((CollectionHolder) holder).main_user_hear_img);
                mainUserPojo.setKhmc("客服消息");
            } else if (TextUtils.equals(mainUserPojo.getMsg_type(), "system_notice")) {
                Glide.with(mContext)
                        .load(R.drawable.system_notification)
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.pic_defualt)
                        .into(((CollectionHolder) holder).main_user_hear_img);
                mainUserPojo.setKhmc("系统消息");
            } else if (TextUtils.equals(mainUserPojo.getMsg_type(), "user_msg")) {
                // Only user_msg rows load the item's own avatar from getKhtx.
                Glide.with(mContext)
                        .load(mainUserPojo.getKhtx())
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                        .placeholder(R.drawable.pic_defualt)
                        .into(((CollectionHolder) holder).main_user_hear_img);
            }
            // A count above zero shows the badge, so msg_num 3 shows "3" and msg_num 0 hides it.
            setBadge(((CollectionHolder) holder).badgeImageView, ((CollectionHolder) holder).main_user_hear_img, mainUserPojo.getMsg_num());
            ((CollectionHolder) holder).main_data_tv.setText(mainUserPojo.getTime());
            ((CollectionHolder) holder).main_user_name_tv.setText(mainUserPojo.getKhmc());
            ((CollectionHolder) holder).main_user_context_tv.setText(mainUserPojo.getLast_msg());
            ((CollectionHolder) holder).main_user_list_ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        } else if (holder instanceof NewsMainUserAdapter.LoadHolder) {
            // With fewer than 5 rows the footer is hidden; once the list has grown it is shown
            // again.
            if (RoomList.size() < 5) {
                ((LoadHolder) holder).recyc_load.setVisibility(View.GONE);
            } else {
                ((LoadHolder) holder).recyc_load.setVisibility(View.VISIBLE);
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
     * Holds one conversation row's views; the badge is built once per holder, so a rebind changes
     * only its text and visibility.
     */
    class CollectionHolder extends RecyclerView.ViewHolder {
        ImageView main_user_hear_img;
        TextView main_user_context_tv, main_data_tv, main_user_name_tv;
        RelativeLayout main_user_list_ll;
        BadgeView badgeImageView;

        public CollectionHolder(View view) {
            super(view);
            main_user_hear_img = (ImageView) view.findViewById(R.id.main_user_hear_img);
            main_user_context_tv = (TextView) view.findViewById(R.id.main_user_context_tv);
            main_data_tv = (TextView) view.findViewById(R.id.main_data_tv);
            main_user_name_tv = (TextView) view.findViewById(R.id.main_user_name_tv);
            main_user_list_ll = (RelativeLayout) view.findViewById(R.id.main_user_list_ll);
            // CollectionHolder is an inner class, so mContext here is the enclosing adapter's
            // context.
            badgeImageView = new BadgeView(mContext, main_user_hear_img);
            // ARGB with full alpha, so the badge background is opaque red.
            badgeImageView.setBadgeBackgroundColor(0XFFFF0000);
            badgeImageView.setBadgeMargin(2);
            badgeImageView.setTextSize(10);
            badgeImageView.setBadgePosition(2);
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
     * The caller hands in the list this adapter already holds, already grown by the new rows, so
     * the old size is lost and the whole list is announced as changed.
     */
    public void notifyData(List<NewMainUserPojo> myList) {
        RoomList = myList;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the new list and redraws every row, exactly like notifyData.
     */
    public void notifyAllData(List<NewMainUserPojo> myList) {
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

    /**
     * The count text is set before the show or hide choice, so a hidden badge still holds the
     * latest count.
     */
    public void setBadge(BadgeView badgeImageView, View v, int msg_count) {
        badgeImageView.setText(msg_count + "");
        if (msg_count > 0) {
            badgeImageView.show();
        } else {
            badgeImageView.hide();
        }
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
