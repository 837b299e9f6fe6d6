/*
 * Shows a list of JournalProductPojo products: each row has a rounded thumbnail loaded through
 * Glide, a name, a brief, a struck-through market price, a shop price and a checkbox image. Any
 * number of rows can be checked. Tapping a checkbox flips the entry's Is_checked between "1" and
 * "0", adds or removes the entry in SelectMap keyed by goods id, redraws the row and reports the
 * new state to the listener. The flag and the map change in the same click, so getSelectMap and
 * getSelectMapGoodsId follow the user's taps. Rows that arrive already marked "1" are drawn
 * checked, but they enter SelectMap only when a tap sets them.
 */
package com.evberix.com.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.evberix.com.pojo.JournalProductPojo;
import com.evberix.com.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyJournalProductAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<JournalProductPojo> RoomList;
    public static final int TYPE_FOOTER = 99;
    public static final int TYPE_ITEM = 1;
    public final int LOADING = 1; // 正在加载
    public final int LOADING_COMPLETE = 2; // 加载完成
    public final int LOADING_END = 3; // 加载到底
    private int loadState = LOADING_COMPLETE;
    /**
     * Holds the checked products keyed by goods id; a second product with the same id replaces the
     * first, and unchecking either one removes the key.
     */
    private Map<String,JournalProductPojo> SelectMap = new HashMap<String,JournalProductPojo>();
    public MyJournalProductAdapter(Context context, List<JournalProductPojo> room) {
        this.mContext = context;
        RoomList = room;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.journal_product_item, parent, false);
            return new ProductHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View ll = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, parent, false);
            return new LoadHolder(ll);
        }
        return null;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ProductHolder) {
            final JournalProductPojo room = RoomList.get(position);
            Glide.with(mContext).load(room.getGoods_thumb()).placeholder(R.drawable.pic_defualt).transform(new GlideRoundTransform(mContext)).into(((ProductHolder) holder).product_image);
            ((ProductHolder) holder).product_name.setText(room.getGoods_name());
            ((ProductHolder) holder).product_info.setText(room.getGoods_brief());

            // Hides the market price when it is null or empty; otherwise shows it with a currency
            // sign and struck through, so "99" becomes a crossed-out "￥99".
            if(TextUtils.isEmpty(room.getMarket_price())){
                ((ProductHolder) holder).product_market_money.setVisibility(View.GONE);
            }else{
                ((ProductHolder) holder).product_market_money.setVisibility(View.VISIBLE);
                ((ProductHolder) holder).product_market_money.setText("￥" + room.getMarket_price());
                ((ProductHolder) holder).product_market_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Hides the shop price on the same rule, but draws it without a strike-through.
            if(TextUtils.isEmpty(room.getShop_price())){
                ((ProductHolder) holder).product_shop_money.setVisibility(View.GONE);
            }else {
                ((ProductHolder) holder).product_shop_money.setVisibility(View.VISIBLE);
                ((ProductHolder) holder).product_shop_money.setText("￥" + room.getShop_price());
            }

            // Only the exact string "1" draws as checked; null, "0" or any other value draws the
            // unchecked image.
            if (TextUtils.equals(room.getIs_checked(), "1")) {
                ((ProductHolder) holder).product_checkbox.setImageResource(R.drawable.journal_checked);
            } else {
                ((ProductHolder) holder).product_checkbox.setImageResource(R.drawable.journal_unchecked);
            }

            ((ProductHolder) holder).product_checkbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Treats null and "0" as unchecked; every other value, "1" included, goes to
                    // the uncheck branch. The index used is the position captured when this row
                    // was bound.
                    if (RoomList.get(position).getIs_checked() == null || TextUtils.equals(RoomList.get(position).getIs_checked(), "0")) {
                        RoomList.get(position).setIs_checked("1");
                        SelectMap.put(RoomList.get(position).getGoods_id(),RoomList.get(position));
                        // Redrawing just this row repaints its checkbox from the updated flag
                        // through onBindViewHolder.
                        notifyItemChanged(position);
                        if (listener != null) {
                            // The listener gets the position and the new state, true meaning
                            // checked.
                            listener.onClick(position, true);
                        }
                    } else {
                        RoomList.get(position).setIs_checked("0");
                        SelectMap.remove(RoomList.get(position).getGoods_id());
                        notifyItemChanged(position);
                        if (listener != null) {
                            listener.onClick(position, false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    //单个数据更新
    public void notifyData(List<JournalProductPojo> list) {
        // The caller hands in the list this adapter already shows, grown in place, so the old size
        // is lost; the whole list is announced as changed.
        RoomList = list;
        notifyDataSetChanged();
    }

    /**
     * Redraws one row after the caller changed that entry; a pos at or past the end of the new
     * list is ignored, so pos 5 with 5 items does nothing.
     */
    public void notifyData(int pos, List<JournalProductPojo> list) {
        RoomList = list;
        if (pos < list.size()) {
            notifyItemChanged(pos);
        }
    }

    //全部更新
    public void notifyAllData(List<JournalProductPojo> list) {
        // SelectMap is not cleared, so products checked before the swap stay selected even if the
        // new list lacks them.
        RoomList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return RoomList.size();
    }

    public void setLoadState(int state) {
        loadState = state;
        // Only LOADING_END asks for a redraw, at the index one past the last product.
        if (loadState == LOADING_END) {
            notifyItemChanged(RoomList.size());
        }
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        public void onClick(int pos, Boolean checked);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    /**
     * Finds each child view once when the holder is created, so binding only sets values.
     */
    class ProductHolder extends RecyclerView.ViewHolder {
        ImageView product_image;
        TextView product_name, product_info, journal_store_distance,product_shop_money,product_market_money;
        RelativeLayout relative_item;
        ImageView product_checkbox;
        public ProductHolder(View itemView) {
            super(itemView);
            relative_item = (RelativeLayout) itemView.findViewById(R.id.relative_item);
            product_image = (ImageView) itemView.findViewById(R.id.product_image);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            product_info = (TextView) itemView.findViewById(R.id.product_info);
            product_shop_money = (TextView) itemView.findViewById(R.id.product_shop_money);
            product_market_money = (TextView) itemView.findViewById(R.id.product_market_money);
            product_checkbox = (ImageView) itemView.findViewById(R.id.product_checkbox);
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
     * Returns the live map rather than a copy, so changes the caller makes show up in the
     * adapter's selection and in getSelectMapGoodsId.
     */
    public Map<String,JournalProductPojo> getSelectMap(){
        return SelectMap;
    }
    /**
     * Joins the selected goods ids with commas in the HashMap's iteration order, which need not
     * match the order of checking; ids a and b give "a,b" or "b,a".
     */
    public String getSelectMapGoodsId(){
        Iterator<String> iterator = SelectMap.keySet().iterator();
        List<String> keyList =new ArrayList<String>();
        StringBuilder stringBuilder =new StringBuilder();
        while (iterator.hasNext()){
            String key = iterator.next();
            // Each id gets a comma in front, and the first one is cut off below: ",12,34" becomes
            // "12,34".
            stringBuilder.append(","+key);
        }
        // With nothing selected the builder is empty, and an empty string comes back.
        if(stringBuilder.length()>0){
            return stringBuilder.substring(1,stringBuilder.length()).toString();
        }else{
            return "";
        }

    }
}
