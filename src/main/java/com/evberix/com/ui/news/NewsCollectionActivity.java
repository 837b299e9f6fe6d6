/*
 * Shows the user's received likes and collections as a paged list. onCreate wires the views and
 * asks for page 1. getCollection posts the paging parameters, appends each parsed item to
 * MediaList in its callback, and then calls setAnalysis to render. Pull-to-refresh resets page and
 * MediaList before fetching again, and scrolling to the end increments page. The shared state is
 * page, MediaList, the Refresh flag and the adapter, which is created only on the first non-empty
 * render and then reused for every later page.
 */
package com.evberix.com.ui.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.NewCollectionPojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.news.adapter.MyCollectionAdapter;
import com.evberix.com.view.EndlessRecyclerOnScrollListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCollectionActivity extends BaseActvity implements View.OnClickListener {
    public static String STORE = "STORE";
    private RecyclerView news_collection_list;
    public SmartRefreshLayout srlControl;
    /**
     * Set when a pull-to-refresh starts and cleared in setAnalysis after the spinner is finished,
     * so overlapping refresh gestures are ignored.
     */
    private boolean Refresh = false;
    private ImageView image_back;
    public MyCollectionAdapter myCollectionAdapter;
    public List<NewCollectionPojo> MediaList = new ArrayList<>();
    /**
     * One-based page index sent with each request; changed by refresh, load-more and a failed
     * load-more.
     */
    public int page = 1;
    public TextView select_null;
    public String khbh;
    public String khzh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_news_collection);
        MediaList.clear();
        khbh = getIntent().getStringExtra("khbh");
        khzh = getIntent().getStringExtra("khzh");
        initView();
        smartRefresh();
        // Must run before setAnalysis creates the adapter, because it installs its own layout
        // manager on the list.
        mRecyclerSlideConflict(news_collection_list);
        // Resetting page here makes the first request ask for page 1 and makes setAnalysis treat
        // it as a fresh load.
        page = 1;
        getCollection();
        addAction0("收到的点赞和收藏", "", "");
    }


    private void initView() {
        srlControl = findViewById(R.id.srl_control);
        news_collection_list = findViewById(R.id.news_collection_list);
        select_null = findViewById(R.id.select_null);
        image_back = findViewById(R.id.image_back);
        initListener();
    }

    public void initListener() {
        image_back.setOnClickListener(this);

    }

    //将数据集合到adapter进行渲染
    public void setAnalysis() {
        // Stops the refresh spinner whether or not the fetch returned data, so a refresh can never
        // leave it spinning.
        if (Refresh) {
            srlControl.finishRefresh();
            Refresh = false;
        }
        // MediaList already holds every page fetched so far, so an empty list means nothing has
        // ever loaded and the empty-state view is shown instead.
        if (MediaList != null && MediaList.size() != 0) {
            select_null.setVisibility(View.GONE);
            if (news_collection_list.getVisibility() == View.GONE) {
                news_collection_list.setVisibility(View.VISIBLE);
            }
            // The adapter, layout manager and listeners are set up once, on the first non-empty
            // result, and later renders only notify the adapter.
            if (myCollectionAdapter == null) {
                myCollectionAdapter = new MyCollectionAdapter(NewsCollectionActivity.this, MediaList, true);
                news_collection_list.setAdapter(myCollectionAdapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                news_collection_list.setLayoutManager(layoutManager);
                news_collection_list.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                    @Override
                    public void onLoadMore() {
                        // 3: nothing more to load
                        if (myCollectionAdapter.loadState == myCollectionAdapter.LOADING_END) {
                            return;
                        }
                        // 1: loading
                        myCollectionAdapter.setLoadState(myCollectionAdapter.LOADING);
                        ++page;
                        getCollection();
                    }
                });
                myCollectionAdapter.setOnItemClickListener(new MyCollectionAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        if (v.getId() == R.id.journal_icon_img) {
                            Intent intent = new Intent(NewsCollectionActivity.this, MainActivity.class);
                            // Type "1" opens a log page and type "2" a page that also carries the
                            // token and the item's do_khbh; any other type starts MainActivity
                            // with no jp_url extra.
                            if (TextUtils.equals(MediaList.get(position).getType(), "1")) {
                                intent.putExtra("jp_url", "logmain.html?fid=" + MediaList.get(position).getResource_id());
                            } else if (TextUtils.equals(MediaList.get(position).getType(), "2")) {
                                intent.putExtra("jp_url", "zb_spmain.html?fid=" + MediaList.get(position).getResource_id() + "&Token=" + MyApplication.token + "&khbh=" + MediaList.get(position).getDo_khbh());
                            }
                            startActivity(intent);
                        }
                    }
                });
            } else {
                // Page 1 follows a refresh or the first load, so the whole list is handed over;
                // later pages go through notifyData with the grown list.
                if (page == 1) {
                    myCollectionAdapter.notifyAllData(MediaList);
                } else {
                    myCollectionAdapter.notifyData(MediaList);
                }

            }
        } else {
            news_collection_list.setVisibility(View.GONE);
            select_null.setVisibility(View.VISIBLE);
        }

    }

    //刷新
    public void smartRefresh() {
        srlControl.setOnRefreshListener(refreshLayout -> {
            if (!Refresh) {
                Refresh = true;
                // The new Handler posts to the current thread's looper, here the main thread, so
                // page, MediaList and the request are touched on the UI thread after 100 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // Clearing before the request keeps items from being appended twice when
                        // page 1 arrives again.
                        MediaList.clear();
                        getCollection();
                    }
                }, 100);
            }

        });
        // The layout's own load-more is turned off; paging comes only from the scroll listener
        // added in setAnalysis.
        srlControl.setEnableLoadMore(false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            finish();
            setResult(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping the adapter means a callback that still arrives can't reuse the old one.
        myCollectionAdapter = null;
        MediaList.clear();
        super.onDestroy();
    }

    final void getCollection() {
        loadingDialog.seTextShow("正在加载...", "NewsUserList");
        Map<String, String> params = new HashMap<>();
        params.put("khbh", MyApplication.khbh);
        params.put("token", MyApplication.token);
        params.put("page_size", "10");
        // The page number is sent as a string, so page 3 gives "3"; page_size fixes each page at
        // up to 10 items.
        params.put("page", page + "");
        new TaskCon("", "https://cms.collection.example/private/agreeAndCollection", params, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String Json) {
                try {
                    // A response that arrives after the screen is closing is dropped before any
                    // parsing or view updates.
                    if (NewsCollectionActivity.this.isFinishing()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(Json);
                    // Only status 20000 with data.code "200" counts as success; any other code
                    // shows data.result or a generic failure toast but still falls through to
                    // re-render.
                    if (jsonObject.getInt("status") == 20000) {
                        JSONObject object = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(object.getString("code"), "200")) {
                            JSONArray jsonArray = object.getJSONArray("result");
                            Gson gson = new Gson();
                            // An empty result marks the end only when the adapter exists; on a
                            // first load with no items the adapter is null and setAnalysis shows
                            // the empty view instead.
                            if (jsonArray.length() == 0 && myCollectionAdapter != null) {
                                myCollectionAdapter.setLoadState(myCollectionAdapter.LOADING_END);
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                // Each array element is re-serialized and mapped by Gson onto
                                // NewCollectionPojo fields by name.
                                NewCollectionPojo mediaPojo = gson.fromJson(data.toString(), NewCollectionPojo.class);
                                MediaList.add(mediaPojo);
                            }

                            // A non-empty page returns the footer to the complete state so the
                            // next scroll to the end can load again.
                            if (jsonArray.length() > 0) {
                                if (myCollectionAdapter != null) {
                                    // 2: loading complete
                                    myCollectionAdapter.setLoadState(myCollectionAdapter.LOADING_COMPLETE);
                                }
                            }
                        } else {
                            showToast(object.getString("result"));
                        }

                    } else {
                        showToast("请求失败");
                    }

                    // Both success paths and the error-code path end here and re-render, so a
                    // refresh spinner started earlier is stopped in setAnalysis, as it is after a
                    // parse error or a failed request.
                    loadingDialog.dismiss();
                    setAnalysis();

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    setAnalysis();
                }

            }

            @Override
            public void fail(String Error) {
                showToast("请求失败");
                loadingDialog.dismiss();
                // A failed load-more asks for the same page again at the next scroll to the end.
                if (page > 1) page--;
                setAnalysis();
            }

        }).execute();

    }


    //RecyclerView嵌套解决方法
    public void mRecyclerSlideConflict(View v) {
        if (v instanceof RecyclerView) {
            RecyclerView mRecycler = (RecyclerView) v;
            // This layout manager reports no vertical scrolling, so the list does not scroll on
            // its own inside a scrolling parent.
            mRecycler.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    //如果你的RecyclerView是水平滑动的话可以重写canScrollHorizontally方法
                    return false;
                }
            });
            // Turning off nested scrolling and fixing the size keep the list from taking scroll
            // gestures or focus away from its parent.
            mRecycler.setNestedScrollingEnabled(false);
            mRecycler.setHasFixedSize(true);
            mRecycler.setFocusable(false);
            mRecycler.setFocusableInTouchMode(false);
        }
    }
}
