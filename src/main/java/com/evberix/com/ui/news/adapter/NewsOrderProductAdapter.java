/*
 * Shows the products of an order message, each with its name and its remaining count followed by a
 * fixed suffix, using a single row layout. The caller supplies the list at construction and later
 * either grows it through notifyData, which announces only the added range, or replaces it through
 * notifyAllData.
 */
package com.evberix.com.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.R;
import com.evberix.com.pojo.NewSystemOrderProjects;
import com.evberix.com.view.BadgeView;

import java.util.List;

//适配器代码
public class NewsOrderProductAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<NewSystemOrderProjects> RoomList;
    public NewsOrderProductAdapter(Context context, List<NewSystemOrderProjects> list) {
        this.mContext = context;
        this.RoomList = list;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // Every position uses this layout, since getItemViewType is not overridden.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.system_order_product_item, parent, false);
        return new ProductHolder(view);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ProductHolder) {
            ((ProductHolder) holder).product_name.setText(RoomList.get(position).getProduct_name());
            ((ProductHolder) holder).product_value.setText(RoomList.get(position).getOverplus_num()+"次");
        }
    }

    class ProductHolder extends RecyclerView.ViewHolder {

        TextView product_name, product_value;
        BadgeView badgeImageView;
        public ProductHolder(View view) {
            super(view);
            product_name = (TextView) view.findViewById(R.id.product_name);
            product_value = (TextView) view.findViewById(R.id.product_value);
        }
    }


    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Expects myList to keep the old rows at the front; with 3 old rows and 5 new, the 2 rows
     * from 3 on are notified as inserted.
     */
    public void notifyData(List<NewSystemOrderProjects> myList) {
        // The old size has to be read before RoomList is replaced, because afterwards it would
        // equal the new size.
        int startPos = RoomList.size();

        RoomList = myList;
        notifyItemRangeInserted(startPos, myList.size() - startPos);
    }

    /**
     * 替换全部数据
     */
    public void notifyAllData(List<NewSystemOrderProjects> myList) {
        RoomList = myList;
        // notifyDataSetChanged redraws every row, which covers removed or reordered rows that a
        // range insert cannot describe.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // No footer row here, so the count equals the list size.
        return RoomList.size();
    }


}
