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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evberix.com.R;
import com.evberix.com.pojo.NewUserPojo;

import java.util.List;

/**
 * 用户列表
 */
public class NewsUserListAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    private List<NewUserPojo> RoomList;
    private Context mContext;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_FOOTER = 99;
    private boolean Is_loadMore = false;
    public int loadState = 2;
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    private int image_sub=0;


    public NewsUserListAdapter(Context mContext, List<NewUserPojo> RoomList) {
        this.mContext = mContext;
        this.RoomList = RoomList;
        this.image_sub=0;
    }
    public NewsUserListAdapter(Context mContext, List<NewUserPojo> RoomList,int image_sub) {
        this.mContext = mContext;
        this.RoomList = RoomList;
        this.image_sub=image_sub;
    }

    public NewsUserListAdapter(Context mContext, List<NewUserPojo> RoomList, boolean Is_loadMore) {
        this.mContext = mContext;
        this.RoomList = RoomList;
        this.Is_loadMore = Is_loadMore;
        this.image_sub=0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        if (type == TYPE_ITEM) {
            View holder = LayoutInflater.from(mContext).inflate(R.layout.user_list_item, parent, false);
            return new CollectionHolder(holder);
        } else if (type == TYPE_FOOTER) {
            View holder = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, parent, false);
            return new NewsUserListAdapter.LoadHolder(holder);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder Vholder, final int position) {
        if (Vholder instanceof CollectionHolder) {
            final NewUserPojo pojo = RoomList.get(position);
            // The avatar is cropped to a circle, and the placeholder shows until the image loads
            // or when the load fails.
            Glide.with(mContext).load(pojo.getKhtx()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.pic_defualt).into(((CollectionHolder) Vholder).user_hear_img);

            ((CollectionHolder) Vholder).user_name_tv.setText(pojo.getKhmc());

            // Only a type of exactly "3" shows the mutual marker. Any other value, including null,
            // hides it so recycled rows do not keep a stale marker.
            if(TextUtils.equals(pojo.getType(),"3")){
                ((CollectionHolder) Vholder).mutual_img.setVisibility(View.VISIBLE);
            }else{
                ((CollectionHolder) Vholder).mutual_img.setVisibility(View.GONE);
            }


            ((CollectionHolder) Vholder).user_list_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Reports the position captured at bind time. The listener is optional, so
                        // taps are ignored until one is set.
                        listener.onClick(position);
                    }
                }
            });
        } else if (Vholder instanceof LoadHolder) {
            // Lists shorter than 5 rows never show the footer text, whatever the load state.
            if(RoomList.size()<5){
                ((LoadHolder) Vholder).recyc_load.setVisibility(View.GONE);
            }else{
                // Text is chosen from loadState, which starts as LOADING_COMPLETE. Unknown values
                // leave the text the recycled view already had.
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

    class CollectionHolder extends RecyclerView.ViewHolder {

        ImageView user_hear_img;
        ImageView mutual_img;
        TextView user_name_tv;
        RelativeLayout user_list_ll;

        public CollectionHolder(View view) {
            super(view);
            user_hear_img = view.findViewById(R.id.user_hear_img);
            mutual_img = view.findViewById(R.id.mutual_img);
            user_name_tv = view.findViewById(R.id.user_name_tv);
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
     * Takes newlist after rows were appended to it. The caller passes the very list this adapter
     * already holds, grown before the call, so the old size is lost and the whole set is redrawn.
     */
    public void notifyData(List<NewUserPojo> newlist) {

        RoomList = newlist;
        notifyDataSetChanged();
    }
    public void notifyAllData(List<NewUserPojo> newlist) {
        RoomList = newlist;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the footer, so 20 users report 21 items.
        if (Is_loadMore) {
            return RoomList.size() + 1;
        } else {
            return RoomList.size();
        }
    }

    /**
     * The footer is at index RoomList.size(), just after the data rows. Only LOADING_END forces it
     * to rebind; other states appear when it is next bound.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if (loadState == LOADING_END)
            notifyItemChanged(RoomList.size());
    }

    public void setOnItemClickListener(NewsUserListAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}
