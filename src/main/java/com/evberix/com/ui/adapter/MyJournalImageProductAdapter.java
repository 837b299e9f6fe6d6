/*
 * Lists the journal's chosen products with thumbnail, name, brief, prices and a delete button,
 * plus an optional load-state footer after the last product. SelectMap, keyed by goods id, is kept
 * in step with rows as they are bound: a row whose is_checked is the string "1" is added, and any
 * other row is removed. A delete tap drops that goods id from SelectMap and hands the bound
 * position to the delete listener. notifyAllData(int) removes a row from both SelectMap and the
 * list. getSelectMapGoodsId and getSelect turn the map into a comma-separated goods id string for
 * callers.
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
import com.bumptech.glide.RequestBuilder;
import com.evberix.com.R;
import com.evberix.com.pojo.JournalProductPojo;
import com.evberix.com.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyJournalImageProductAdapter extends RecyclerView.Adapter {
    /**
     * Only the three-argument constructor sets this. When it is true, getItemCount adds one footer
     * row at the end.
     */
    private boolean Is_loadMore = false;
    private Context mContext;
    private List<JournalProductPojo> RoomList;
    private OnDeleteItemClickListener listenerDelete;
    private OnItemClickListener listener;
    public static final int TYPE_FOOTER = 99;
    public static final int TYPE_ITEM = 1;
    /**
     * Starts as LOADING_COMPLETE (2).
     */
    private int loadState = 2;
    public final int LOADING = 1;
    public final int LOADING_COMPLETE = 2;
    public final int LOADING_END = 3;
    /**
     * Maps goods id to product. It reflects only rows bound so far, so a checked row never
     * scrolled into view is not in it, and equal goods ids share one entry.
     */
    public Map<String, JournalProductPojo> SelectMap = new HashMap<>();

    public MyJournalImageProductAdapter(Context context, List<JournalProductPojo> RoomList,
                                        boolean isLoadMore) {
        this.mContext = context;
        this.RoomList = RoomList;
        this.Is_loadMore = isLoadMore;
    }

    private int image_sub = 0;

    public MyJournalImageProductAdapter(Context context, List<JournalProductPojo> RoomList) {
        this.mContext = context;
        this.RoomList = RoomList;
        this.image_sub = 0;
    }

    public MyJournalImageProductAdapter(Context context, List<JournalProductPojo> RoomList,
                                        int sub) {
        this.mContext = context;
        this.RoomList = RoomList;
        this.image_sub = sub;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.journal_image_product_item, parent, false);
            return new ProductHolder(view);
        } else if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyc_load, parent, false);
            return new LoadHolder(view);
        }
        return null;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ProductHolder) {
            // Data rows map one-to-one onto RoomList indexes because the footer, when present,
            // comes after them.
            JournalProductPojo productPojo = RoomList.get(position);
            RequestBuilder rb = Glide.with(mContext).load(productPojo.getGoods_thumb()).placeholder(R.drawable.pic_defualt).transform(new GlideRoundTransform(mContext));
            rb.into(((ProductHolder) holder).product_image);
            ((ProductHolder) holder).product_name.setText(productPojo.getGoods_name());
            ((ProductHolder) holder).product_info.setText(productPojo.getGoods_brief());
            // TextUtils.isEmpty treats null and "" alike, so a product without a market price
            // hides that field rather than showing the currency sign alone. Visibility is set both
            // ways because holders are reused. A present market price is drawn struck through.
            if (TextUtils.isEmpty(productPojo.getMarket_price())) {
                ((ProductHolder) holder).product_market_money.setVisibility(View.GONE);
            } else {
                ((ProductHolder) holder).product_market_money.setVisibility(View.VISIBLE);
                ((ProductHolder) holder).product_market_money.setText("￥" + productPojo.getMarket_price());
                ((ProductHolder) holder).product_market_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            if (TextUtils.isEmpty(productPojo.getShop_price())) {
                ((ProductHolder) holder).product_shop_money.setVisibility(View.GONE);
            } else {
                ((ProductHolder) holder).product_shop_money.setVisibility(View.VISIBLE);
                ((ProductHolder) holder).product_shop_money.setText("￥" + productPojo.getShop_price());
            }
            // The flag is compared as a string, so only exactly "1" counts as checked.
            if (TextUtils.equals(productPojo.getIs_checked(), "1")) {
                SelectMap.put(RoomList.get(position).getGoods_id(), RoomList.get(position));
            } else {
                SelectMap.remove(RoomList.get(position).getGoods_id());
            }
            ((ProductHolder) holder).delete_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The entry is dropped before the listener runs. The row itself is not removed
                    // here; notifyAllData(int) removes both the row and its entry.
                    SelectMap.remove(RoomList.get(position).getGoods_id());
                    if (listenerDelete != null) {
                        listenerDelete.onClick(position);
                    }
                }
            });
        } else if (holder instanceof LoadHolder) {
            // Lists shorter than five products hide the footer text.
            if (RoomList.size() < 5) {
                ((LoadHolder) holder).recyc_load.setVisibility(View.GONE);
            } else {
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
        // Example: 6 products with Is_loadMore true give 7 rows, and position 6 is the footer.
        if (position + 1 == getItemCount() && Is_loadMore) {
            return TYPE_FOOTER;
        } else
            return TYPE_ITEM;
    }

    /**
     * Expects the new list to extend the old one. The items from the old size on are announced as
     * inserted; a footer row moves down behind them.
     */
    public void notifyData(List<JournalProductPojo> RoomList) {
        // The old size must be read before the field is replaced. Example: 10 products grown to 20
        // in a new list announce rows 10 to 19 as inserted. If the same list object was grown in
        // place, the count is 0.
        int position = this.RoomList.size();
        this.RoomList = RoomList;
        notifyItemRangeInserted(position, RoomList.size() - position);
    }

    /**
     * 全部数据刷新
     *
     * @param RoomList
     */
    public void notifyAllData(List<JournalProductPojo> RoomList) {
        this.RoomList = RoomList;
        notifyDataSetChanged();
    }

    /**
     * 全部数据刷新
     */
    public void notifyAllData(int positions) {
        // The goods id is read before the row is removed, since afterwards that index holds the
        // next product. positions must lie between 0 and size minus one, and RoomList.remove takes
        // it as an index.
        SelectMap.remove(RoomList.get(positions).getGoods_id());
        RoomList.remove(positions);
        // A full refresh is used because every later row shifts up by one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return Is_loadMore ? RoomList.size() + 1 : RoomList.size();
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        if (loadState == LOADING_END) {
            // Index RoomList.size() is the footer row when Is_loadMore is true. Other states
            // appear at the footer's next bind.
            notifyItemChanged(RoomList.size());
        }
    }

    class ProductHolder extends RecyclerView.ViewHolder {
        RelativeLayout relative_item;
        ImageView product_image, delete_product;
        TextView product_name, product_info, product_market_money, product_shop_money;

        public ProductHolder(View itemView) {
            super(itemView);
            relative_item = (RelativeLayout) itemView.findViewById(R.id.relative_item);
            product_image = (ImageView) itemView.findViewById(R.id.product_image);
            product_name = (TextView) itemView.findViewById(R.id.product_name);
            product_info = (TextView) itemView.findViewById(R.id.product_info);
            product_shop_money = (TextView) itemView.findViewById(R.id.product_shop_money);
            product_market_money = (TextView) itemView.findViewById(R.id.product_market_money);
            delete_product = (ImageView) itemView.findViewById(R.id.delete_product);
        }
    }

    class LoadHolder extends RecyclerView.ViewHolder {
        TextView recyc_load;

        public LoadHolder(View itemView) {
            super(itemView);
            recyc_load = (TextView) itemView.findViewById(R.id.recyc_load);
        }
    }

    public void setOnDeleteItemClickListener(OnDeleteItemClickListener listener) {
        this.listenerDelete = listener;
    }

    public interface OnDeleteItemClickListener {
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    public Map<String, JournalProductPojo> getSelectMap() {
        // Returns the map object itself, so changes made by callers show up in the adapter.
        return SelectMap;
    }

    public String getSelectMapGoodsId() {
        // Joins every key with a leading comma and then cuts the first character. Example: keys 12
        // and 7 give "12,7" or "7,12", since HashMap order is not defined. An empty map gives "".
        Iterator it = SelectMap.keySet().iterator();

        ArrayList<String> listMap = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        while (it.hasNext()) {
            builder.append("," + it.next());
        }
        if (builder.length() > 0) {
            return builder.substring(1, builder.length()).toString();
        } else {
            return "";
        }
    }

    /**
     * Unlike getSelectMapGoodsId, this re-reads each stored product's is_checked now, so a product
     * flagged off after it was bound is left out. Entries with a null value are skipped, and the
     * id comes from the product rather than the key.
     */
    public String getSelect() {
        Set<Map.Entry<String, JournalProductPojo>> set = SelectMap.entrySet();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, JournalProductPojo> entry : set) {
            if (entry.getValue() == null) {
                continue;
            }
            if (TextUtils.equals(entry.getValue().getIs_checked(), "1")) {
                builder.append("," + entry.getValue().getGoods_id());
            }
        }

        // The result is "" when nothing qualifies; otherwise the leading comma is dropped.
        if (builder.length() > 0) {
            return builder.substring(1, builder.length()).toString();
        } else {
            return "";
        }
    }
}
