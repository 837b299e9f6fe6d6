package com.evberix.com.ui.news.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.R;
import com.evberix.com.pojo.NewSystemMessagePojo;

import java.util.List;

/**
 * 系统消息
 */
public class NewsSystemMessageAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private List<NewSystemMessagePojo> RoomList;
    private Context mContext;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 99;
    private boolean Is_loadMore = false;
    public int loadState = 2;
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    private int image_sub=0;


    public NewsSystemMessageAdapter(Context mContext, List<NewSystemMessagePojo> RoomList) {
        this.mContext = mContext;
        this.RoomList = RoomList;
        this.image_sub=0;
    }
    public NewsSystemMessageAdapter(Context mContext, List<NewSystemMessagePojo> RoomList,int image_sub) {
        this.mContext = mContext;
        this.RoomList = RoomList;
        this.image_sub=image_sub;
    }

    public NewsSystemMessageAdapter(Context mContext, List<NewSystemMessagePojo> RoomList, boolean Is_loadMore) {
        this.mContext = mContext;
        this.RoomList = RoomList;
        this.Is_loadMore = Is_loadMore;
        this.image_sub=0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // Only TYPE_ITEM and TYPE_FOOTER are produced by getItemViewType, so these are the only
        // branches reached.
        if (type == TYPE_ITEM) {
            View holder = LayoutInflater.from(mContext).inflate(R.layout.system_message_item, parent, false);
            return new CollectionHolder(holder);
        } else if (type == TYPE_FOOTER) {
            View holder = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, parent, false);
            return new LoadHolder(holder);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder Vholder, final int position) {
        if (Vholder instanceof CollectionHolder) {
            // Data rows map one to one onto RoomList indexes. Footer rows never reach this branch.
            final NewSystemMessagePojo pojo = RoomList.get(position);

            int type_Img=getOrderTypeImg(pojo.getTx_SendType());


            // Only a browse flag of exactly "0" shows the red dot. Every other value, including
            // null, hides it, which also clears the dot on recycled rows.
            if(TextUtils.equals(pojo.getTx_isBrowse(),"0")){
                ((CollectionHolder) Vholder).system_red_dot_img.setVisibility(View.VISIBLE);
            }else{
                ((CollectionHolder) Vholder).system_red_dot_img.setVisibility(View.GONE);
            }

            ((CollectionHolder) Vholder).system_message_img.setImageResource(type_Img);

            ((CollectionHolder) Vholder).system_message_tv.setText(pojo.getTx_Info());

            ((CollectionHolder) Vholder).system_time.setText(pojo.getTx_SendTime());

            ((CollectionHolder) Vholder).user_list_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The send type is passed as an int through TypeStrngToInt, so a blank
                        // type reaches the listener as 0. The position is the one captured when
                        // the row was bound.
                        listener.onClick(TypeStrngToInt(pojo.getTx_SendType()),position);
                    }
                }
            });
        } else if (Vholder instanceof LoadHolder) {
            // With fewer than 5 rows the footer stays hidden whatever the load state, so short
            // lists show no loading text.
            if(RoomList.size()<5){
                ((LoadHolder) Vholder).recyc_load.setVisibility(View.GONE);
            }else{
                // The text follows loadState, which starts at LOADING_COMPLETE. A value outside 1
                // to 3 leaves the recycled view's previous text in place.
                switch (loadState) {
                    case LOADING:
                        ((LoadHolder) Vholder).recyc_load.setText(mContext.getString(R.string.pull_to_refresh_refreshing_label));
                        break;
                    case LOADING_COMPLETE:
                        ((LoadHolder) Vholder).recyc_load.setText("加载完成");
                        break;
                    case LOADING_END:
                        ((LoadHolder) Vholder).recyc_load.setText("-THE END-");
                        break;
                }
            }

        }

    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        //底部添加标识
        if (position + 1 == getItemCount() && Is_loadMore) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }
    //添加类型图片
    public int getOrderTypeImg(String type){
        int img_type;
        int type_int=TypeStrngToInt(type);
        img_type=R.drawable.my_mesg;
        return img_type;
    }

    class CollectionHolder extends RecyclerView.ViewHolder {

        ImageView system_message_img;
        ImageView system_red_dot_img;
        TextView system_message_tv;
        TextView system_time;
        RelativeLayout user_list_ll;

        public CollectionHolder(View view) {
            super(view);
            system_message_img = view.findViewById(R.id.system_message_img);
            system_red_dot_img = view.findViewById(R.id.system_red_dot_img);
            system_message_tv = view.findViewById(R.id.system_message_tv);
            system_time = view.findViewById(R.id.system_time);
            user_list_ll = view.findViewById(R.id.user_list_ll);

        }
    }


    class LoadHolder extends RecyclerView.ViewHolder {
        TextView recyc_load;

        public LoadHolder(final View view) {
            super(view);
            recyc_load = (TextView) view.findViewById(R.id.recyc_load);
        }
    }

    /**
     * An empty or null string gives 0. Any other value must be a plain integer, or parseInt throws
     * NumberFormatException.
     */
    public int TypeStrngToInt(String strig){
        int typeInt=0;
        if(!TextUtils.isEmpty(strig)){
            typeInt=Integer.parseInt(strig);
        }
        return typeInt;
    }

    /**
     * Takes newlist after rows were appended to it. The caller passes the very list this adapter
     * already holds, grown before the call, so the old size is lost and the whole set is redrawn.
     */
    public void notifyData(List<NewSystemMessagePojo> newlist) {

        RoomList = newlist;
        notifyDataSetChanged();
    }
    public void notifyAllData(List<NewSystemMessagePojo> newlist) {
        RoomList = newlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Is_loadMore adds one slot for the footer, so with 10 messages the adapter reports 11
        // items.
        if (Is_loadMore) {
            return RoomList.size() + 1;
        } else {
            return RoomList.size();
        }
    }

    /**
     * The footer sits at index RoomList.size(), one past the last data row, so only that row is
     * rebound. Only LOADING_END triggers a rebind here; other states show the next time the footer
     * is bound.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if (loadState == LOADING_END)
            notifyItemChanged(RoomList.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the parsed send type and the adapter position of the tapped row.
     */
    public interface OnItemClickListener {
        void onClick(int type,int position);
    }
}
