/*
 * Shows a list of JournalStorePojo stores in a RecyclerView: each row has a rounded image loaded
 * through Glide, a name, an address, a star rating and a delete button, and an optional last row
 * is a footer that reports loading state. getItemCount and getItemViewType agree on the footer:
 * when Is_loadMore is set, the count is one more than the list and the last position becomes
 * TYPE_FOOTER. The list is held by reference, so deleting a row shrinks the caller's list as well.
 * notifyData and notifyAllData replace that list. Select_Position is shared by binding, the delete
 * handler and the two getters.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberix.com.R;
import com.evberix.com.pojo.JournalStorePojo;
import com.evberix.com.util.GlideRoundTransform;
import com.evberix.com.view.StarBar;

import java.util.List;

public class MyJournalImageStoreAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<JournalStorePojo> RoomList;
    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder; any other type
     * makes onCreateViewHolder return null.
     */
    public static final int TYPE_FOOTER = 99;
    public static final int TYPE_ITEM = 1;
    private boolean Is_loadMore = false;
    public final int LOADING = 1; // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3; // 加载到底
    /**
     * Chooses the footer text in onBindViewHolder; it starts as LOADING_COMPLETE and changes only
     * through setLoadState.
     */
    private int loadState = LOADING_COMPLETE;
    /**
     * Position last bound by onBindViewHolder, or -1 after a delete; read back through
     * getSelect_Position and getSelect_Mrybh.
     */
    private int Select_Position = -1;
    private int image_sub = 0;
    public MyJournalImageStoreAdapter(Context context, List<JournalStorePojo> room) {
        this.mContext = context;
        RoomList = room;
        image_sub = 0;
    }
    public MyJournalImageStoreAdapter(Context context, List<JournalStorePojo> room,int sub){
        this.mContext = context;
        RoomList = room;
        image_sub = sub;
    }
    /**
     * The only constructor that can turn the footer row on; the other two leave Is_loadMore false.
     */
    public MyJournalImageStoreAdapter(Context context, List<JournalStorePojo> room, boolean is_loadMore) {
        this.mContext = context;
        RoomList = room;
        Is_loadMore = is_loadMore;
        image_sub = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.journal_image_store_item, parent, false);
            return new StoreHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View ll = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, parent, false);
            return new LoadHolder(ll);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StoreHolder) {
            // Item positions match list indexes directly, because the footer, when present, comes
            // after the last item.
            final JournalStorePojo room = RoomList.get(position);
            Glide.with(mContext).load(room.getMrytx()).placeholder(R.drawable.pic_defualt).transform(new GlideRoundTransform(mContext)).into(((StoreHolder) holder).store_image);
            ((StoreHolder) holder).store_name.setText(room.getMrymc());
            ((StoreHolder) holder).store_info.setText(room.getAddress());
            ((StoreHolder) holder).starBar.setStarMark(room.getXj());
            // Overwritten on every bind, so it holds whichever row was bound last, not a row the
            // user picked; scrolling back up to row 3 after row 12 sets it to 3.
            Select_Position = position;
            ((StoreHolder) holder).delete_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's place now, not the one captured at bind time: the rows below a
                    // removed one move up without a rebind. A row already removed has none.
                    int current = holder.getAdapterPosition();
                    if (current == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Marks the entry unchecked before it leaves the list; the object itself lives
                    // on for any code still holding it.
                    RoomList.get(current).setIs_checked("0");
                    RoomList.remove(current);
                    Select_Position = -1;
                    // Announcing one removal lets the later rows shift up and keep their holders;
                    // their click handlers still work because each one reads getAdapterPosition
                    // instead of its bind-time position.
                    notifyItemRemoved(current);
                }
            });
        } else if (holder instanceof LoadHolder) {
            // Fewer than five stores hides the footer: with 4 stores and Is_loadMore, the count is
            // 5 and position 4 is a footer set to GONE.
            if(RoomList.size()<5){
                ((LoadHolder) holder).recyc_load.setVisibility(View.GONE);
            }else{
                // A loadState outside the three constants leaves the footer's previous text in
                // place.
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
        // With Is_loadMore and 3 stores, getItemCount is 4, and only position 3 returns
        // TYPE_FOOTER.
        if (position + 1 == getItemCount() && Is_loadMore) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    //单个数据更新
    public void notifyData(List<JournalStorePojo> list) {
        // Expects list to start with the rows already shown and to add rows only after them; an
        // old size of 10 and a new list of 15 announce 5 insertions at positions 10 to 14.
        int old_size = RoomList.size();
        RoomList = list;
        // The added items take the places from old_size on; a footer row moves down behind them.
        notifyItemRangeInserted(old_size, list.size() - old_size);
    }

    //全部更新
    public void notifyAllData(List<JournalStorePojo> list) {
        // Redraws every row; Select_Position keeps its old value until the next bind overwrites
        // it.
        RoomList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (Is_loadMore) {
            return RoomList.size() + 1;
        } else {
            return RoomList.size();
        }
    }

    public void setLoadState(int state) {
        loadState = state;
        // Only LOADING_END asks for a redraw, at index RoomList.size(), which is the footer's
        // position when Is_loadMore is set; the other states show up the next time the footer is
        // bound.
        if (loadState == LOADING_END) {
            notifyItemChanged(RoomList.size());
        }
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        public void onClick(int pos);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    /**
     * Finds each child view once when the holder is created, so binding only sets values.
     */
    class StoreHolder extends RecyclerView.ViewHolder {
        ImageView store_image;
        TextView store_name,store_info;
        RelativeLayout relative_item;
        StarBar starBar;
        ImageView delete_store;

        public StoreHolder(View itemView) {
            super(itemView);
            store_image = (ImageView) itemView.findViewById(R.id.store_image);
            store_name = (TextView) itemView.findViewById(R.id.store_name);
            store_info = (TextView) itemView.findViewById(R.id.store_info);
            relative_item = (RelativeLayout) itemView.findViewById(R.id.relative_item);
            starBar = (StarBar) itemView.findViewById(R.id.starBar);
            delete_store = (ImageView)itemView.findViewById(R.id.delete_store);
        }
    }


    class LoadHolder extends RecyclerView.ViewHolder {
        TextView recyc_load;

        public LoadHolder(View itemView) {
            super(itemView);
            recyc_load = (TextView) itemView.findViewById(R.id.recyc_load);
        }
    }


    public int getSelect_Position() {
        return Select_Position;
    }

    /**
     * Returns the Mrybh of the entry at Select_Position, or an empty string when it is -1 or has
     * fallen past the end of the list, for example after notifyAllData swapped in a shorter list.
     */
    public String getSelect_Mrybh() {
        if (Select_Position == -1) {
            return "";
        } else {
            if (RoomList.size() > Select_Position) {
                return RoomList.get(Select_Position).getMrybh();
            } else {
                return "";
            }
        }
    }


}
