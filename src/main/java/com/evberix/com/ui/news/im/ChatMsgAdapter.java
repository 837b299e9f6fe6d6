/*
 * Renders chat messages in two bubble layouts, choosing one per item from its position field:
 * "left" gives the left layout and any other value gives the right one. The list is the one the
 * caller passes in and shares with it, so the caller adds items and then calls notifyAllData,
 * notifyData or notifyDataInserted. Binding loads the sender avatar with Glide as a circle and
 * shows the time only when it is non-empty.
 */
package com.evberix.com.ui.news.im;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.evberix.com.R;
import com.evberix.com.pojo.NewsMessage;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgAdapter extends RecyclerView.Adapter {
    /**
     * The constructor and the notify methods replace this list; the initial empty list is only a
     * default.
     */
    private List<NewsMessage> RoomList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context context;

    public ChatMsgAdapter(Context context, List<NewsMessage> RoomList) {
        this.RoomList = RoomList;
        mInflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return RoomList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Any view type other than IMVT_COM_LEFT gets the right layout, which matches
        // getItemViewType.
        switch (viewType) { //ViewHolder
            case IMsgViewType.IMVT_COM_LEFT:
                itemView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_text_left, null);
                return new ImHolderleft(itemView);

            default:
                itemView = LayoutInflater.from(context).inflate(R.layout.chatting_item_msg_text_right, null);
                return new ImHolderRight(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ImHolderleft) {
            ImHolderleft h = (ImHolderleft) holder;
            Glide.with(context).load(RoomList.get(position).getUser().getKhtx()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.pic_defualt).into(h.iv_userhead_left);
            h.tvContent.setText(RoomList.get(position).getMsg().getImContent());
            // Visibility is set in both branches because recycled holders keep the state of their
            // previous item.
            if (TextUtils.isEmpty(RoomList.get(position).getMsg().getTime()))
                h.tvSendTime.setVisibility(View.GONE);
            else {
                h.tvSendTime.setVisibility(View.VISIBLE);
                h.tvSendTime.setText(RoomList.get(position).getMsg().getTime());
            }

        } else if (holder instanceof ImHolderRight) {
            ImHolderRight h = (ImHolderRight) holder;
            Glide.with(context).load(RoomList.get(position).getUser().getKhtx()).apply(RequestOptions.bitmapTransform(new CircleCrop())).placeholder(R.drawable.pic_defualt).into(h.iv_userhead);
            h.tvContent.setText(RoomList.get(position).getMsg().getImContent());
            if (TextUtils.isEmpty(RoomList.get(position).getMsg().getTime()))
                h.tvSendTime.setVisibility(View.GONE);
            else {
                h.tvSendTime.setVisibility(View.VISIBLE);
                h.tvSendTime.setText(RoomList.get(position).getMsg().getTime());
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        int type;

        // Compared with TextUtils.equals, so a null position falls through to the right side.
        if (TextUtils.equals(RoomList.get(position).getPosition(), "left"))
            type = IMsgViewType.IMVT_COM_LEFT;
        else
            type = IMsgViewType.IMVT_TO_RIGHT;

        return type;
    }

    public interface IMsgViewType {
        int IMVT_COM_LEFT = 0;//左侧消息
        int IMVT_TO_RIGHT = 1;//右侧消息
    }

    /**
     * Takes whatever list is passed in and redraws the whole data set.
     */
    public void notifyAllData(List<NewsMessage> RoomList) {
        this.RoomList = RoomList;
        notifyDataSetChanged();
    }

    /**
     * The caller hands in the list this adapter already holds, already grown by the new page, so
     * the old size is lost and the whole list is announced as changed.
     */
    public void notifyData(List<NewsMessage> RoomList) {
        this.RoomList = RoomList;
        notifyDataSetChanged();
    }

    /**
     * This only announces the change. The caller must already have inserted the item at that
     * position in the shared list, as getPerson does at index 0, or the adapter's counts fall out
     * of step.
     */
    public void notifyDataInserted(int position) {
        notifyItemInserted(position);

    }

    /**
     * Holder for the left layout. The ids tv_sendtime and tv_chatcontent are the same as in the
     * right layout; only the avatar id differs.
     */
    class ImHolderleft extends RecyclerView.ViewHolder {
        public TextView tvSendTime, tvContent;
        public ImageView iv_userhead_left;


        public ImHolderleft(View itemView) {
            super(itemView);
            iv_userhead_left = (ImageView) itemView.findViewById(R.id.iv_userhead_left);
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_sendtime);
            tvContent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
        }
    }

    class ImHolderRight extends RecyclerView.ViewHolder {

        public TextView tvSendTime, tvContent;
        public ImageView iv_userhead;


        public ImHolderRight(View itemView) {
            super(itemView);
            iv_userhead = (ImageView) itemView.findViewById(R.id.iv_userhead);
            tvSendTime = (TextView) itemView.findViewById(R.id.tv_sendtime);
            tvContent = (TextView) itemView.findViewById(R.id.tv_chatcontent);
        }
    }

}
