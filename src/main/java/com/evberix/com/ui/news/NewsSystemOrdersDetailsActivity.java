/*
 * Loads and shows the details of one order-related system message, whose id arrives as the "fid"
 * intent extra. onCreate wires the views and reads the extras. onStart calls getOrderDetails,
 * which posts the message id and token. When the outer status is 20000 and the inner code is
 * "200", it parses the result into a details object and passes it to setDetailsUI. setDetailsUI
 * fills the header texts and a joined details text, then initData builds the product and
 * account-balance adapters on the first call and refreshes them on later calls. Tapping either
 * section header shows or hides that section's list and flips its arrow icon.
 */
package com.evberix.com.ui.news;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.NewSystemOrderDetailsPojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.news.adapter.NewsOrderAccounttAdapter;
import com.evberix.com.ui.news.adapter.NewsOrderProductAdapter;
import com.evberix.com.view.RecyclerViewNoBugLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明 : 系统消息订单详情
 */

public class NewsSystemOrdersDetailsActivity extends BaseActvity implements View.OnClickListener {
    private TextView system_order_company,system_order_time,system_order_id,system_order_details,products_total_tv,accounts_total_tv;
    private String fid, tx_type;
    private RecyclerView order_product_recyc,order_account_recyc;
    private NewsOrderProductAdapter productAdapter;
    private NewsOrderAccounttAdapter accounttAdapter;
    private RelativeLayout order_product_rl,order_account_rl;
    private ImageView image_back,order_product_down_img,order_account_down_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*禁止横屏*/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_system_orders_details);
        initView();
        // Both lists start with a LinearLayoutManager that reports no vertical scrolling; initData
        // replaces these when it first builds each adapter.
        mRecyclerSlideConflict(order_product_recyc);
        mRecyclerSlideConflict(order_account_recyc);
        addAction0("系统消息", "", "");
        // fid must be set here, because onStart runs after onCreate and sends it as "msg_id".
        fid = getIntent().getStringExtra("fid");
        tx_type = getIntent().getStringExtra("tx_type");


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reloads each time the screen becomes visible; repeat loads reuse the existing adapters
        // through notifyAllData.
        getOrderDetails();
    }

    public void initView(){
        image_back = findViewById(R.id.image_back);
        system_order_company = findViewById(R.id.system_order_company);
        system_order_time = findViewById(R.id.system_order_time);
        system_order_id = findViewById(R.id.system_order_id);
        system_order_details = findViewById(R.id.system_order_details);
        products_total_tv = findViewById(R.id.products_total_tv);
        accounts_total_tv = findViewById(R.id.accounts_total_tv);
        order_product_rl = findViewById(R.id.order_product_rl);
        order_account_rl = findViewById(R.id.order_account_rl);
        order_product_rl.setOnClickListener(this);
        order_account_rl.setOnClickListener(this);
        order_product_down_img = findViewById(R.id.order_product_down_img);
        order_account_down_img = findViewById(R.id.order_account_down_img);
        order_product_recyc = findViewById(R.id.order_product_recyc);
        order_account_recyc = findViewById(R.id.order_account_recyc);
        image_back.setOnClickListener(this);
    }
    /**
     * Expects non-null items and member info in the parsed data; a null list or member object
     * throws NullPointerException at the calls below.
     */
    public void setDetailsUI(NewSystemOrderDetailsPojo  mData){

        system_order_company.setText(mData.getCom_name());
        system_order_time.setText(mData.getAddtime_text());
        system_order_id.setText(mData.getOrder_no());
        String deatils = mData.getOrder_type_text();
        // Appends each item's text on a new line: order type "T" with items "A" and "B" gives
        // "T\r\nA\r\nB".
        for(int i=0; i<mData.getItems().size();i++){
            deatils += "\r\n"+mData.getItems().get(i).getShow();
        }
        system_order_details.setText(deatils);
        // The product total is shown followed by "次"; the account total is shown as received.
        products_total_tv.setText(mData.getMember_infos().getProducts_total()+"次");
        accounts_total_tv.setText(mData.getMember_infos().getAccounts_total());
        initData(mData);

    }

    public void initData(NewSystemOrderDetailsPojo  mData){
        // Each adapter and its vertical layout manager are created only on the first load; later
        // loads pass the new lists to notifyAllData.
        if(productAdapter == null){
            productAdapter = new NewsOrderProductAdapter(NewsSystemOrdersDetailsActivity.this,mData.getMember_infos().getProjects());
            order_product_recyc.setAdapter(productAdapter);
            RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(NewsSystemOrdersDetailsActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            order_product_recyc.setLayoutManager(layoutManager);

        }else{
            productAdapter.notifyAllData(mData.getMember_infos().getProjects());
        }

        if(accounttAdapter == null){
            accounttAdapter = new NewsOrderAccounttAdapter(NewsSystemOrdersDetailsActivity.this,mData.getMember_infos().getAccount_balances());
            order_account_recyc.setAdapter(accounttAdapter);
            RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(NewsSystemOrdersDetailsActivity.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            order_account_recyc.setLayoutManager(layoutManager);

        }else{
            accounttAdapter.notifyAllData(mData.getMember_infos().getAccount_balances());
        }
    }



    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.image_back:
                finish();
                break;
            case R.id.order_product_rl:
                // Each header toggles its list: a visible list is hidden and shows the down icon,
                // and a hidden list is shown with the up icon.
                if(order_product_recyc.getVisibility() == View.VISIBLE){
                    order_product_down_img.setImageResource(com.evberix.com.R.drawable.down);
                    order_product_recyc.setVisibility(View.GONE);
                }else{
                    order_product_down_img.setImageResource(com.evberix.com.R.drawable.up);
                    order_product_recyc.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.order_account_rl:
                if(order_account_recyc.getVisibility() == View.VISIBLE){
                    order_account_down_img.setImageResource(com.evberix.com.R.drawable.down);
                    order_account_recyc.setVisibility(View.GONE);
                }else{
                    order_account_down_img.setImageResource(com.evberix.com.R.drawable.up);
                    order_account_recyc.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    //获取消息订单详情
    private void getOrderDetails() {
        // The dialog is dismissed by the status branches or by the fail callback.
        loadingDialog.seTextShow("正在加载...", "NewsUserList");
        Map<String, String> map = new HashMap<String, String>();
        map.put("msg_id", fid);
        map.put("token", MyApplication.token);

        TaskCon taskCon = new TaskCon("", "https://im.service.example/erp_order/getOrderMessageInfo", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String data) {
                try {
                    // Skips all UI work if the activity is already closing.
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("status");
                    // Success needs both checks: an outer status of 20000 and a data.code of
                    // "200"; either mismatch shows a failure toast and leaves the current content
                    // in place.
                    if (code == 20000) {
                        if(TextUtils.equals(jsonObject.getJSONObject("data").getString("code"),"200")){
                            JSONObject result = jsonObject.getJSONObject("data").getJSONObject("result");
                            Gson gson = new Gson();
                            NewSystemOrderDetailsPojo orderDetails = gson.fromJson(result.toString(), NewSystemOrderDetailsPojo.class);
                            setDetailsUI(orderDetails);

                        }else{
                            showToast("请求失败");
                        }


                    } else {
                        showToast("请求失败");
                    }
                    // Reached for both status outcomes once the response has parsed as JSON.
                    loadingDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String e) {
                // On a failed request, only the dialog and a toast change; any details already
                // shown stay on screen.
                loadingDialog.dismiss();
                showToast("请求失败");
            }
        });
        taskCon.execute();
    }

    /**
     * Does nothing for views that are not RecyclerViews.
     */
    public void mRecyclerSlideConflict(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(NewsSystemOrdersDetailsActivity.this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
        }
    }
}
