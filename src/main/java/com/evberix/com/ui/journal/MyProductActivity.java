/*
 * Lets the user pick goods from a paged, searchable list and keeps the picks in a second list
 * below it. onCreate reads the "checked_good" extra, builds the views, wires pull-to-refresh and
 * load-more, and asks for page 1 through getProductList; when the extra is non-empty,
 * getProductSelectList also preloads those goods as already chosen. Each list answer is appended
 * to ProductPojoList and passed to setAnalysis, which builds or refreshes the top adapter and ends
 * any refresh gesture. Ticks in the top adapter add to or drop from SelectProductPojoList, and
 * deletes in the bottom adapter untick the matching top row. Both lists, the page counter and the
 * Refresh flag are shared by these callbacks.
 */
package com.evberix.com.ui.journal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.JournalProductPojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.adapter.MyJournalImageProductAdapter;
import com.evberix.com.ui.adapter.MyJournalProductAdapter;
import com.evberix.com.ui.dialog.LoadingDialog;
import com.evberix.com.view.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks goods for a journal entry: a paged, searchable list on top and a list of chosen goods
 * below. Tapping "我的推荐" returns the chosen goods under the PRODUCT extra with RESULT_OK.
 */
public class MyProductActivity extends BaseActvity implements View.OnClickListener{
    /**
     * Set when a pull-to-refresh or load-more starts and cleared by setAnalysis after it ends both
     * indicators; while it is true, further pulls to refresh are ignored.
     */
    private boolean Refresh=false;
    public SmartRefreshLayout srlControl;
    public MyJournalProductAdapter JournalProductListAdapter;

    private TextView choicel_title, product_determine;
    private EditText jurnla_product_et;
    private ImageView back_choicel;
    private RecyclerView choicel_recycler, select_recycler;
    /**
     * The same list object is handed to MyJournalProductAdapter when that adapter is built, so
     * later adds and clears change the adapter's data; it is cleared before each page-1 load and
     * appended to on later pages.
     */
    public List<JournalProductPojo> ProductPojoList = new ArrayList<>();
    /**
     * Shared in the same way with MyJournalImageProductAdapter; each entry is a chosen good,
     * matched to the top list by goods_id.
     */
    public List<JournalProductPojo> SelectProductPojoList = new ArrayList<>();
    /**
     * page is 1-based and sent as the "page" parameter; page_count holds the server's page_count
     * from the last successful list answer.
     */
    public int page, page_count;
    private RelativeLayout select_product_rl;

    /**
     * Sent as "goods_ids" with both requests; when non-empty, those goods are fetched and shown as
     * already chosen.
     */
    private String checked_good;
    private LoadingDialog loadingDialog;
    public static final String ACTIVITY_NAME = "日志选择关联产品页面";


    public static String PRODUCT = "PRODUCT";
    public MyJournalImageProductAdapter SelectProductListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_product_image);
        // getProductList reads page, so it has to be 1 before the first request.
        page = 1;
        ProductPojoList.clear();
        checked_good = getIntent().getStringExtra("checked_good");
        // Built before getProductSelectList, which shows it under the "product_my" tag.
        loadingDialog = new LoadingDialog(this, "正在上传图片");
        // initView has to come first because smartRefresh uses srlControl and getProductList reads
        // the search field.
        initView();
        smartRefresh();
        getProductList();

        // With no preset goods, setSelectProductAdapter sees an empty list, hides the section and
        // leaves its adapter null, so the first tick in the top list builds it.
        if (!TextUtils.isEmpty(checked_good)) {
            getProductSelectList();
            select_product_rl.setVisibility(View.VISIBLE);
        } else {
            setSelectProductAdapter();
            select_product_rl.setVisibility(View.GONE);
        }


    }


    private void initView(){
        srlControl = findViewById(R.id.srl_control);
        choicel_title = findViewById(R.id.choicel_title);
        choicel_recycler = findViewById(R.id.choicel_recycler);
        back_choicel = findViewById(R.id.back_choicel);
        product_determine = findViewById(R.id.product_determine);
        jurnla_product_et = findViewById(R.id.jurnla_product_et);
        select_product_rl = findViewById(R.id.select_product_rl);
        select_recycler = findViewById(R.id.select_recycler);
        initListener();
    }

    public void initListener() {
        product_determine.setOnClickListener(this);
        back_choicel.setOnClickListener(this);
        // Only the search action reloads; the listener returns true for every action, so each
        // action is consumed here.
        jurnla_product_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 当按了搜索之后关闭软键盘
                if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {

                    MyProductActivity.this.hideFromWind(jurnla_product_et);
                    // An empty search box only hides the keyboard; the current list is kept.
                    if (!TextUtils.isEmpty(jurnla_product_et.getText().toString())) {
                        Log.d("111", "检测到回车键");
                        // Clearing the list and going back to page 1 makes setAnalysis replace the
                        // rows with notifyAllData instead of appending.
                        ProductPojoList.clear();
                        page = 1;
                        getProductList();
                    }

                }
                return true;
            }
        });

    }

    /**
     * 设置确定按钮文字（显示已选商品数量）
     */
    public void setDetermineText(){
        if (product_determine!=null){
            // With no picks the label is "我的推荐"; with 3 picks it becomes "我的推荐(3)".
            if (SelectProductPojoList.size()==0){
                product_determine.setText("我的推荐");
            }else {
                product_determine.setText("我的推荐(" + SelectProductPojoList.size() + ")");
            }
        }


    }


    public void setAnalysis() {
        // Both indicators are finished because Refresh does not record which gesture started the
        // load.
        if (Refresh) {
            srlControl.finishRefresh();
            srlControl.finishLoadMore();
            Refresh = false;
        }
        // An empty result, for example a search with no match on page 1, hides the top list.
        if (ProductPojoList != null && ProductPojoList.size() != 0) {
            if (choicel_recycler.getVisibility() == View.GONE) {
                choicel_recycler.setVisibility(View.VISIBLE);
            }

            // The first non-empty answer builds the adapter, layout manager and click listener;
            // later answers on page 1 call notifyAllData and those on other pages call notifyData.
            if (JournalProductListAdapter == null) {
                JournalProductListAdapter = new MyJournalProductAdapter(this, ProductPojoList);
                choicel_recycler.setAdapter(JournalProductListAdapter);
                //处理bug
                RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                choicel_recycler.setLayoutManager(layoutManager);
                JournalProductListAdapter.setOnItemClickListener(new MyJournalProductAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int select_position, Boolean isSelect) {
                        // The row's goods_id links the top list to the chosen list.
                        String goods_id = ProductPojoList.get(select_position).getGoods_id();
                        // On a tick, entries with the same goods_id are removed before the row is
                        // appended again, so re-ticking a good does not simply add a second copy.
                        if (isSelect) {
                            //如果SelectProductPojoList中存在该商品，则去掉
                            for (int i = 0; i < SelectProductPojoList.size(); i++) {
                                if (TextUtils.equals(goods_id, SelectProductPojoList.get(i).getGoods_id())) {
                                    SelectProductPojoList.remove(i);
                                }
                            }


                            if (select_product_rl.getVisibility() == View.GONE)
                                select_product_rl.setVisibility(View.VISIBLE);
                            SelectProductPojoList.add(ProductPojoList.get(select_position));
                            // The adapter is still null when the activity opened without preset
                            // goods; setSelectProductAdapter builds it now that the list has an
                            // entry.
                            if (SelectProductListAdapter == null) {
                                MyProductActivity.this.setSelectProductAdapter();
                            } else {
                                SelectProductListAdapter.notifyAllData(SelectProductPojoList);
                            }
                        } else {
                            // On an untick, each matching index is passed to the adapter's
                            // notifyAllData(int); this method does not remove from
                            // SelectProductPojoList itself.
                            for (int i = 0; i < SelectProductPojoList.size(); i++) {
                                if (TextUtils.equals(goods_id, SelectProductPojoList.get(i).getGoods_id())) {
                                    SelectProductListAdapter.notifyAllData(i);
                                }
                            }
                        }
                        // The count on the button is refreshed after either branch.
                        MyProductActivity.this.setDetermineText();
                    }
                });
            } else {
                if (page == 1) {
                    JournalProductListAdapter.notifyAllData(ProductPojoList);
                } else {
                    JournalProductListAdapter.notifyData(ProductPojoList);
                }
            }
        } else {
            choicel_recycler.setVisibility(View.GONE);
        }

    }


    /**
     * 设置选中商品适配器
     */
    public void setSelectProductAdapter() {
        // An empty selection hides the bottom section and only dismisses the dialog.
        if (SelectProductPojoList != null && SelectProductPojoList.size() != 0) {
            if (select_product_rl.getVisibility() == View.GONE) {
                select_product_rl.setVisibility(View.VISIBLE);
            }
            if (SelectProductListAdapter == null) {
                SelectProductListAdapter = new MyJournalImageProductAdapter(this, SelectProductPojoList);
                select_recycler.setAdapter(SelectProductListAdapter);

                //处理bug
                RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                select_recycler.setLayoutManager(layoutManager);
                SelectProductListAdapter.setOnDeleteItemClickListener(new MyJournalImageProductAdapter.OnDeleteItemClickListener() {
                    @Override
                    public void onClick(int delete_position) {
                        for (int i = 0; i < ProductPojoList.size(); i++) {
                            if (TextUtils.equals(SelectProductPojoList.get(delete_position).getGoods_id(), ProductPojoList.get(i).getGoods_id())) {
                                ProductPojoList.get(i).setIs_checked("0");
                                JournalProductListAdapter.notifyData(i, ProductPojoList);
                            }
                        }
                        // The flag is cleared on the removed entry too, in case the same object is
                        // also held in the top list.
                        SelectProductPojoList.get(delete_position).setIs_checked("0");
                        SelectProductPojoList.remove(delete_position);
                        SelectProductListAdapter.notifyItemRemoved(delete_position);
                        // Example with 3 entries: deleting position 1 leaves size 2, so 2 - 1 = 1
                        // and rows from 1 onward are rebound; deleting position 2 leaves 2 - 2 =
                        // 0, so the whole list is redrawn; deleting the only entry leaves size 0
                        // and hides the section.
                        if (SelectProductPojoList.size() - delete_position == 0) {
                            if (SelectProductPojoList.size() == 0) {
                                select_product_rl.setVisibility(View.GONE);
                            } else {
                                SelectProductListAdapter.notifyDataSetChanged();
                                select_product_rl.setVisibility(View.VISIBLE);
                            }
                        } else {
                            SelectProductListAdapter.notifyItemRangeChanged(delete_position, SelectProductPojoList.size() - delete_position);
                        }
                        MyProductActivity.this.setDetermineText();
                    }
                });
            } else {
                SelectProductListAdapter.notifyAllData(SelectProductPojoList);
                loadingDialog.dismiss("product_my");
            }
            MyProductActivity.this.setDetermineText();
        } else {
            select_product_rl.setVisibility(View.GONE);
        }
        // Reached on every path, so the loading dialog opened by getProductSelectList is closed
        // even when nothing was loaded.
        loadingDialog.dismiss("product_my");

    }


    public void smartRefresh() {
        // A pull-to-refresh turns load-more back on, since an empty page switches it off, and
        // after 100 ms restarts from page 1 with a cleared list.
        srlControl.setOnRefreshListener(refreshLayout -> {
            if (!Refresh) {
                Refresh = true;
                srlControl.setEnableLoadMore(true);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        page = 1;
                        ProductPojoList.clear();
                        getProductList();

                    }
                }, 100);
            }


        });
        srlControl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; the fail callback lowers it again so the
                // same page is asked for next time.
                Refresh = true;
                page++;
                getProductList();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_determine:

                Intent intent = new Intent();
                if (SelectProductListAdapter != null) {
                    // The result carries whatever the bottom adapter's getSelectMapGoodsId
                    // returns, or an empty string when no pick was ever made and the adapter was
                    // never built.
                    intent.putExtra(PRODUCT, SelectProductListAdapter.getSelectMapGoodsId());
                } else {
                    intent.putExtra(PRODUCT, "");
                }
                // On back, the result is set after finish() is called.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.back_choicel:
                finish();
                setResult(RESULT_CANCELED);
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    final void getProductList() {
        Map<String, String> map = new HashMap<>();
        // The search text, the preset ids, a fixed page size of 20 and the page number as a
        // decimal string make up the query.
        map.put("userId", MyApplication.khbh);
        map.put("goods_name", jurnla_product_et.getText().toString());
        map.put("token", MyApplication.token);
        map.put("goods_ids", checked_good);
        map.put("page_size", "20");
        map.put("page", page+"");
        new TaskCon("", "https://vlog.app.example/publish/getGoodsList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    // addAction0 is called before parsing, so it runs for every successful HTTP
                    // answer, including ones with an error status.
                    addAction0(
                            ACTIVITY_NAME,
                            "https://vlog.app.example/publish/getGoodsList",
                            map
                    );
                    JSONObject mainObject = new JSONObject(result);
                    // Goods are added only when status is 20000 and data.code is "200"; other
                    // answers show a toast but still reach setAnalysis.
                    if (mainObject.getInt("status") == 20000) {
                        JSONObject data = mainObject.getJSONObject("data");
                        if (TextUtils.equals(data.getString("code"), "200")) {
                            page_count = data.getInt("page_count");
                            JSONArray productArr = data.getJSONArray("result");
                            Gson gson = new Gson();
                            // An empty result array means there are no more pages: load-more is
                            // switched off until the next pull-to-refresh.
                            if (productArr.length() > 0) {
                                for (int i = 0; i < productArr.length(); i++) {
                                    JournalProductPojo productPojo = gson.fromJson(productArr.getJSONObject(i).toString(), JournalProductPojo.class);

                                    ProductPojoList.add(productPojo);
                                }
                            } else {
                                srlControl.setEnableLoadMore(false);
                                showToast("已到底部");
                            }

                        } else {
                            showToast("请求失败!");
                        }
                    } else {
                        showToast("请求失败");
                    }
                    // Called whatever the status, so the refresh or load-more indicator stops and
                    // an empty list hides the top recycler.
                    setAnalysis();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String failInfo) {
                // A failed page is asked for again by the next pull up; the pull itself ends as
                // after an answer.
                if (page > 1) {
                    page--;
                }
                showToast("请求失败");
                setAnalysis();
            }
        }).execute();
    }

    /**
     * 获取已经选投稿商品
     */
    Gson gson = new Gson();
    /**
     * Asks for the preset goods by id (page 1, size 20), marks each one as checked and appends it
     * to the chosen list, then builds the bottom adapter; ProductPojoList is cleared first and the
     * dialog is dismissed on every outcome.
     */
    private void getProductSelectList() {


        loadingDialog.seTextShow("正在加载...", "product_my");
        ProductPojoList.clear();
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.khbh);
        map.put("goods_ids", checked_good);
        map.put("token", MyApplication.token);
        map.put("page_size", "20");
        map.put("page", "1");
        // It is started with executeOnExecutor on the thread pool, not with execute() as the list
        // request is, so the two requests can run side by side.
        new TaskCon("", "https://vlog.app.example/publish/getGoodsListByGoodsIds", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject mainObject = new JSONObject(result);
                    if (mainObject.getInt("status") == 20000) {
                        JSONObject data = mainObject.getJSONObject("data");
                        if (TextUtils.equals(data.getString("code"), "200")) {
                                JSONArray productArr = data.getJSONArray("result");
                                for (int i = 0; i < productArr.length(); i++) {
                                    JournalProductPojo productPojo = gson.fromJson(productArr.getJSONObject(i).toString(), JournalProductPojo.class);
                                    // Preloaded goods are marked "1" so the adapters draw them as
                                    // chosen.
                                    productPojo.setIs_checked("1");
                                    SelectProductPojoList.add(productPojo);
                                }
                            MyProductActivity.this.setSelectProductAdapter();
                            loadingDialog.dismiss("product_my");
                        } else {
                            // On a non-200 code the server's result field is shown as the message.
                            loadingDialog.dismiss("product_my");
                            showToast(data.getString("result"));
                        }
                    } else {
                        loadingDialog.dismiss("product_my");
                        showToast("请求失败");
                    }
                } catch (JSONException e) {
                    loadingDialog.dismiss("product_my");
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String failInfo) {
                loadingDialog.dismiss("product_my");
                showToast("请求失败");
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * 关闭RecyclerView自身的纵向滑动与嵌套滑动
     */

    public void mRecyclerSlideConflict(View view) {
        // Views that are not a RecyclerView are left unchanged.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // The replacement layout manager never scrolls vertically, and nested scrolling and
            // focus are turned off, so scrolling is left to an enclosing scroll view.
            recyclerView.setLayoutManager(new LinearLayoutManager(this) {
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
