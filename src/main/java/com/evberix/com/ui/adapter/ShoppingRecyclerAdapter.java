/*
 * Feeds a RecyclerView with a mixed list of ObjectPojo items and draws each one as a product card,
 * a store card or a section title. getItemViewType picks PRODUCT, STORE or TITLE from the item's
 * runtime class. onCreateViewHolder inflates the matching layout into a holder, and
 * onBindViewHolder casts the item back and fills that holder. Row taps, and taps on a title's
 * title_all view, go to the single-position OnClickListener. Taps on a store's shopping_guanzhu
 * icon go to OnItemClickListener along with the view. Both listeners are optional fields read at
 * tap time, so they can be set before or after binding.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evberix.com.R;
import com.evberix.com.pojo.ObjectPojo;
import com.evberix.com.pojo.ProductPojo;
import com.evberix.com.pojo.StorePojo;
import com.evberix.com.util.GlideRoundTransform;
import com.evberix.com.view.StarBar;

import java.util.List;

public class ShoppingRecyclerAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<ObjectPojo> list;
    private String userTel;
    private String id;
    private String fileName;
    private String paredName;

    public ShoppingRecyclerAdapter(Context mContext, List<ObjectPojo> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; their
     * values only need to differ from each other.
     */
    public final static int PRODUCT = 8;
    public final static int STORE = 9;
    public final static int TITLE = 10;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than PRODUCT or STORE falls through to the title layout, which matches
        // getItemViewType returning TITLE for every other item class.
        if (viewType == PRODUCT) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shopping_product_image_item, null);
            return new ShoppingHolder(view);
        } else if (STORE == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shopping_store_image_item, null);
            return new StoreHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shopping_title_item, null);
            return new TitleHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class was chosen from the item's class in getItemViewType, so each cast of
        // list.get(position) below matches the holder branch it sits in.
        if (holder instanceof ShoppingHolder) {
            ProductPojo mBean = (ProductPojo) list.get(position);
            Glide.with(mContext).load(mBean.getGoods_thumb())
                    .placeholder(R.drawable.pic_defualt)
                    .transform(new GlideRoundTransform(mContext))
                    .into(((ShoppingHolder) holder).shopping_image);
            ((ShoppingHolder) holder).id_index.setText(position + "");
            ((ShoppingHolder) holder).product_name_info.setText(mBean.getGoods_name());
            // Each price view is shown or hidden on every bind, because a recycled holder may
            // still carry the visibility set for an earlier item; a market price of "88" shows as
            // ￥88 with a line drawn through it.
            if (TextUtils.isEmpty(mBean.getMarket_price())) {
                ((ShoppingHolder) holder).product_market_money.setVisibility(View.GONE);
            } else {
                ((ShoppingHolder) holder).product_market_money.setVisibility(View.VISIBLE);
                ((ShoppingHolder) holder).product_market_money.setText("￥" + mBean.getMarket_price());
                ((ShoppingHolder) holder).product_market_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中间添加横线
            }
            // The shop price follows the same rule, hidden when empty, but has no strike-through,
            // so an item with only a shop price shows a single plain price.
            if (TextUtils.isEmpty(mBean.getShop_price())) {
                ((ShoppingHolder) holder).product_shop_money.setVisibility(View.GONE);
            } else {
                ((ShoppingHolder) holder).product_shop_money.setVisibility(View.VISIBLE);
                ((ShoppingHolder) holder).product_shop_money.setText("￥" + mBean.getShop_price());
            }
            ((ShoppingHolder) holder).relative_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured at this bind; the listener receives that
                    // number, not a freshly looked-up adapter position.
                    if (clickListener != null) clickListener.onClick(position);
                }
            });
        } else if (holder instanceof StoreHolder) {
            StorePojo mBean = (StorePojo) list.get(position);
            Glide.with(mContext).load(mBean.getMrytx())
                    .placeholder(R.drawable.pic_defualt)
                    .transform(new GlideRoundTransform(mContext))
                    .into(((StoreHolder) holder).store_image);
            ((StoreHolder) holder).store_name.setText(mBean.getMrymc());
            ((StoreHolder) holder).store_info.setText(mBean.getAddress());
            ((StoreHolder) holder).starBar.setStarMark(mBean.getXj());
            // Only a getGuanzhu() value of exactly 1 shows the guanzhu image; any other value,
            // including 0, shows guanzhu_n.
            if (mBean.getGuanzhu() == 1) {
                ((StoreHolder) holder).shopping_guanzhu.setImageResource(R.drawable.guanzhu);
            } else {
                ((StoreHolder) holder).shopping_guanzhu.setImageResource(R.drawable.guanzhu_n);
            }
            // getJl() is shown in metres up to 1000 and in kilometres above it: 1500 becomes 1500
            // / 1000.0 = 1.5 and shows as "1.5km", while exactly 1000 stays in metres.
            if (mBean.getJl() > 1000) {
                ((StoreHolder) holder).shopping_store_distance.setText(mBean.getJl() / (double) 1000 + "km");
            } else {
                ((StoreHolder) holder).shopping_store_distance.setText(mBean.getJl() + "m");
            }
            ((StoreHolder) holder).shopping_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The guanzhu icon reports to the two-argument listener with the tapped icon
                    // view, separate from the whole-row click below; after changing the item's
                    // state the caller can redraw the row with setItemChanged.
                    if (clickItemListener != null) clickItemListener.onClick(view, position);
                }
            });
            ((StoreHolder) holder).relative_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) clickListener.onClick(position);
                }
            });

        } else if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title_name.setText(list.get(position).getName());
            ((TitleHolder) holder).title_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) clickListener.onClick(position);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Product is tested before store, and anything that is neither, such as a plain
        // ObjectPojo, becomes a title row.
        if (list.get(position) instanceof ProductPojo) {
            return PRODUCT;
        } else if (list.get(position) instanceof StorePojo) {
            return STORE;
        }
        return TITLE;
    }

    /**
     * Rebinds just one row through notifyItemChanged, so a change made to that list item, such as
     * its getGuanzhu value, shows without redrawing the whole list.
     */
    public void setItemChanged(int positycn) {
        notifyItemChanged(positycn);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class StoreHolder extends RecyclerView.ViewHolder {
        ImageView store_image, shopping_guanzhu;
        TextView store_name, store_info, shopping_store_distance;
        RelativeLayout relative_item;
        StarBar starBar;

        public StoreHolder(View itemView) {
            super(itemView);
            store_image = itemView.findViewById(R.id.store_image);
            store_name = itemView.findViewById(R.id.store_name);
            store_info = itemView.findViewById(R.id.store_info);
            relative_item = itemView.findViewById(R.id.relative_item);
            starBar = itemView.findViewById(R.id.starBar);
            shopping_store_distance = itemView.findViewById(R.id.shopping_store_distance);
            shopping_guanzhu = itemView.findViewById(R.id.shopping_guanzhu);
        }
    }


    class ShoppingHolder extends RecyclerView.ViewHolder {
        ImageView shopping_image;
        TextView id_index;
        TextView product_name_info;
        TextView product_market_money;
        RelativeLayout relative_item;
        TextView product_shop_money;


        public ShoppingHolder(View itemView) {
            super(itemView);
            shopping_image = itemView.findViewById(R.id.shopping_image);
            id_index = itemView.findViewById(R.id.id_index);
            product_name_info = itemView.findViewById(R.id.product_name_info);
            product_market_money = itemView.findViewById(R.id.product_market_money);
            relative_item = itemView.findViewById(R.id.relative_item);
            product_shop_money = itemView.findViewById(R.id.product_shop_money);

        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        TextView title_name, title_all;
        RelativeLayout item_title;

        public TitleHolder(View itemView) {
            super(itemView);
            title_name = itemView.findViewById(R.id.title_name);
            title_all = itemView.findViewById(R.id.title_all);
            item_title = itemView.findViewById(R.id.item_title);
        }
    }

    /**
     * Receives the list position for whole-row taps on products and stores and for taps on a title
     * row's title_all view; null means those taps do nothing.
     */
    public OnClickListener clickListener;

    public interface OnClickListener {
        public void onClick(int position);
    }

    /**
     * Overloaded by parameter type with the setter below: passing an OnClickListener sets
     * clickListener, and passing an OnItemClickListener sets clickItemListener.
     */
    public void setOnItemClickListener(OnClickListener mclick) {
        this.clickListener = mclick;
    }

    /**
     * Receives taps on a store card's shopping_guanzhu icon only; null leaves those taps ignored.
     */
    public OnItemClickListener clickItemListener;

    public interface OnItemClickListener {
        public void onClick(View v, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mclick) {
        this.clickItemListener = mclick;
    }
}
