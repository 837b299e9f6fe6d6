/*
 * Shows a list of topics with an optional trailing footer row that reports paging progress. Each
 * topic row takes its colour from the topic's is_checked flag: "1" is drawn in tx_yellow and
 * anything else in black2. A click rewrites those flags, rebinds the affected rows and updates the
 * public Select_Position and select_Topic fields, which callers read through the getters. The
 * footer exists only when the three-argument constructor was given true, and its text comes from
 * loadState, which the caller sets through setLoadState. notifyData and notifyAllData swap the
 * list and redraw everything, and notifyAllData also drops the remembered index.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.R;
import com.evberix.com.pojo.TopicPojo;

import java.util.List;

public class MyJournalToPicAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, so the flags written by clicks land in the caller's own TopicPojo
     * objects.
     */
    private List<TopicPojo> RoomList = null;
    private OnItemClickListener listener;
    /**
     * True adds one footer row after the topics; the two-argument constructor leaves it false, so
     * that form never has a footer.
     */
    private boolean  Is_loadMore=false;

    /**
     * Returned by getItemViewType and matched in onCreateViewHolder to choose between
     * journal_topic_item and recyc_load.
     */
    public static final int TYPE_ITEM = 1;                   //正常Item类型
    public static final int TYPE_FOOTER = 99;           //更多Footer类型

    public MyJournalToPicAdapter(Context mContext, List<TopicPojo> moreList, boolean Is_loadMore) {
        this.mContext = mContext;
        this.RoomList = moreList;
        this.Is_loadMore=Is_loadMore;
        image_sub = 0;
    }
    public MyJournalToPicAdapter(Context mContext, List<TopicPojo> moreList) {
        this.mContext = mContext;
        this.RoomList = moreList;
        image_sub = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.journal_topic_item, viewGroup, false);
            return new TopicHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, viewGroup, false);
            return new LoadHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopicHolder) {

            TopicPojo bean = RoomList.get(position);
            ((TopicHolder) holder).topic_name.setText(RoomList.get(position).getDisplay_topic());
            // Binding a row marked "1" records it as the selection, so Select_Position and
            // select_Topic follow the data again after notifyAllData.
            if (TextUtils.equals(bean.getIs_checked(), "1")) {
                Select_Position = position;
                select_Topic = RoomList.get(position);
                ((TopicHolder) holder).topic_name.setTextColor(mContext.getResources().getColor(R.color.tx_yellow));
            } else {
                ((TopicHolder) holder).topic_name.setTextColor(mContext.getResources().getColor(R.color.black2));

            }
            ((TopicHolder) holder).topic_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the index captured when this row was bound, so the handler reads
                    // that index in the current RoomList.
                    if (TextUtils.equals(RoomList.get(position).getIs_checked(), "0")) {
                        // The previous pick is unchecked and rebound first, so the earlier row
                        // loses its yellow before the clicked row gains it.
                        if (Select_Position != -1) {
                            RoomList.get(Select_Position).setIs_checked("0");
                            notifyItemChanged(Select_Position);
                        }
                        RoomList.get(position).setIs_checked("1");
                        notifyItemChanged(position);
                        Select_Position = position;
                        select_Topic =RoomList.get(position) ;
                    } else {
                        // Clicking the checked row unselects it; Select_Position then returns to
                        // -1 and select_Topic to null.
                        if (Select_Position != -1) {
                            RoomList.get(Select_Position).setIs_checked("0");
                            notifyItemChanged(Select_Position);
                        }
                        Select_Position = -1;
                        select_Topic=null;
                    }

                }
            });


        } else if (holder instanceof LoadHolder) {

            // With fewer than 5 topics the footer stays hidden whatever loadState is; e.g. 3
            // topics with load-more give 4 rows, and row 3 is a gone footer.
            if (RoomList.size() < 5) {
                ((LoadHolder) holder).recyc_load.setVisibility(View.GONE);
            } else {
                // Values other than the three constants leave the footer text as it was.
                switch (loadState) {

                    case LOADING:  //正在加载

                        ((LoadHolder) holder).recyc_load.setText(mContext.getString(R.string.pull_to_refresh_refreshing_label));
                        break;
                    case LOADING_COMPLETE:  //加载完成未到底部
                        ((LoadHolder) holder).recyc_load.setText("加载完成");
                        break;
                    case LOADING_END:   //加载到底部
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
        // Example: 10 topics with load-more on give a count of 11, so only position 10 is the
        // footer; with load-more off every position is a topic.
        if ((position + 1) == getItemCount() && Is_loadMore) {
            //最后一个item设置为footerView
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    //更新数据
    public void notifyData(List<TopicPojo> moreList) {
        // The caller hands in the list this adapter already shows, grown in place, so the old size
        // is lost; the whole list is announced as changed.
        RoomList = moreList;
        notifyDataSetChanged();

    }

    //更新全部数据
    public void notifyAllData(List<TopicPojo> moreList) {
        RoomList = moreList;
        // The old index pointed into the old list; a row that arrives checked sets it when bound.
        Select_Position = -1;
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, which getItemViewType places at the last position.
        if(Is_loadMore){
            return RoomList.size()  + 1;
        }else{
            return RoomList.size();
        }

    }

    class TopicHolder extends RecyclerView.ViewHolder {
        TextView topic_name;
        View item_line;
        LinearLayout topic_item;

        public TopicHolder(View itemView) {
            super(itemView);
            topic_name = itemView.findViewById(R.id.topic_name);
            item_line = itemView.findViewById(R.id.item_line);
            topic_item = itemView.findViewById(R.id.topic_item);
        }
    }

    class LoadHolder extends RecyclerView.ViewHolder {
        TextView recyc_load;

        public LoadHolder(View itemView) {
            super(itemView);
            recyc_load = itemView.findViewById(R.id.recyc_load);
        }
    }


    //上拉加载更多
    public final int LOADING = 1;  //正在加载
    public final int LOADING_COMPLETE = 2;   //加载完毕
    public final int LOADING_END = 3;  //底部
    public int getSelect_Position() {
        return Select_Position;
    }

    public TopicPojo getSelect_TopicPojo() {
        return select_Topic;
    }

    private  int loadState = LOADING_COMPLETE;  //加载状态
    /**
     * -1 means nothing selected; it is set when a row flagged "1" is bound and on every click.
     */
    public int Select_Position = -1;  //当前选中话题位置
    public TopicPojo select_Topic=null;  //当前选中话题


    /**
     * Only LOADING_END rebinds the footer at once, at index RoomList.size(), which is the footer's
     * position when load-more is on; LOADING and LOADING_COMPLETE appear on the footer's next
     * bind.
     */
    public void setLoadState(int state) {
        loadState = state;
        if (loadState == LOADING_END) {
            notifyItemChanged(RoomList.size());
        }
    }
    private int image_sub = 0;

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
