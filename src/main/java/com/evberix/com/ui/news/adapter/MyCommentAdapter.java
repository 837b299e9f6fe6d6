/*
 * Feeds a RecyclerView with comment rows built from a list of NewCommentPojo, plus one trailing
 * footer row when the load-more constructor is used. getItemCount and getItemViewType agree on the
 * layout: positions 0 to size-1 are comment rows and, with Is_loadMore set, position size is the
 * footer. onBindViewHolder fills each comment row and routes taps on four of its views to one
 * OnItemClickListener, while the footer text follows loadState, which setLoadState changes. The
 * list is held by reference, so callers change it and then call notifyData or notifyAllData to
 * redraw.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evberix.com.R;
import com.evberix.com.pojo.NewCommentPojo;
import com.evberix.com.util.GlideRoundTransform;

import java.util.List;

public class MyCommentAdapter extends RecyclerView.Adapter {

    /**
     * Assigned, not copied: rows the caller adds show only after a notify call, and positions
     * passed to the listener index into this same list.
     */
    private List<NewCommentPojo> RoomList;
    private Context mContext;
    /**
     * Set only by the boolean constructor; when true, getItemCount adds one and the last position
     * becomes the footer.
     */
    private boolean Is_loadMore = false;

    public static final int TYPE_ITEM = 1;  //普通Item View
    public static final int TYPE_FOOTER = 99;
    /**
     * Public and read only when the footer is bound, so writing it directly changes nothing on
     * screen until that row rebinds.
     */
    public int loadState = 2;  // 2:加载完成 1正在加载  3到底了
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;

    private int image_sub = 0;

    public MyCommentAdapter(Context context, List<NewCommentPojo> classCommentBeans) {
        mContext = context;
        RoomList = classCommentBeans;
        image_sub = 0;
    }

    public MyCommentAdapter(Context context, List<NewCommentPojo> classCommentBeans, int img_subcript) {
        mContext = context;
        RoomList = classCommentBeans;
        image_sub = img_subcript;
    }

    /**
     * Only constructor that turns the footer on; the other two leave Is_loadMore false, so
     * getItemViewType never yields TYPE_FOOTER for them.
     */
    public MyCommentAdapter(Context context, List<NewCommentPojo> classCommentBeans, boolean isLoadMore) {
        mContext = context;
        RoomList = classCommentBeans;
        Is_loadMore = isLoadMore;
        image_sub = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.comment_item, viewGroup, false);
            return new CollectionHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, viewGroup, false);
            return new LoadHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof CollectionHolder) {

            // Indexing is in range because the footer, the only position at or past
            // RoomList.size(), goes to the LoadHolder branch. Each row needs non-null getUser()
            // and getResource_comment(), as both are dereferenced without checks.
            final NewCommentPojo classCommentBean = RoomList.get(position);

            Glide.with(mContext)
                    .load(classCommentBean.getUser().getKhtx()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.pic_defualt)
                    .into(((CollectionHolder) viewHolder).comment_head);

            ((CollectionHolder) viewHolder).user_name.setText(classCommentBean.getUser().getKhmc());
            ((CollectionHolder) viewHolder).user_tips.setText(classCommentBean.getResource_comment().getText());
            // Each optional part sets visibility both ways because holders are recycled; without
            // the GONE branch a row would keep the relation label of whatever row last used the
            // same holder.
            if (!TextUtils.isEmpty(classCommentBean.getRelation_name())) {
                ((CollectionHolder) viewHolder).relationship_tv.setVisibility(View.VISIBLE);
                ((CollectionHolder) viewHolder).relationship_tv.setText(classCommentBean.getRelation_name());
            } else {
                ((CollectionHolder) viewHolder).relationship_tv.setVisibility(View.GONE);
            }
            ((CollectionHolder) viewHolder).user_tips_time.setText(classCommentBean.getAddtime());
            ((CollectionHolder) viewHolder).comment_do_tv.setText(classCommentBean.getContent());

            // A parent_id above zero marks a reply: parent_id 5 shows the quoted block with the
            // resource comment's value, while 0 or a negative id hides it.
            if (classCommentBean.getParent_id() > 0) {
                ((CollectionHolder) viewHolder).comment_bei_ll.setVisibility(View.VISIBLE);
                ((CollectionHolder) viewHolder).comment_bei_tv.setText(classCommentBean.getResource_comment().getValue());
            } else {
                ((CollectionHolder) viewHolder).comment_bei_ll.setVisibility(View.GONE);
            }

            // Reset on every bind for the same recycling reason; is_agree true shows zan_yes,
            // false shows zan_no.
            if (!classCommentBean.isIs_agree()) {
                ((CollectionHolder) viewHolder).comment_zan.setImageResource(R.drawable.zan_no);
            } else {
                ((CollectionHolder) viewHolder).comment_zan.setImageResource(R.drawable.zan_yes);
            }

            if (classCommentBean.getResource() != null) {
                ((CollectionHolder) viewHolder).journal_icon_img.setVisibility(View.VISIBLE);
                // Loads at a 600 by 600 target size and applies CenterCrop before
                // GlideRoundTransform, so the rounding works on the already cropped bitmap.
                Glide.with(mContext)
                        .asBitmap().load(classCommentBean.getResource().getImg()).override(600, 600)
                        .placeholder(R.drawable.pic_defualt)
                        .transform(new CenterCrop(), new GlideRoundTransform(mContext, 10))
                        .into(((CollectionHolder) viewHolder).journal_icon_img);
                ((CollectionHolder) viewHolder).journal_icon_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // position is the one captured at bind time. If items are inserted or
                            // removed without a rebind, the listener gets a stale index. The
                            // caller tells the four targets apart by the view passed in.
                            listener.onClick(view, position);
                        }
                    }
                });
            } else {
                ((CollectionHolder) viewHolder).journal_icon_img.setVisibility(View.GONE);
            }

            ((CollectionHolder) viewHolder).line_my_comment_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null listener turns every tap into a no-op, so taps made before
                    // setOnItemClickListener are dropped.
                    if (listener != null) {
                        listener.onClick(view, position);
                    }
                }
            });

            ((CollectionHolder) viewHolder).comment_to_pinglun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view, position);
                    }
                }
            });

            ((CollectionHolder) viewHolder).comment_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view, position);
                    }
                }
            });
        } else if (viewHolder instanceof LoadHolder) {
            // Fewer than 14 comments keeps the footer laid out but hidden; with 14 or more it
            // shows the text for loadState, e.g. 20 rows with LOADING_END show -THE END-.
            if (RoomList.size() < 14) {
                ((LoadHolder) viewHolder).recyc_load.setVisibility(View.GONE);
            } else {
                ((LoadHolder) viewHolder).recyc_load.setVisibility(View.VISIBLE);
                // A loadState outside 1 to 3 matches no case, so the text from the holder's last
                // bind stays.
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

    static class CollectionHolder extends RecyclerView.ViewHolder {

        ImageView comment_head;
        ImageView journal_icon_img;
        TextView user_name;
        TextView user_tips;
        TextView comment_do_tv;
        TextView comment_to_pinglun;
        LinearLayout comment_bei_ll;
        ImageView comment_zan;
        TextView relationship_tv;
        TextView user_tips_time;
        TextView comment_bei_tv;
        RelativeLayout line_my_comment_item;

        public CollectionHolder(View view) {
            super(view);
            comment_head = (ImageView) view.findViewById(R.id.comment_head);
            journal_icon_img = (ImageView) view.findViewById(R.id.journal_icon_img);
            user_name = (TextView) view.findViewById(R.id.user_name);
            comment_do_tv = (TextView) view.findViewById(R.id.comment_do_tv);
            comment_to_pinglun = (TextView) view.findViewById(R.id.comment_to_pinglun);
            comment_bei_ll = (LinearLayout) view.findViewById(R.id.comment_bei_ll);
            comment_zan = (ImageView) view.findViewById(R.id.comment_zan);
            relationship_tv = (TextView) view.findViewById(R.id.relationship_tv);
            user_tips = (TextView) view.findViewById(R.id.user_tips);
            user_tips_time = (TextView) view.findViewById(R.id.user_tips_time);
            comment_bei_tv = (TextView) view.findViewById(R.id.comment_bei_tv);
            line_my_comment_item = (RelativeLayout) view.findViewById(R.id.line_my_comment_item);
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
        // With Is_loadMore and 20 rows, getItemCount is 21, so only position 20 satisfies position
        // + 1 == 21 and becomes the footer; without the flag every position is an item.
        if (position + 1 == getItemCount() && Is_loadMore == true) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Takes roomList after rows were appended to it. The caller passes the very list this adapter
     * already holds, grown before the call, so the old size is lost and the whole set is redrawn.
     */
    public void notifyData(List<NewCommentPojo> roomList) {
        this.RoomList = roomList;
        notifyDataSetChanged();//告诉数据源刷新
    }

    /**
     * Same body as notifyData; passing a different list swaps the reference, so all later binds
     * and click positions use the new list.
     */
    public void notifyAllData(List<NewCommentPojo> roomList) {
        this.RoomList = roomList;
        notifyDataSetChanged();//告诉数据源刷新
    }

    @Override
    public int getItemCount() {

        if (Is_loadMore == true) {
            return RoomList.size() + 1;
        }
        return RoomList.size();
    }

    /**
     * Only LOADING_END triggers a redraw, at index RoomList.size(), which is the footer position
     * when Is_loadMore is set; LOADING and LOADING_COMPLETE are stored and shown at the next
     * footer bind, such as after notifyData.
     */
    public void setLoadState(int loading) {
        loadState = loading;
        if (loading == LOADING_END) {
            notifyItemChanged(RoomList.size());
        }
    }

    /**
     * One listener for all four tap targets of every row; the click callbacks read this field at
     * tap time, so replacing it also affects rows already bound.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * position is the adapter index of the tapped row, which is also its index into the list this
     * adapter holds.
     */
    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
