/*
 * Shows a list of journal activities in a RecyclerView, each with a thumbnail, name, time,
 * participant count and a tick image, plus an optional load-state footer row after the last
 * activity. Ticking works as single selection. onBindViewHolder records the index of any row bound
 * with is_checked 1 in Select_Position, and a tick click clears the row at that index before
 * checking the new one, so the flags in the shared list and Select_Position move together. Callers
 * swap in data with notifyData or notifyAllData and report paging progress with setLoadState.
 * getSelect_Position exposes the chosen index, or -1 when none is known.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.evberix.com.R;
import com.evberix.com.pojo.JournalActivityPojo;
import com.evberix.com.util.GlideRoundTransform;

import java.util.List;

public class MyJournalActivityAdapter extends RecyclerView.Adapter {
    /**
     * Only the three-argument constructor sets this. When it is true, getItemCount adds one footer
     * row and getItemViewType gives the last position TYPE_FOOTER.
     */
    private boolean Is_loadMore = false;
    private Context mContext;
    private List<JournalActivityPojo> RoomList;
    private OnItemClickListener listener;
    public static final int TYPE_FOOTER = 99;
    public static final int TYPE_ITEM = 1;
    /**
     * Starts as LOADING_COMPLETE (2). It is compared against LOADING, LOADING_COMPLETE and
     * LOADING_END when the footer is bound.
     */
    private int loadState = 2;
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    /**
     * Index into RoomList of the checked row, or -1 when there is none. It is set during binding
     * and by tick clicks, and reset by notifyAllData.
     */
    public int Select_Position = -1;

    public MyJournalActivityAdapter(Context context, List<JournalActivityPojo> RoomList,
                                    boolean isLoadMore) {
        this.mContext = context;
        this.RoomList = RoomList;
        this.Is_loadMore = isLoadMore;
    }

    private int image_sub = 0;

    public MyJournalActivityAdapter(Context context, List<JournalActivityPojo> RoomList) {
        this.mContext = context;
        this.RoomList = RoomList;
        this.image_sub = 0;
    }

    public MyJournalActivityAdapter(Context context, List<JournalActivityPojo> RoomList,
                                    int sub) {
        this.mContext = context;
        this.RoomList = RoomList;
        this.image_sub = sub;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.journal_activity_item, parent, false);
            return new ActivityHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, parent, false);
            return new LoadHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ActivityHolder) {
            // Data rows map one-to-one onto RoomList indexes because the footer, when present,
            // sits after the last one.
            JournalActivityPojo activityPojo = RoomList.get(position);
            RequestBuilder rb = Glide.with(mContext).load(activityPojo.getIcon_url()).placeholder(R.drawable.pic_defualt).transform(new GlideRoundTransform(mContext));
            rb.into(((ActivityHolder) holder).activity_image);
            ((ActivityHolder) holder).activity_name.setText(activityPojo.getName());
            ((ActivityHolder) holder).activity_time.setText("活动时间:" + activityPojo.getActivity_time());
            // Binding a checked row is how Select_Position learns the selection when a list
            // arrives with a row already flagged, for example after notifyAllData has reset it to
            // -1.
            if (activityPojo.getIs_checked() == 1) {
                ((ActivityHolder) holder).checkbox_activity.setImageResource(R.drawable.journal_checked);
                Select_Position = position;
            } else {
                ((ActivityHolder) holder).checkbox_activity.setImageResource(R.drawable.journal_unchecked);

            }
            // Only the last data row hides its divider line.
            if (position == RoomList.size() - 1) {
                ((ActivityHolder) holder).item_line.setVisibility(View.GONE);
            }
            ((ActivityHolder) holder).activity_number.setText(activityPojo.getSold_num() + "人参与");
            ((ActivityHolder) holder).checkbox_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with Select_Position 2, tapping unchecked row 5 clears row 2's flag
                    // and redraws it, then flags row 5, redraws it and stores 5. Tapping a checked
                    // row instead clears the row at Select_Position, which is that same row when
                    // the two agree, and leaves no selection.
                    if(RoomList.get(position).getIs_checked()==0){
                        if (Select_Position != -1) {
                            RoomList.get(Select_Position).setIs_checked(0);
                            notifyItemChanged(Select_Position);
                        }
                        RoomList.get(position).setIs_checked(1);
                        notifyItemChanged(position);
                        Select_Position = position;
                    }else {
                        if (Select_Position != -1) {
                            RoomList.get(Select_Position).setIs_checked(0);
                            notifyItemChanged(Select_Position);
                        }
                        Select_Position=-1;
                    }
                }
            });
        } else if (holder instanceof LoadHolder) {
            // Lists shorter than five activities hide the footer text instead of showing a load
            // state.
            if (RoomList.size()<5){
                ((LoadHolder) holder).recyc_load.setVisibility(View.GONE);
            }else {
                // A loadState outside the three constants leaves the footer text as it was.
                switch (loadState) {
                    case LOADING:
                        ((LoadHolder) holder).recyc_load.setText(mContext.getString(R.string.pull_to_refresh_refreshing_label));
                        break;
                    case LOADING_COMPLETE:
                        ((LoadHolder) holder).recyc_load.setText("加载完成");
                        break;
                    case LOADING_END:
                        ((LoadHolder) holder).recyc_load.setText("加载到底部了");
                        break;
                }
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 10 activities and Is_loadMore true, getItemCount is 11 and position 10
        // becomes the footer. With Is_loadMore false, every position is an activity.
        if (position + 1 == getItemCount() && Is_loadMore) {
            return TYPE_FOOTER;
        } else
            return TYPE_ITEM;
    }

    /**
     * The caller hands in the list this adapter already shows, grown in place, so the old size
     * is lost; the whole list is announced as changed.
     */
    public void notifyData(List<JournalActivityPojo> RoomList) {
        this.RoomList = RoomList;
        notifyDataSetChanged();
    }

    /**
     * 全部数据刷新
     *
     * @param RoomList
     */
    public void notifyAllData(List<JournalActivityPojo> RoomList) {
        this.RoomList = RoomList;
        // The old index pointed into the old list; a row that arrives checked sets it when bound.
        Select_Position = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Is_loadMore ? RoomList.size() + 1 : RoomList.size();
    }

    /**
     * Only LOADING_END redraws the footer at once, at index RoomList.size(), which is the footer
     * position when Is_loadMore is true. Other states are stored and show the next time the footer
     * is bound.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if (loadState == LOADING_END) {
            notifyItemChanged(RoomList.size());
        }
    }

    class ActivityHolder extends RecyclerView.ViewHolder {
        ImageView activity_image, checkbox_activity;
        TextView activity_name, activity_time, activity_number;
        View item_line;

        public ActivityHolder(View itemView) {
            super(itemView);
            activity_image = (ImageView) itemView.findViewById(R.id.activity_image);
            checkbox_activity = (ImageView) itemView.findViewById(R.id.checkbox_activity);
            activity_name = (TextView) itemView.findViewById(R.id.activity_name);
            activity_time = (TextView) itemView.findViewById(R.id.activity_time);
            activity_number = (TextView) itemView.findViewById(R.id.activity_number);
            item_line = itemView.findViewById(R.id.item_line);

        }
    }

    class LoadHolder extends RecyclerView.ViewHolder {
        TextView recyc_load;

        public LoadHolder(View itemView) {
            super(itemView);
            recyc_load = (TextView) itemView.findViewById(R.id.recyc_load);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Returns -1 when nothing is checked, or when no checked row has been bound since the last
     * notifyAllData.
     */
    public int getSelect_Position() {
        return Select_Position;
    }
}
