/*
 * Lists the available customer service contacts, fetched page by page over HTTP with 15 rows per
 * page. getServiceList posts khbh, token, page size and page number, then appends each returned
 * row to MediaList. It then calls setAnalysis, which creates the adapter on the first non-empty
 * result and afterwards either replaces or extends the adapter's data, depending on page.
 * Pull-to-refresh resets to page 1 and clears the list. Reaching the end of the list raises page
 * through the scroll listener. Tapping a row opens a chat flagged as a service chat.
 */
package com.evberix.com.ui.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.NewServicePojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.news.adapter.NewsServiceListAdapter;
import com.evberix.com.ui.news.im.ChatIMActivity;
import com.evberix.com.view.EndlessRecyclerOnScrollListener;
import com.evberix.com.view.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsServiceListActivity extends BaseActvity implements View.OnClickListener {
    private TextView back_back;
    public TextView select_null;
    public String khbh;
    private RecyclerView service_list_recycler;
    public SmartRefreshLayout srlControl;
    private boolean Refresh = false;
    /**
     * Accumulates every fetched page in order; it is cleared only on create, on refresh and on
     * destroy.
     */
    public List<NewServicePojo> MediaList = new ArrayList<>();
    public NewsServiceListAdapter listAdapter;
    /**
     * Page number sent with each request; 1 means a fresh list, and setAnalysis calls
     * notifyAllData then and notifyData for higher pages.
     */
    public int page = 1;
    public String checked_mrybh;
    public static String STORE = "STORE";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_news_list_service);
        // The list is emptied before the first request so page 1 starts from no rows.
        MediaList.clear();
        khbh = getIntent().getStringExtra("khbh");
        checked_mrybh = getIntent().getStringExtra("checked_mrybh");
        initView();
        smartRefresh();
        mRecyclerSlideConflict(service_list_recycler);
        page = 1;
        getServiceList();
        addAction0("客服列表", "", "");
    }

    private void initView() {
        srlControl = (SmartRefreshLayout) findViewById(R.id.srl_control);
        service_list_recycler = (RecyclerView) findViewById(R.id.service_list_recycler);
        select_null=findViewById(R.id.select_null);
        back_back=findViewById(R.id.back_back);
        initListener();
    }

    public void initListener(){
        back_back.setOnClickListener(this);
    }

    /**
     * Runs after every response, and after a failed request; it ends a pending refresh and then
     * shows either the empty placeholder or the list.
     */
    public void setAnalysis(){
            if (Refresh) {
                srlControl.finishRefresh();
                Refresh = false;
            }
            if (MediaList == null || MediaList.size() == 0) {
                select_null.setVisibility(View.VISIBLE);
                service_list_recycler.setVisibility(View.GONE);
            } else {
                select_null.setVisibility(View.GONE);
                if (service_list_recycler.getVisibility() == View.GONE) {
                    service_list_recycler.setVisibility(View.VISIBLE);
                }
                // The first non-empty result builds the adapter, its layout manager, the load-more
                // scroll listener and the click handler exactly once.
                if (listAdapter == null) {
                    listAdapter = new NewsServiceListAdapter(this, MediaList, false);
                    service_list_recycler.setAdapter(listAdapter);
                    LinearLayoutManager manager = new RecyclerViewNoBugLinearLayoutManager(this);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    service_list_recycler.setLayoutManager(manager);
                    service_list_recycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                        @Override
                        public void onLoadMore() {
                            // 3: 已全部加载
                            if (listAdapter.loadState == listAdapter.LOADING_END) {
                                return;
                            }
                            // 1: 加载中
                            listAdapter.setLoadState(listAdapter.LOADING);
                            // For example, after page 1 returns 15 rows, reaching the bottom
                            // requests page 2, whose rows are appended to MediaList.
                            page++;
                            getServiceList();
                        }
                    });
                    listAdapter.setOnItemClickListener(new NewsServiceListAdapter.OnItemClickListener() {
                        @Override
                        public void onClick(int position) {
                            // Opens a chat with the tapped contact's khmc and khbh; isService =
                            // true marks it as a customer service conversation.
                            Intent intent = new Intent(NewsServiceListActivity.this, ChatIMActivity.class);
                            intent.putExtra("khbh", khbh);
                            intent.putExtra("tokhmc", MediaList.get(position).getKhmc());
                            intent.putExtra("isService", true);
                            intent.putExtra("ReceiveKhbh", MediaList.get(position).getKhbh());
                            startActivity(intent);
                        }
                    });
                } else {
                    if (page == 1) {
                        listAdapter.notifyAllData(MediaList);
                    } else {
                        listAdapter.notifyData(MediaList);
                    }
                }
            }
    }

    public void smartRefresh() {
        srlControl.setOnRefreshListener(refreshLayout -> {//监听刷新
            if (!Refresh) {
                // The Refresh flag stops overlapping pulls; after 100 ms page 1 is reloaded into
                // an emptied list.
                Refresh = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        MediaList.clear();
                        getServiceList();
                    }
                }, 100);
            }
        });
        // The refresh layout's own load-more is off; paging comes only from the RecyclerView
        // scroll listener.
        srlControl.setEnableLoadMore(false);//禁止加载更多

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back_back){
         finish();
         setResult(0);
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter and rows are dropped so a late response finds no adapter to update.
        listAdapter=null;
        MediaList.clear();
        super.onDestroy();
    }

    final void getServiceList() {
        // Each call posts one page: page_size is fixed at 15 and page is the current counter, so
        // page 3 asks for rows 31–45.
        loadingDialog.seTextShow("正在加载...", "NewsUserList");
        Map<String, String> map = new HashMap<String, String>();
        map.put("khbh",khbh);
        map.put("token",MyApplication.token);
        map.put("page_size", "15");
        map.put("page", page + "");
        new TaskCon("", "https://cms.app.example/customer_service/getCustomerServiceList", map, new
                TaskCon.TaskHttpUrlCallback() {
                    @Override
                    public void Success(String str) {
                        try {
                            if (isFinishing()) {
                                return;
                            }
                            JSONObject jsonObject = new JSONObject(str);
                            int status = jsonObject.getInt("status");
                            // Rows are read only when status is 20000 and data.code is "200";
                            // otherwise a toast is shown, from data.result or a fixed text.
                            if (status == 20000) {
                                JSONObject object=jsonObject.getJSONObject("data");
                                String code=object.getString("code");
                                if(TextUtils.equals(code,"200")){
                                    JSONArray result=object.getJSONArray("result");
                                    Gson gson = new Gson();
                                    // An empty page marks the adapter as fully loaded; if no
                                    // adapter exists yet, because the first page was empty, only
                                    // the placeholder is shown.
                                    if (result.length() == 0 ) {
                                        if (listAdapter !=null) {
                                            listAdapter.setLoadState(listAdapter.LOADING_END);
                                        }
                                    }
                                    for (int i = 0; i < result.length(); i++) {
                                        NewServicePojo contactPojo = gson.fromJson(
                                                result.getJSONObject(i).toString(),NewServicePojo.class);
                                        MediaList.add(contactPojo);
                                    }
                                    // A non-empty page sets load state 2, which lets the next
                                    // end-of-list scroll request another page.
                                    if(result.length()>0){
                                        if(listAdapter !=null){
                                            listAdapter.setLoadState(listAdapter.LOADING_COMPLETE);
                                        }
                                    }
                                }else{
                                    showToast(object.getString("result"));
                                }
                            }else{
                                showToast("请求失败");
                            }
                            // setAnalysis also runs after a rejected status, a parse error or a
                            // failed request, so the refresh spinner stops even when no rows were
                            // added.
                            loadingDialog.dismiss();
                            setAnalysis();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            loadingDialog.dismiss();
                            setAnalysis();
                        }
                    }

                    @Override
                    public void fail(String fail) {
                        // On transport failure a load-more takes back the page the listener
                        // advanced, so the next scroll asks for it again; a refresh ends as well.
                        loadingDialog.dismiss();
                        showToast("请求失败");
                        if (page > 1) page--;
                        setAnalysis();
                    }
                }).execute();
    }

    /**
     * Acts only on a RecyclerView: it turns off the list's own vertical and nested scrolling so
     * drags go to the SmartRefreshLayout.
     */
    public void mRecyclerSlideConflict(View mRecyclerView) {
        if (mRecyclerView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) mRecyclerView;
            recyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

            });
            recyclerView.setNestedScrollingEnabled(false);           // 取消默认的滚动效果,把滚动权交由SmartRefreshLayout来管理
            recyclerView.setHasFixedSize(true);                      // 固定大小布局
            recyclerView.setFocusable(false);                        // 控件禁止获取焦点
            recyclerView.setFocusableInTouchMode(false);             // 禁止使用触摸模式
        }
    }
}
