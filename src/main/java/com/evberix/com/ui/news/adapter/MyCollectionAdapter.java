/*
 * Binds NewCollectionPojo entries into RecyclerView rows. Each row shows a round avatar, the name,
 * the action text, an optional relation label and comment, the time and a rounded thumbnail. The
 * boolean constructor flag adds one trailing footer row that reports the load state: getItemCount
 * adds one, and getItemViewType gives that last position TYPE_FOOTER. The list passed in is held
 * by reference; notifyData and notifyAllData swap it and redraw everything. Taps on the thumbnail
 * or on the row go to the single listener together with the bound position.
 */
package com.evberix.com.ui.news.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evberix.com.R;
import com.evberix.com.pojo.NewCollectionPojo;
import com.evberix.com.util.GlideRoundTransform;

import java.util.List;

public class MyCollectionAdapter extends RecyclerView.Adapter {
    private OnItemClickListener listener;
    /**
     * These view type ids come from getItemViewType and are matched in onCreateViewHolder. Any
     * other id makes it return null.
     */
    public final static int TYPE_ITEM = 1;
    public final static int TYPE_FOOTER = 99;
    /**
     * Only the boolean constructor sets this. The other two constructors leave the footer off.
     */
    private boolean Is_loadMore =false;
    /**
     * Starts as LOADING_COMPLETE. The state constants are instance fields, so callers read them
     * through an adapter instance.
     */
    public int loadState = 2;             //上拉加载状态
    public final int LOADING = 1;             //正在加载状态
    public final int LOADING_COMPLETE = 2;    //正在加载完成状态
    public final int LOADING_END = 3;        //正在加载完成状态，没有更多了
    private Context mContext;
    private List<NewCollectionPojo> RoomList;
    private int  image_sub=0;
    public MyCollectionAdapter(Context mContext, List<NewCollectionPojo> RoomList ) {
        this.mContext = mContext;
        this.RoomList = RoomList;
        this.image_sub = 0;
    }

    public MyCollectionAdapter(Context mContext, List<NewCollectionPojo> RoomList , int image_sub) {
        this.mContext = mContext;
        this.RoomList = RoomList;
        this.image_sub = image_sub;

    }
    public MyCollectionAdapter(Context mContext, List<NewCollectionPojo> RoomList ,  boolean flag) {
        this.mContext = mContext;
        this.RoomList = RoomList;
        this.Is_loadMore = flag;
        this.image_sub = 0;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.new_collection_item, parent, false);
            return new CollectionHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, parent, false);
            return new LoadHolder(view);
        }
        return null;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CollectionHolder) {
            // The footer's position equals RoomList.size() and binds a LoadHolder, so item
            // positions stay inside the list.
            NewCollectionPojo collectionPojo=RoomList.get(position);
            // The avatar is cropped to a circle, with pic_defualt shown until it loads.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new CircleCrop());
            Glide.with(mContext)
                    .load(collectionPojo.getDo_khtx())
                    .apply(requestOptions)
                    .placeholder(R.drawable.pic_defualt)
                    .into(((CollectionHolder) holder).collection_head);
            ((CollectionHolder) holder).user_name.setText(collectionPojo.getDo_khmc());
            ((CollectionHolder) holder).user_content.setText(collectionPojo.getAction_name());
            // TextUtils.isEmpty treats null as empty, so a missing relation name hides the label.
            // It is set visible again explicitly because holders are reused.
            if (!TextUtils.isEmpty(collectionPojo.getRelation_name())) {
                ((CollectionHolder) holder).relationship_tv.setVisibility(View.VISIBLE);
                ((CollectionHolder) holder).relationship_tv.setText(collectionPojo.getRelation_name());
            } else {
                ((CollectionHolder) holder).relationship_tv.setVisibility(View.GONE);
            }
            ((CollectionHolder) holder).user_content_time.setText(collectionPojo.getCreate_time());
            if (!TextUtils.isEmpty(collectionPojo.getContent())) {
                ((CollectionHolder) holder).comment_txt_tv.setVisibility(View.VISIBLE);
                ((CollectionHolder) holder).comment_txt_tv.setText(collectionPojo.getContent());
            } else {
                ((CollectionHolder) holder).comment_txt_tv.setVisibility(View.GONE);
            }
            // The thumbnail is decoded at 600x600, then rounded with radius 12 and center-cropped,
            // applying the two transforms in the order listed.
            RequestBuilder<Drawable> dRequestBuilder = Glide.with(mContext)
                    .load(collectionPojo.getImg())                                                      //图片地址
                    .override(600, 600)                                                                 //图片尺寸,强制转化图片大小
                    .placeholder(R.drawable.pic_defualt);                                              //加载占位图
            dRequestBuilder
                    .transform(                //图片处理,
                            new GlideRoundTransform(mContext, 12), //圆角处理,参数1:上下文,参数2:圆角半径
                            new CenterCrop())                                           //中心处理 ,
                    .into(((CollectionHolder) holder).journal_icon_img);                                      //目标

            ((CollectionHolder) holder).journal_icon_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, position);
                    }
                }
            });
            ((CollectionHolder) holder).line_my_collection_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v, position);
                    }
                }
            });
        } else if (holder instanceof LoadHolder) {

            // With fewer than 18 entries the footer is hidden. For example, 17 entries hide it,
            // while 18 entries set its text from loadState.
            if (RoomList.size() < 18) {
                ((LoadHolder) holder).recyc_load.setVisibility(View.GONE);
            } else {
                // LOADING takes its text from a string resource. A state outside the three
                // constants leaves the text as it was.
                switch (loadState) {
                    case LOADING:           //正在加载

                        ((LoadHolder) holder).recyc_load.setText(mContext.getString(R.string.pull_to_refresh_refreshing_label));
                        break;
                    case LOADING_COMPLETE:  //加载完成
                        ((LoadHolder) holder).recyc_load.setText("加载完成");
                        break;
                    case LOADING_END:   //没有更多了
                        ((LoadHolder) holder).recyc_load.setText("-THE END-");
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

        // Example: with 5 entries and the footer on, the count is 6 and position 5 becomes
        // TYPE_FOOTER. With the footer off, every position is an item.
        if (position + 1 == getItemCount() && Is_loadMore == true) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Takes collectionList after a page was appended to it. The caller passes the very list this
     * adapter already holds, grown before the call, so the old size is lost and the whole set,
     * footer included, is redrawn.
     */
    public void notifyData(List<NewCollectionPojo> collectionList){
        RoomList = collectionList;
        notifyDataSetChanged();
    }
    /**
     * Behaves the same as notifyData, replacing the list reference and redrawing every row.
     */
    public void notifyAllData(List<NewCollectionPojo> collectionList){
        RoomList = collectionList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer only when the constructor flag was set.
        if (Is_loadMore==true){
            return RoomList.size() + 1;
        }else{
            return RoomList.size();
        }
    }

    /**
     * Any state is stored, but only LOADING_END redraws the footer at once, at position
     * RoomList.size(). Other states appear at the footer's next bind.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if (loadState == LOADING_END) {
            notifyItemChanged(RoomList.size());//刷新最后一个Item
        }
    }
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }
    /**
     * Child views are looked up once per holder and reused on every bind.
     */
    class CollectionHolder extends RecyclerView.ViewHolder {
        ImageView collection_head, journal_icon_img;
        TextView user_name, user_content, user_content_time,relationship_tv,comment_txt_tv;
        RelativeLayout line_my_collection_item;
        public CollectionHolder(@NonNull View itemView) {
            super(itemView);
            collection_head = itemView.findViewById(R.id.collection_head);
            journal_icon_img = itemView.findViewById(R.id.journal_icon_img);
            user_name = itemView.findViewById(R.id.user_name);
            relationship_tv = itemView.findViewById(R.id.relationship_tv);
            user_content = itemView.findViewById(R.id.user_content);
            user_content_time = itemView.findViewById(R.id.user_content_time);
            comment_txt_tv = itemView.findViewById(R.id.comment_txt_tv);
            line_my_collection_item = itemView.findViewById(R.id.line_my_collection_item);
        }
    }


    /**
     * Holds the footer's single text view, whose text and visibility onBindViewHolder sets from
     * loadState and the list size.
     */
    class LoadHolder extends RecyclerView.ViewHolder {
        TextView recyc_load;

        public LoadHolder(@NonNull View itemView) {
            super(itemView);
            recyc_load = itemView.findViewById(R.id.recyc_load);
        }
    }

}
