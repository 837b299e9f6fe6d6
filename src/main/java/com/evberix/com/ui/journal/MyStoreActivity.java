/*
 * Lets the user pick one store to link to a journal entry and returns it to the caller as an
 * activity result. onCreate reads checked_mrybh from the launching intent, finds the views and
 * loads the first page of stores. Pull-to-refresh reloads that list, and a search from the
 * keyboard loads a keyword list instead. Both requests append parsed JournalStorePojo rows to
 * MediaList and then call setAnalysis, which shows, hides or updates the RecyclerView. MediaList
 * is shared with the adapter, and the adapter's selected index into it decides what the confirm
 * button returns under the STORE key.
 */
package com.evberix.com.ui.journal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.JournalStorePojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.adapter.MyJournalStoreAdapter;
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

/**
 * 本地关联门店
 */
public class MyStoreActivity extends BaseActvity implements View.OnClickListener {
    /**
     * Created lazily by setAnalysis on the first non-empty answer; a Select_Position of -1 means
     * no row is chosen.
     */
    public MyJournalStoreAdapter JournalStoreListAdapter;
    /**
     * True from a pull-to-refresh until setAnalysis runs; a second pull while it is set is
     * ignored, and setAnalysis uses it to stop the refresh animation.
     */
    private boolean Refresh = false;
    private RecyclerView choicel_recycler;
    private EditText jurnla_store_et;
    private ImageView back_choicel;
    private TextView store_determine;
    /**
     * Sent with every request as the checked_mrybh parameter; it is null if the launching intent
     * lacks that extra.
     */
    public String checked_mrybh;
    /**
     * Total page count from the last answer whose code was "200".
     */
    public int page_count;
    /**
     * Intent extra key under which the chosen JournalStorePojo is returned.
     */
    public static String STORE = "STORE";
    public SmartRefreshLayout srlControl;
    /**
     * Passed to addAction0 along with the store-list request.
     */
    public static final String ACTIVITY_NAME = "日志关联门店页面";

    /**
     * Handed to the adapter itself, so it must be cleared before a reload and filled before
     * setAnalysis runs.
     */
    public List<JournalStorePojo> MediaList = new ArrayList<>();

    /**
     * Both requests set this to 1 before sending, so setAnalysis takes its first-page branch after
     * them.
     */
    public int page = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_store_image);
        MediaList.clear();
        checked_mrybh = getIntent().getStringExtra("checked_mrybh");
        // Views must be found before smartRefresh and getStore touch srlControl and the list.
        initView();
        smartRefresh();
        getStore();
        // Gives the list a layout manager that refuses vertical scrolling, and turns off nested
        // scrolling and focus.
        mRecyclerSlideConflict(choicel_recycler);
    }

    private void initView() {
        srlControl = findViewById(R.id.srl_control);
        choicel_recycler = findViewById(R.id.choicel_recycler);
        jurnla_store_et = findViewById(R.id.jurnla_store_et);
        back_choicel = findViewById(R.id.back_choicel);
        store_determine = findViewById(R.id.store_determine);
        initListener();
    }

    public void initListener() {
        jurnla_store_et.clearFocus();
        back_choicel.setOnClickListener(this);
        store_determine.setOnClickListener(this);
        // Only the keyboard's search action starts a search, and an empty box does nothing;
        // returning true consumes every editor action either way.
        jurnla_store_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //如果actionId是搜索的id，则进行下一步的操作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d("111", "检测到回车键");
                    hideFromWind(jurnla_store_et);
                    if (!TextUtils.isEmpty(jurnla_store_et.getText().toString())) {
                        if (JournalStoreListAdapter != null) {
                            // The old selection index and rows are dropped before the keyword list
                            // is fetched, so confirm cannot return a row from the previous list.
                            JournalStoreListAdapter.Select_Position = -1;
                        }
                        MediaList.clear();
                        page = 1;
                        if (TextUtils.isEmpty(jurnla_store_et.getText().toString())) {
                            getStore();
                        } else {
                            getStoreKeyword();
                        }
                    }
                }
                return true;
            }
        });
    }

    /**
     * Called after every answer or failure. It ends a running refresh and hides the list when
     * MediaList is empty; otherwise it creates the adapter on first use or passes it the new
     * contents.
     */
    public void setAnalysis() {
        if (Refresh) {
            srlControl.finishRefresh();
            Refresh = false;
        }
        if (MediaList == null || MediaList.size() == 0) {
            choicel_recycler.setVisibility(View.GONE);
        } else {
            if (choicel_recycler.getVisibility() == View.GONE) {
                choicel_recycler.setVisibility(View.VISIBLE);
            }
            if (JournalStoreListAdapter == null) {
                // The adapter is given MediaList itself, not a copy made here.
                JournalStoreListAdapter = new MyJournalStoreAdapter(this, MediaList, false);
                choicel_recycler.setAdapter(JournalStoreListAdapter);
                RecyclerViewNoBugLinearLayoutManager recyclerviewLinearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
                recyclerviewLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                choicel_recycler.setLayoutManager(recyclerviewLinearLayoutManager);
                choicel_recycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                    @Override
                    public void onLoadMore() {
                    }
                });
            } else {
                // page is 1 after both requests, so notifyAllData is the branch they reach;
                // notifyData runs only when page is above 1.
                if (page == 1) {
                    JournalStoreListAdapter.notifyAllData(MediaList);
                } else {
                    JournalStoreListAdapter.notifyData(MediaList);
                }
            }
        }
    }

    /**
     * A pull waits 100 ms, then clears the selection and rows and reloads the unfiltered list,
     * even when a keyword search was showing. Load-more is turned off on the layout.
     */
    public void smartRefresh() {
        srlControl.setOnRefreshListener(refreshLayout -> {
            // Refresh stays true until setAnalysis runs, so pulls during a running reload are
            // dropped.
            if (Refresh) {
                return;
            }
            Refresh = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    page = 1;
                    // The checked index pointed into the list emptied here; a row that arrives
                    // checked sets it again when bound.
                    if (JournalStoreListAdapter != null) {
                        JournalStoreListAdapter.Select_Position = -1;
                    }
                    MediaList.clear();
                    getStore();
                }
            }, 100);
        });
        srlControl.setEnableLoadMore(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_choicel:
                // Back leaves with RESULT_CANCELED and no data.
                finish();
                setResult(RESULT_CANCELED);
                break;
            case R.id.store_determine:
                Intent intent = new Intent();
                // With no adapter or no selection the result is still RESULT_OK but has no STORE
                // extra, so the caller has to check for it.
                if (JournalStoreListAdapter != null) {
                    int select_position = JournalStoreListAdapter.getSelect_Position();
                    if (select_position != -1) {
                        // The selected index points into MediaList, which the adapter shares, so
                        // it refers to the row the user sees.
                        intent.putExtra(STORE, MediaList.get(JournalStoreListAdapter.getSelect_Position()));
                    }
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter and empties the shared list when the screen is destroyed.
        JournalStoreListAdapter = null;
        MediaList.clear();
        super.onDestroy();
    }

    /**
     * 获取关联门店信息
     */
    final void getStore() {
        // Same parameters and answer handling as getStoreKeyword, except that no keyword is sent
        // and the call is logged through addAction0.
        page = 1;
        Map<String, String> map = new HashMap<>();
        // address_y takes MyApplication.jd and address_x takes MyApplication.wd.
        map.put("userId", MyApplication.khbh);
        map.put("checked_mrybh", checked_mrybh);
        map.put("address_y", MyApplication.jd);
        map.put("address_x", MyApplication.wd);
        map.put("token", MyApplication.token);
        // Fifteen rows per page, and only page 1 is requested.
        map.put("page_size", 15 + "");
        map.put("page", page + "");// 页码数
        new TaskCon("", "https://api.shop.example/company/getCompanyIsCheckedList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String data) {
                try {
                    addAction0(ACTIVITY_NAME, "https://api.shop.example/company/getCompanyIsCheckedList", map);
                    JSONObject jsonObject = new JSONObject(data);
                    // Rows are read only when the outer status is 20000 and the inner code is the
                    // string "200"; any other code shows the server's result text as a toast.
                    int status = jsonObject.getInt("status");
                    if (status == 20000) {
                        JSONObject data1 = jsonObject.getJSONObject("data");
                        String code = data1.getString("code");
                        if (TextUtils.equals(code, "200")) {
                            page_count = data1.getInt("page_count");
                            JSONArray jsonArray = data1.getJSONArray("result");
                            Gson gson = new Gson();
                            // Rows are appended, not replaced, so callers clear MediaList before a
                            // reload to avoid duplicates.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JournalStorePojo mediaResultPojo = gson.fromJson(jsonArray.getJSONObject(i).toString(), JournalStorePojo.class);
                                MediaList.add(mediaResultPojo);
                            }
                        } else {
                            showToast(data1.getString("result"));
                        }
                    } else {
                        showToast("请求失败");
                    }
                    // Also runs after an error code, so the list is hidden or refreshed either
                    // way. A JSONException skips it.
                    setAnalysis();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String data) {
                // A transport failure ends a running refresh as an answer does, and hides the list
                // emptied for the reload.
                showToast("请求失败");
                setAnalysis();
            }
        }).execute();
    }

    /**
     * 根据关键词搜索
     */
    private void getStoreKeyword() {
        // Sends the box's text as keyword to a different endpoint; unlike getStore it shows a
        // fixed toast for a non-200 code and does not call addAction0.
        page = 1;
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.khbh);
        map.put("checked_mrybh", checked_mrybh);
        map.put("address_y", MyApplication.jd);
        map.put("address_x", MyApplication.wd);
        map.put("keyword", jurnla_store_et.getText().toString());
        map.put("token", MyApplication.token);
        map.put("page_size", 15 + "");
        map.put("page", page + "");// 页码数
        new TaskCon("", "https://api.shop.example/company/getOnlineCompanyList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.getInt("status");
                    if (status == 20000) {
                        JSONObject data1 = jsonObject.getJSONObject("data");
                        String code = data1.getString("code");
                        if (TextUtils.equals(code, "200")) {
                            page_count = data1.getInt("page_count");
                            JSONArray jsonArray = data1.getJSONArray("result");
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JournalStorePojo mediaResultPojo = gson.fromJson(jsonArray.getJSONObject(i).toString(), JournalStorePojo.class);
                                MediaList.add(mediaResultPojo);
                            }
                        } else {
                            showToast("请求失败!");
                        }
                    } else {
                        showToast("请求失败");
                    }
                    setAnalysis();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void fail(String data) {
                showToast("请求失败");
                setAnalysis();
            }
        }).execute();

    }


    /**
     * Views that are not RecyclerViews are left unchanged.
     */
    public void mRecyclerSlideConflict(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    //禁止竖直方向滑动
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
