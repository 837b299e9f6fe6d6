/*
 * Shows a list of system messages for the customer code passed in the launching intent, and opens
 * an order-details screen when certain messages are tapped. onCreate reads the intent extras,
 * wires the views and pull-to-refresh, then calls getSystemMessageList. That method posts the
 * customer code, token and page to the server, and its callback appends the parsed items to the
 * shared MediaList. setAnalysis then draws that list: it ends any running refresh, switches
 * between the list and the empty-state view, and builds the adapter once or notifies it
 * afterwards. The page counter, the Refresh flag and MediaList are shared by the refresh listener,
 * the network callback and the drawing step.
 */
package com.evberix.com.ui.news;

import android.app.Activity;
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
import com.evberix.com.pojo.NewSystemMessagePojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.news.adapter.NewsSystemMessageAdapter;
import com.evberix.com.view.RecyclerViewNoBugLinearLayoutManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsSystemMessageActivity extends BaseActvity implements View.OnClickListener {
    public static String STORE = "STORE";
    /**
     * True from a pull gesture until setAnalysis finishes the refresh animation, so a second
     * gesture in that window does not queue another load.
     */
    private boolean Refresh = false;
    /**
     * khbh is sent as the "khbh" request parameter of every list request.
     */
    public String khbh,checked_mrybh;
    /**
     * Filled by the network callback and read by setAnalysis and by the item click handler, which
     * indexes it by adapter position.
     */
    public List<NewSystemMessagePojo> MediaList = new ArrayList<NewSystemMessagePojo>();
    /**
     * Only ever set to 1 in this class because load-more is disabled; setAnalysis uses it to
     * choose notifyAllData over notifyData.
     */
    public int page = 1;

    public NewsSystemMessageAdapter listAdapter;
    private RecyclerView user_system_recycler;
    public SmartRefreshLayout srlControl;
    public TextView select_null;
    private ImageView image_back;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*禁止横屏*/
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_news_system_message);
        // Clears the list here, in onRefresh and in getSystemMessageList, so each response fills
        // the list from empty.
        MediaList.clear();
        khbh = getIntent().getStringExtra("khbh");
        checked_mrybh = getIntent().getStringExtra("checked_mrybh");
        initView();
        smartRefresh();
        // Gives the list a LinearLayoutManager that reports no vertical scrolling and turns off
        // nested scrolling; setAnalysis later swaps in another layout manager when it first
        // creates the adapter.
        mRecyclerSlideConflict(user_system_recycler);
        // Reset before the first request so the first non-empty result goes through the page 1
        // path.
        page = 1;
        getSystemMessageList();
        addAction0("系统消息","","");
    }

    private void initView() {
        srlControl = findViewById(R.id.srl_control);
        user_system_recycler = findViewById(R.id.user_system_recycler);
        select_null = findViewById(R.id.select_null);
        image_back = findViewById(R.id.image_back);
        initListener();
    }


    public void initListener() {

        image_back.setOnClickListener(this);
    }


    /**
     * Runs at the end of every response path (success, parse error or failure) and rebuilds the
     * screen from MediaList.
     */
    public void setAnalysis() {
        // Ends the pull-to-refresh animation only when a gesture started this load; clearing the
        // flag lets the next gesture through.
        if (Refresh) {
            srlControl.finishRefresh();
            Refresh = false;
        }
        // A failed request leaves the list cleared (it is emptied when the request starts), so
        // this branch shows the empty-state view.
        if (MediaList == null || MediaList.size() == 0) {
            user_system_recycler .setVisibility(View.GONE);
            select_null.setVisibility(View.VISIBLE);
        }else{
            select_null.setVisibility(View.GONE);
            if (user_system_recycler .getVisibility() == View.GONE) {
                user_system_recycler .setVisibility(View.VISIBLE);
            }
            // On the first non-empty result, creates the adapter and a vertical layout manager and
            // installs the click listener; later results only notify the adapter.
            if (listAdapter == null) {
                listAdapter = new NewsSystemMessageAdapter(NewsSystemMessageActivity.this,MediaList,false);
                user_system_recycler.setAdapter(listAdapter);
                RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(NewsSystemMessageActivity.this);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                user_system_recycler.setLayoutManager(layoutManager);
                listAdapter.setOnItemClickListener(new NewsSystemMessageAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int type, int position) {
                        // Messages whose send type is "0" open nothing; any other value opens the
                        // details screen with the message fid and that send type.
                        if(!TextUtils.equals(MediaList.get(position).getTx_SendType(),"0")){
                            Intent intent = new Intent(NewsSystemMessageActivity.this,NewsSystemOrdersDetailsActivity.class);
                            intent.putExtra("fid",MediaList.get(position).getFid());
                            intent.putExtra("tx_type",MediaList.get(position).getTx_SendType());
                            startActivity(intent);
                        }
                    }
                });
            } else {
                // With page fixed at 1, notifyAllData is the branch taken in practice.
                if (page == 1) {
                    listAdapter.notifyAllData(MediaList);
                } else {
                    listAdapter.notifyData(MediaList);
                }
            }
        }

    }

    /**
     * 下拉刷新
     */
    public void smartRefresh() {
        // The 100 ms post runs on the main thread; it resets paging and empties the list before
        // reloading.
        srlControl.setOnRefreshListener(refreshlayout -> {
            if (!Refresh) {
                Refresh = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        MediaList.clear();
                        getSystemMessageList();
                    }
                }, 100);
            }
        });
        // With load-more off, no gesture ever advances page past 1.
        srlControl.setEnableLoadMore(false);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.image_back:
                finish();
                setResult(Activity.RESULT_CANCELED);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Dropping the adapter and clearing the list happens before the base teardown; a late
        // network callback returns early through its isFinishing check.
        listAdapter = null;
        MediaList.clear();

        super.onDestroy();
    }

    //获取系统消息列表
    final void getSystemMessageList() {
        MediaList.clear();
        // The dialog stays up until one of the callback paths below dismisses it.
        loadingDialog.seTextShow("正在加载...", "NewsUserList");
        Map<String, String> map = new HashMap<String, String>();
        map.put("khbh", khbh);
        map.put("token", MyApplication.token);
        map.put("ktype", "myzx");
        // Requests 15 messages per page, with the page number sent as a decimal string such as
        // "1".
        map.put("page_size", "15");
        map.put("page", page + "");

        TaskCon taskCon = new TaskCon("", "https://api.service.example/publicApi/mesPush_20181208.php", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String data) {
                try {
                    // Returns before touching any views if the activity is already closing.
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(data);
                    int code = jsonObject.getInt("status");
                    // Only status 1 counts as success; any other value shows a failure toast and
                    // redraws the already-cleared list.
                    if (code == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        Gson gson = new Gson();
                        // Load state is set before setAnalysis redraws: END for an empty data
                        // array and COMPLETE for a non-empty one, and only once an adapter exists.
                        if (jsonArray.length() == 0 && listAdapter != null) {
                            listAdapter.setLoadState(listAdapter.LOADING_END);
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NewSystemMessagePojo item = gson.fromJson(jsonArray.getJSONObject(i).toString(), NewSystemMessagePojo.class);
                            MediaList.add(item);
                        }
                        if (jsonArray.length() > 0 && listAdapter != null) {
                            listAdapter.setLoadState(listAdapter.LOADING_COMPLETE);
                        }
                    } else {
                        showToast("请求失败");
                    }
                    // Dismiss and redraw for both status outcomes, as after a parse error or a
                    // failed request.
                    loadingDialog.dismiss();
                    setAnalysis();

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    setAnalysis();
                }
            }

            @Override
            public void fail(String e) {
                // The list was cleared at request start, so the redraw shows the empty-state view.
                loadingDialog.dismiss();
                showToast("请求失败");
                setAnalysis();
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
            recyclerView.setLayoutManager(new LinearLayoutManager(NewsSystemMessageActivity.this) {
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
