/*
 * Lists chat messages from a WsMessage list, with each row showing the sender's avatar, name and
 * content. The avatar loads through Glide with the icon drawable as placeholder, or is set
 * straight to icon when the URL is empty. The message type chooses the look: "0" has a transparent
 * background and white text, while "1" and "2" share the semi_round_backgroud background with
 * white1 and svag_item text colours. Callers can swap in a list with notifyAllData or notifyData.
 * They can also add to the held list and report the single new row with notifyDataInserted.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberix.com.R;
import com.evberix.com.im.WsMessage;
import com.evberix.com.view.CircleImageView;

import java.util.List;

public class OnlineImSocketAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<WsMessage> list;

    public OnlineImSocketAdapter(Context mContext, List<WsMessage> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_interacion_item3, null);
        return new OnlineImSocketAdapter.Holder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WsMessage bean = list.get(position);
        Holder holder1 = (Holder) holder;
        String url = list.get(position).getImUserHead();
        String userName = list.get(position).getImUserName();
        // Setting icon explicitly on an empty URL keeps a recycled row from showing the avatar of
        // the message it held before.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(url).placeholder(R.drawable.icon).into(holder1.image);
        } else {
            holder1.image.setImageResource(R.drawable.icon);
        }

        holder1.name.setText(userName);
        // Any type other than "0", "1" or "2" leaves background, visibility and text colour as the
        // holder had them, and its content is not written.
        if (TextUtils.equals(bean.getImType(), "0")) {
            holder1.rela.setBackgroundResource(R.color.transparent);
            holder1.image.setVisibility(View.VISIBLE);
            holder1.txt.setVisibility(View.VISIBLE);
            holder1.txt.setTextColor(mContext.getResources().getColor(R.color.white));
            holder1.txt.setText(list.get(position).getImContent());

        } else if (TextUtils.equals(bean.getImType(), "1")) {
            holder1.rela.setBackgroundResource(R.drawable.semi_round_backgroud);
            holder1.image.setVisibility(View.VISIBLE);
            holder1.txt.setVisibility(View.VISIBLE);
            holder1.txt.setTextColor(mContext.getResources().getColor(R.color.white1));
            holder1.txt.setText(list.get(position).getImContent());
        } else if (TextUtils.equals(bean.getImType(), "2")) {
            holder1.rela.setBackgroundResource(R.drawable.semi_round_backgroud);
            holder1.image.setVisibility(View.VISIBLE);
            holder1.txt.setVisibility(View.VISIBLE);
            holder1.txt.setTextColor(mContext.getResources().getColor(R.color.svag_item));
            holder1.txt.setText(list.get(position).getImContent());
        }


    }


    public void notifyAllData(List<WsMessage> moreList) {
        list = moreList;
        notifyDataSetChanged();
    }


    //更新数据
    public void notifyData(List<WsMessage> moreList) {

        // The caller hands in the very list this adapter holds, already grown, so the old size is
        // lost: the whole list is announced changed.
        list = moreList;
        notifyDataSetChanged();

    }

    //更新数据
    public void notifyDataInserted(int position) {
        // The message must already be in list at that index, since getItemCount reads list.size()
        // directly; e.g. appending to 8 messages means calling this with 8.
        notifyItemInserted(position);
    }


    @Override
    public int getItemCount() {

        // Every message is one row; there is no header or footer row.
        return list.size();
    }

    /**
     * Caches the avatar, name, content and background views of fragment_interacion_item3.
     */
    class Holder extends RecyclerView.ViewHolder {
        CircleImageView image;
        TextView name, txt;
        LinearLayout rela;

        public Holder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.circle_image_view);
            name = itemView.findViewById(R.id.play_name);
            txt = itemView.findViewById(R.id.play_text);
            rela = itemView.findViewById(R.id.relative_name_date);
        }
    }
}
