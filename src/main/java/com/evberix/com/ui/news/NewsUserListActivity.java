/*
 * Shows a searchable list of contacts fetched from a server and opens a chat screen for the tapped
 * entry. onCreate reads khbh and checked_mrybh from the intent, wires the views and makes the
 * first request through getUserList. The search key, the pull-to-refresh gesture and the first
 * load each reset page to 1 and clear MediaList before requesting again. Each response appends
 * parsed NewUserPojo entries to MediaList. setAnalysis then either builds the adapter on the first
 * non-empty result, hands the same list back to it for a redraw, or shows the empty view.
 */
package com.evberix.com.ui.news;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.NewUserPojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.news.adapter.NewsUserListAdapter;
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

public class NewsUserListActivity extends BaseActvity implements View.OnClickListener {
    public NewsUserListAdapter listAdapter;
    /**
     * The one list shared with the adapter and the click handler. Requests append to it, so
     * clearing it before a request is what makes a search or refresh replace the rows instead of
     * extending them.
     */
    public List<NewUserPojo> MediaList=new ArrayList<>();
    public SmartRefreshLayout srlControl;
    public TextView select_null;
    private EditText user_list_et;
    private RecyclerView user_list_recycler;
    /**
     * Taken from the "khbh" intent extra. It is sent as the khbh request parameter and passed on
     * to the chat screen under the same key.
     */
    public String khbh;
    public String checked_mrybh;
    /**
     * Every request path here sets this to 1 first. setAnalysis reads it to choose between
     * notifyAllData and notifyData.
     */
    public int page=1;
    /**
     * True while a pull-to-refresh is pending. It keeps a second pull from queuing another
     * request, and it tells setAnalysis to call finishRefresh.
     */
    private boolean Refresh=false;
    private TextView back_back;
    public static String STORE = "STORE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_news_list_user);
        MediaList.clear();
        khbh=getIntent().getStringExtra("khbh");
        checked_mrybh=getIntent().getStringExtra("checked_mrybh");
        initView();
        smartRefresh();
        // Installs a layout manager that cannot scroll vertically. When the first non-empty result
        // arrives, setAnalysis sets a RecyclerViewNoBugLinearLayoutManager in its place.
        mRecyclerSlideConflict(user_list_recycler);
        page=1;
        MediaList.clear();
        // This must follow initView, because getUserList reads the search box text and the loading
        // dialog flow ends in setAnalysis, which uses the views found there.
        getUserList();
        addAction0("我的联系人", "", "");
    }

    private void initView(){
        srlControl = (SmartRefreshLayout) findViewById(R.id.srl_control);
        user_list_recycler=findViewById(R.id.user_list_recycler);
        user_list_et=findViewById(R.id.user_list_et);
        select_null=findViewById(R.id.select_null);
        back_back=findViewById(R.id.back_back);
        initListener();
    }

    public void initListener(){
        user_list_et.clearFocus();
        back_back.setOnClickListener(this);
        user_list_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action starts a query, and the box text is sent as
                // the name parameter. An empty box sends an empty name. Returning true consumes
                // every editor action, including the ones that are not search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    Log.d("111","检测到回车键");
                    //代表搜索
                    hideFromWind(user_list_et);
                    // Clearing the list and resetting the page first makes the search results
                    // replace the current rows.
                    MediaList.clear();
                    page=1;
                    getUserList();
                }
                return true;
            }
        });
    }

    /**
     * Runs after every response and failed request. It stops any pending refresh, then switches
     * between the list and the empty view.
     */
    public void setAnalysis(){
        if(Refresh){
            srlControl.finishRefresh();
            Refresh=false;
        }
        // A non-empty list shows the recycler and hides select_null. The recycler is made visible
        // again here because an earlier empty result may have hidden it.
        if (MediaList!=null&&MediaList.size()!=0){
            select_null.setVisibility(View.GONE);
            if (user_list_recycler.getVisibility()==View.GONE){
                user_list_recycler.setVisibility(View.VISIBLE);
            }
            // The adapter is created only once, wrapping MediaList itself. Later responses reuse
            // it and only trigger a redraw.
            if (listAdapter==null){
                //第一次加载
                listAdapter=new NewsUserListAdapter(NewsUserListActivity.this,MediaList,false);
                user_list_recycler.setAdapter(listAdapter);
                RecyclerViewNoBugLinearLayoutManager mLayoutManager = new RecyclerViewNoBugLinearLayoutManager(NewsUserListActivity.this);
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                user_list_recycler.setLayoutManager(mLayoutManager);
                //对recyclerView添加滑动监听，监听是否滑动到底部
                user_list_recycler.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                    @Override
                    public void onLoadMore() {
                        // 上拉加载未启用，这里不做处理
                        if (listAdapter.loadState== listAdapter.LOADING_COMPLETE || listAdapter.loadState== listAdapter.LOADING_END) {
                        }else{
                        }
                    }
                });
                // The position indexes MediaList directly, which works because the adapter was
                // built on that same list. The tapped entry's khmc and khbh become the chat's
                // tokhmc and ReceiveKhbh.
                listAdapter.setOnItemClickListener(new NewsUserListAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        Intent intent=new Intent(NewsUserListActivity.this, ChatIMActivity.class);
                        intent.putExtra("khbh",khbh);
                        intent.putExtra("tokhmc",MediaList.get(position).getKhmc());
                        intent.putExtra("isService",false);
                        intent.putExtra("ReceiveKhbh",MediaList.get(position).getKhbh());
                        startActivity(intent);
                    }
                });

            }else{
                // Nothing in this class raises page above 1, so a reused adapter takes the
                // notifyAllData branch.
                if (page==1){
                    listAdapter.notifyAllData(MediaList);
                }else{
                  listAdapter.notifyData(MediaList);
                }
            }
        }else{
            //数据为空
            user_list_recycler.setVisibility(View.GONE);
            select_null.setVisibility(View.VISIBLE);
        }
    }

    public void smartRefresh(){
        srlControl.setOnRefreshListener(refreshLayout -> {
            // A pull that arrives while Refresh is set is ignored. Refresh is cleared in
            // setAnalysis, which the fail and JSONException paths of getUserList also call, so the
            // spinner stops on errors too.
            if (!Refresh) {
                Refresh=true;
                // The reset and request run 100 ms later through a Handler on the thread that
                // delivered the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=1;
                        MediaList.clear();
                        getUserList();
                    }
                }, 100);
            }
        });
        // Only pull-to-refresh is active. Paging by pulling up is switched off.
        srlControl.setEnableLoadMore(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back_back:
                finish();
                setResult(RESULT_CANCELED);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is dropped and the list emptied here. Success checks isFinishing first, so a
        // late response does not repopulate them.
        listAdapter=null;
        MediaList.clear();
        super.onDestroy();
    }

    /**
     * Shows the loading dialog, then posts the search text, khbh and the app token. The callback
     * parses the reply, appends the rows and calls setAnalysis.
     */
    final void getUserList(){
        loadingDialog.seTextShow("正在加载...", "NewsUserList");
        Map<String,String> map=new HashMap<>();
        map.put("name",user_list_et.getText().toString());
        map.put("khbh",khbh);
        map.put("token",MyApplication.token);
        new TaskCon("", "https://vlog.app.example/myzx/user/getRelationList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String content) {
                try {
                    // If the activity is finishing, the response is discarded without dismissing
                    // the dialog or calling setAnalysis.
                    if (isFinishing()){
                        return;
                    }
                    JSONObject jsonObject=new JSONObject(content);
                    int status=jsonObject.getInt("status");
                    // Rows are read only when status is 20000 and data.code equals "200". For any
                    // other code, data.result is read as a string and shown as a toast.
                    if (status==20000){
                        JSONObject parameters=jsonObject.getJSONObject("data");
                        String code=parameters.getString("code");
                        if (TextUtils.equals(code,"200")){
                            JSONArray jsonArray=parameters.getJSONArray("result");
                            Gson gson=new Gson();
                            // An empty array marks the footer LOADING_END, but only if the adapter
                            // already exists. On a first load with zero rows the adapter is still
                            // null, so setAnalysis just shows the empty view.
                            if (jsonArray.length()==0){
                                if (listAdapter!=null){
                                    listAdapter.setLoadState(listAdapter.LOADING_END);
                                }
                            }
                            for (int i=0;i<jsonArray.length();i++){
                                // Each array element is turned back into JSON text and mapped by
                                // Gson to a NewUserPojo, keeping the server order.
                                NewUserPojo uacBean=gson.fromJson(jsonArray.getJSONObject(i).toString(), NewUserPojo.class);
                                MediaList.add(uacBean);
                            }

                            if (jsonArray.length()>0&&listAdapter!=null){
                                listAdapter.setLoadState(listAdapter.LOADING_COMPLETE);
                            }
                        }else{
                            showToast(parameters.getString("result"));
                        }
                    }else{
                        showToast("请求失败");
                    }
                    // Dismissal and setAnalysis run on every path after the finishing check,
                    // including a JSONException, so the dialog and the refresh indicator both
                    // stop.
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
                loadingDialog.dismiss();
                showToast("请求失败");
                setAnalysis();
            }
        }).execute();
    }

    /**
     * 获取范围内的员工进行搜索
     */
    private void getUserListKeyword() {
        // Searches a second endpoint with the user id, checked_mrybh, two location values from
        // MyApplication, the keyword, a page size of 15 and page 1. Unlike getUserList, it does
        // not clear MediaList, show the dialog or check isFinishing. setAnalysis runs only after a
        // response that parsed.
        page = 1;
        Map map = new HashMap();
        map.put("userId", MyApplication.khbh);
        map.put("checked_mrybh", checked_mrybh);
        map.put("address_y", MyApplication.jd);
        map.put("address_x", MyApplication.wd);
        map.put("keyword", user_list_et.getText().toString());
        map.put("token", MyApplication.token);
        map.put("page_size", "15");
        map.put("page", page + "");
        new TaskCon("", "https://cms.app.example/company/getOnlineCompanyList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String content) {
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int status = jsonObject.getInt("status");
                    if (status == 20000) {
                        JSONObject parameters = jsonObject.getJSONObject("data");
                        String code = parameters.getString("code");
                        if (TextUtils.equals(code, "200")) {
                            JSONArray jsonArray = parameters.getJSONArray("result");
                            Gson gson=new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                NewUserPojo uacBean=gson.fromJson(jsonArray.getJSONObject(i).toString(), NewUserPojo.class);
                                MediaList.add(uacBean);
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
            public void fail(String e) {
                showToast("请求失败");
            }
        }).execute();
    }

    /**
     * RecyclerView流畅滑动和NestScrollview滑动冲突解决方案
     * RecyclerView自带滑动，解决滑动冲突
     * */
    public void mRecyclerSlideConflict(View view) {
        // Views that are not a RecyclerView are left untouched.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            //创建 LinearLayoutManager 的实例
            LinearLayoutManager manager = new LinearLayoutManager(this){
                @Override
                public boolean canScrollVertically() {
                    return false; // 禁用垂直滚动
                }
            };
            //给RecyclerView设置 LayoutManager
            recyclerView.setLayoutManager(manager);
            //让RecyclerView不能滚动
            recyclerView.setNestedScrollingEnabled(false);
            // With a fixed size set, adapter content changes do not make the RecyclerView
            // re-measure itself, and turning focus off keeps it from taking focus from the search
            // box.
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
        }
    }
}
