/*
 * Shows the account rows of an order message, each with an account name and its balance, using a
 * single row layout. The caller supplies the list at construction and later either grows it
 * through notifyData, which announces only the added range, or replaces it through notifyAllData.
 */
package com.evberix.com.ui.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evberix.com.R;
import com.evberix.com.pojo.NewSystemOrderAccountBPojo;
import com.evberix.com.view.BadgeView;

import java.util.List;

//适配器代码
public class NewsOrderAccounttAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<NewSystemOrderAccountBPojo> RoomList;
    public NewsOrderAccounttAdapter(Context context, List<NewSystemOrderAccountBPojo> list) {
        this.mContext = context;
        this.RoomList = list;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // Every position uses this layout, since getItemViewType is not overridden.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.system_order_account_item, parent, false);
        return new ProductHolder(view);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // onCreateViewHolder only ever returns ProductHolder, so this check always passes here.
        if (holder instanceof ProductHolder) {
            ((ProductHolder) holder).account_name.setText(RoomList.get(position).getAccount_name());
            ((ProductHolder) holder).account_value.setText(RoomList.get(position).getAccount_balance());
        }
    }

    class ProductHolder extends RecyclerView.ViewHolder {

        TextView account_name, account_value;
        BadgeView badgeImageView;
        public ProductHolder(View view) {
            super(view);
            account_name = (TextView) view.findViewById(R.id.account_name);
            account_value = (TextView) view.findViewById(R.id.account_value);
        }
    }


    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    /**
     * Expects myList to keep the old rows at the front; with 3 old rows and 5 new, the 2 rows
     * from 3 on are notified as inserted.
     */
    public void notifyData(List<NewSystemOrderAccountBPojo> myList) {
        // The old size has to be read before RoomList is replaced, because afterwards it would
        // equal the new size.
        int startPos = RoomList.size();

        RoomList = myList;
        notifyItemRangeInserted(startPos, myList.size() - startPos);
    }

    /**
     * 替换全部数据
     */
    public void notifyAllData(List<NewSystemOrderAccountBPojo> myList) {
        // notifyDataSetChanged redraws every row, which covers removed or reordered rows that a
        // range insert cannot describe.
        RoomList = myList;
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        // No footer row here, so the count equals the list size.
        return RoomList.size();
    }


}
