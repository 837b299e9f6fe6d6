/*
 * Feeds a RecyclerView with follow-event rows built from a list of NewFollowPojo, plus a footer
 * row when the load-more constructor is used. getItemCount and getItemViewType place the footer at
 * position size when Is_loadMore is set, and onBindViewHolder fills follow rows or the footer by
 * holder type. Each row reports taps on its follow button to OnFollowClickListener and taps on the
 * whole row to OnItemClickListener, both with the bound position. The list is shared by reference,
 * so callers change it and then call one of the notify methods.
 */
package com.evberix.com.ui.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evberix.com.R;
import com.evberix.com.pojo.NewFollowPojo;

import java.util.List;

public class MyFollowAdapter extends RecyclerView.Adapter {

    /**
     * Assigned, not copied; positions passed to both listeners index into this list.
     */
    private List<NewFollowPojo> RoomList;
    private Context mContext;
    /**
     * Set only by the boolean constructor; true adds the footer as an extra last row.
     */
    private boolean Is_loadMore = false;

    public static final int TYPE_ITEM = 1;  //普通Item View
    public static final int TYPE_FOOTER = 99;
    /**
     * Public and read only while binding the footer; a direct write shows only after that row
     * rebinds.
     */
    public int loadState = 2;  // 2:加载完成 1正在加载  3到底了
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;

    public MyFollowAdapter(Context context, List<NewFollowPojo> list) {
        mContext = context;
        RoomList = list;
    }

    public MyFollowAdapter(Context context, List<NewFollowPojo> list, boolean isLoadMore) {
        mContext = context;
        RoomList = list;
        Is_loadMore = isLoadMore;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.follow_item, viewGroup, false);
            return new ConcernsHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, viewGroup, false);
            return new LoadHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof ConcernsHolder) {

            // The footer goes to the other branch, so position here is always below
            // RoomList.size().
            final NewFollowPojo followPojo = RoomList.get(position);

            Glide.with(mContext)
                    .load(followPojo.getKhtx()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.pic_defualt)
                    .into(((ConcernsHolder) viewHolder).concerns_head);

            ((ConcernsHolder) viewHolder).user_name.setText(followPojo.getKhmc());
            ((ConcernsHolder) viewHolder).user_content.setText("开始关注你了");
            ((ConcernsHolder) viewHolder).user_follow_time.setText(followPojo.getTime_name());

            // "1" is the only blue style; "0", "2" and "3" share the grey colour and background
            // and differ only in label. TextUtils.equals also accepts a null type, which matches
            // no branch; any unmatched value keeps the label, colour and background from the
            // holder's previous row, since none is reset.
            if (TextUtils.equals(followPojo.getType(), "0")) {
                ((ConcernsHolder) viewHolder).follow_tv.setText("关注");
                ((ConcernsHolder) viewHolder).follow_tv.setTextColor(mContext.getResources().getColor(R.color.grey2));
                ((ConcernsHolder) viewHolder).follow_tv.setBackgroundResource(R.drawable.bg_corners_line_my_follow_grey);
            } else if (TextUtils.equals(followPojo.getType(), "1")) {
                ((ConcernsHolder) viewHolder).follow_tv.setText("回粉");
                ((ConcernsHolder) viewHolder).follow_tv.setTextColor(mContext.getResources().getColor(R.color.blue2));
                ((ConcernsHolder) viewHolder).follow_tv.setBackgroundResource(R.drawable.bg_corners_line_my_follow_blue);
            } else if (TextUtils.equals(followPojo.getType(), "2")) {
                ((ConcernsHolder) viewHolder).follow_tv.setText("已关注");
                ((ConcernsHolder) viewHolder).follow_tv.setTextColor(mContext.getResources().getColor(R.color.grey2));
                ((ConcernsHolder) viewHolder).follow_tv.setBackgroundResource(R.drawable.bg_corners_line_my_follow_grey);
            } else if (TextUtils.equals(followPojo.getType(), "3")) {
                ((ConcernsHolder) viewHolder).follow_tv.setText("互相关注");
                ((ConcernsHolder) viewHolder).follow_tv.setTextColor(mContext.getResources().getColor(R.color.grey2));
                ((ConcernsHolder) viewHolder).follow_tv.setBackgroundResource(R.drawable.bg_corners_line_my_follow_grey);
            }

            ((ConcernsHolder) viewHolder).follow_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener drops the tap. The callback reads the field at tap time, so
                    // a listener set later still reaches rows already bound.
                    if (listenerFollow != null) {
                        listenerFollow.onClick(position);
                    }
                }
            });

            ((ConcernsHolder) viewHolder).line_my_concerns_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the position is passed, so unlike MyCommentAdapter the receiver cannot
                    // tell which view was hit; follow-button taps arrive through listenerFollow
                    // instead.
                    if (listener != null) {
                        listener.onClick(position);
                    }
                }
            });
        } else if (viewHolder instanceof LoadHolder) {
            // The threshold here is 12 rows: 11 follows hide the footer text and 12 show it, while
            // the comment adapter uses 14.
            if (RoomList.size() < 12) {
                ((LoadHolder) viewHolder).recyc_load.setVisibility(View.GONE);
            } else {
                ((LoadHolder) viewHolder).recyc_load.setVisibility(View.VISIBLE);
                // A loadState outside 1 to 3 leaves the text from the holder's previous bind.
                switch (loadState) {
                    case LOADING:
                        ((LoadHolder) viewHolder).recyc_load.setText(mContext.getString(R.string.pull_to_refresh_refreshing_label));
                        break;
                    case LOADING_COMPLETE:
                        ((LoadHolder) viewHolder).recyc_load.setText("加载完成");
                        break;
                    case LOADING_END:
                        ((LoadHolder) viewHolder).recyc_load.setText("-THE END-");
                        break;
                }
            }
        }
    }

    static class ConcernsHolder extends RecyclerView.ViewHolder {

        ImageView concerns_head;
        TextView user_name;
        TextView user_content;
        TextView user_follow_time;
        RelativeLayout line_my_concerns_item;
        TextView follow_tv;
        LinearLayout follow_ll;

        public ConcernsHolder(View view) {
            super(view);
            concerns_head = (ImageView) view.findViewById(R.id.concerns_head);
            user_name = (TextView) view.findViewById(R.id.user_name);
            user_follow_time = (TextView) view.findViewById(R.id.user_follow_time);
            user_content = (TextView) view.findViewById(R.id.user_content);
            line_my_concerns_item = (RelativeLayout) view.findViewById(R.id.line_my_concerns_item);
            follow_tv = (TextView) view.findViewById(R.id.follow_tv);
            follow_ll = (LinearLayout) view.findViewById(R.id.follow_ll);
        }
    }

    static class LoadHolder extends RecyclerView.ViewHolder {

        TextView recyc_load;

        public LoadHolder(View view) {
            super(view);
            recyc_load = (TextView) view.findViewById(R.id.recyc_load);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // With Is_loadMore and 12 rows, getItemCount is 13 and only position 12 is the footer.
        if (position + 1 == getItemCount() && Is_loadMore == true) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Takes roomList after a page was appended to it. The caller passes the very list this adapter
     * already holds, grown before the call, so the old size is lost and the whole set, footer
     * included, is redrawn.
     */
    public void notifyData(List<NewFollowPojo> roomList) {
        this.RoomList = roomList;
        notifyDataSetChanged();//告诉数据源刷新
    }

    /**
     * Same body as notifyData; a different list passed here replaces the reference used by all
     * later binds and click positions.
     */
    public void notifyAllData(List<NewFollowPojo> roomList) {
        this.RoomList = roomList;
        notifyDataSetChanged();//告诉数据源刷新
    }

    /**
     * Rebinds one row, e.g. after its follow type changes. position must be an item position, not
     * the footer.
     */
    public void notifyOneData(int position) {
        notifyItemChanged(position);//告诉数据源刷新
    }

    @Override
    public int getItemCount() {

        if (Is_loadMore == true) {
            return RoomList.size() + 1;
        }
        return RoomList.size();
    }

    /**
     * Redraws only for LOADING_END, at index RoomList.size(), the footer position when Is_loadMore
     * is set; the other states wait for the next footer bind.
     */
    public void setLoadState(int loading) {
        loadState = loading;
        if (loading == LOADING_END) {
            notifyItemChanged(RoomList.size());
        }
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Receives only follow-button taps, while listener receives row taps; either may be null, in
     * which case its taps are ignored.
     */
    private OnFollowClickListener listenerFollow;

    public void setOnFollowClickListener(OnFollowClickListener listenerFollow) {
        this.listenerFollow = listenerFollow;
    }

    public interface OnFollowClickListener {
        void onClick(int position);
    }
}
