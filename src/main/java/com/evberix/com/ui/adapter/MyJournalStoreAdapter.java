/*
 * Shows JournalStorePojo stores as single-choice rows: each row has a rounded image loaded through
 * Glide, a name, an address, a star rating, a distance label and a checkbox image, and an optional
 * footer row reports loading state. Select_Position holds the index of the checked row. The
 * checkbox handler uses it to clear the old row when another is checked, so a tap leaves at most
 * one row at "1". Select_Position is also set by binding any row that arrives checked, and
 * notifyAllData resets it to -1. Tapping the row body only passes the position to
 * OnItemClickListener; it does not change the selection.
 */
package com.evberix.com.ui.adapter;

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
import com.evberix.com.R;
import com.evberix.com.pojo.JournalStorePojo;
import com.evberix.com.util.GlideRoundTransform;
import com.evberix.com.view.StarBar;

import java.text.DecimalFormat;
import java.util.List;

public class MyJournalStoreAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<JournalStorePojo> RoomList;
    public static final int TYPE_FOOTER = 99;
    public static final int TYPE_ITEM = 1;
    private boolean Is_loadMore = false;
    public final int LOADING = 1; // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3; // 加载到底
    private int loadState = LOADING_COMPLETE;
    /**
     * The index of the checked row in RoomList, or -1 for none. It is public, and
     * getSelect_Position also returns it.
     */
    public int Select_Position = -1;
    private int image_sub = 0;
    public MyJournalStoreAdapter(Context context, List<JournalStorePojo> room) {
        this.mContext = context;
        RoomList = room;
        image_sub = 0;
    }
    public MyJournalStoreAdapter(Context context, List<JournalStorePojo> room,int sub){
        this.mContext = context;
        RoomList = room;
        image_sub = sub;
    }
    /**
     * The only constructor that can turn the footer row on; the other two leave Is_loadMore false.
     */
    public MyJournalStoreAdapter(Context context, List<JournalStorePojo> room, boolean is_loadMore) {
        this.mContext = context;
        RoomList = room;
        Is_loadMore = is_loadMore;
        image_sub = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.journal_store_item, parent, false);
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
            // Item positions match list indexes, because the footer, when present, comes after the
            // last item.
            final JournalStorePojo room = RoomList.get(position);
            Glide.with(mContext).load(room.getMrytx()).placeholder(R.drawable.pic_defualt).transform(new GlideRoundTransform(mContext)).into(((StoreHolder) holder).store_image);
            ((StoreHolder) holder).store_name.setText(room.getMrymc());
            ((StoreHolder) holder).store_info.setText(room.getAddress());
            ((StoreHolder) holder).starBar.setStarMark(room.getXj());
            // Distances over 1000 are shown in km with two decimals, and smaller ones in m as they
            // are; 2500 shows as "2.50km".
            if (room.getJl() > 1000) {
                // The pattern keeps at least one integer digit and exactly two decimals.
                DecimalFormat myformat = new DecimalFormat("######0.00");
                ((StoreHolder) holder).journal_store_distance.setText(myformat.format(room.getJl() / 1000.0) + "km");
            } else {
                ((StoreHolder) holder).journal_store_distance.setText(room.getJl() + "m");
            }

            ((StoreHolder) holder).relative_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the bind-time position on without touching the checked state.
                        listener.onClick(position);
                    }
                }
            });
            // Binding a checked row records it as the selection, so after notifyAllData the index
            // is rebuilt from the data as rows are bound.
            if (TextUtils.equals(room.getIs_checked(), "1")) {
                ((StoreHolder) holder).checkbox_store.setImageResource(R.drawable.journal_checked);
                Select_Position = position;
            } else {
                ((StoreHolder) holder).checkbox_store.setImageResource(R.drawable.journal_unchecked);
            }
            ((StoreHolder) holder).checkbox_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the exact string "0" counts as unchecked here; null goes to the else
                    // branch, the same as "1".
                    if (TextUtils.equals(RoomList.get(position).getIs_checked(), "0")) {
                        RoomList.get(position).setIs_checked("1");
                        notifyItemChanged(position);
                        // The new row is set first; if Select_Position were already equal to
                        // position, this would set it straight back to "0".
                        if (Select_Position != -1) {
                            // With row 2 checked, tapping row 5 sets row 5 to "1", clears row 2
                            // and redraws both, which leaves Select_Position at 5.
                            RoomList.get(Select_Position).setIs_checked("0");
                            notifyItemChanged(Select_Position);
                        }
                        Select_Position = position;
                    } else {
                        // Clears the row at Select_Position, which is the tapped row when the two
                        // agree, and leaves no selection.
                        if (Select_Position != -1) {
                            RoomList.get(Select_Position).setIs_checked("0");
                            notifyItemChanged(Select_Position);
                        }
                        Select_Position = -1;
                    }

                }
            });
        } else if (holder instanceof LoadHolder) {
            // Fewer than five stores hides the footer; a loadState outside the three constants
            // keeps the old text.
            if(RoomList.size()<5){
                ((LoadHolder) holder).recyc_load.setVisibility(View.GONE);
            }else{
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
        // The caller hands in the list this adapter already shows, grown in place, so the old size
        // is lost; the whole list is announced as changed.
        RoomList = list;
        notifyDataSetChanged();
    }

    //全部更新
    public void notifyAllData(List<JournalStorePojo> list) {
        RoomList = list;
        // The old index pointed into the old list; a row that arrives checked sets it when bound.
        Select_Position = -1;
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
        // position when Is_loadMore is set.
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
        TextView store_name,store_info, journal_store_distance;
        RelativeLayout relative_item;
        StarBar starBar;
        ImageView checkbox_store;

        public StoreHolder(View itemView) {
            super(itemView);
            store_image = (ImageView) itemView.findViewById(R.id.store_image);
            store_name = (TextView) itemView.findViewById(R.id.store_name);
            store_info = (TextView) itemView.findViewById(R.id.store_info);
            relative_item = (RelativeLayout) itemView.findViewById(R.id.relative_item);
            starBar = (StarBar) itemView.findViewById(R.id.starBar);
            journal_store_distance = (TextView) itemView.findViewById(R.id.journal_store_distance);
            checkbox_store = (ImageView) itemView.findViewById(R.id.checkbox_store);

        }
    }

    class LoadHolder extends RecyclerView.ViewHolder {
        TextView recyc_load;

        public LoadHolder(View itemView) {
            super(itemView);
            recyc_load = (TextView) itemView.findViewById(R.id.recyc_load);
        }
    }

    /**
     * Returns -1 when no row is checked; otherwise an index into the current list.
     */
    public int getSelect_Position() {
        return Select_Position;
    }

}
