/*
 * Shows a paged list of follow/fan entries for the account whose khbh arrives in the launching
 * Intent, fetched 15 at a time and kept in MediaList. getFollow parses each page into
 * NewFollowPojo objects appended to MediaList, then setAnalysis either shows the empty view or
 * builds the adapter once, with its scroll, item and follow listeners, and afterwards only
 * notifies it. Pull-to-refresh and the end-of-list scroll listener both drive getFollow through
 * the shared page counter. The follow button calls setFollow, which changes one row's type only
 * after the server confirms.
 */
package com.evberix.com.ui.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.NewFollowPojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.news.adapter.MyFollowAdapter;
import com.evberix.com.util.SoftKeyBoardListener;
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
 * 用户关注/粉丝 列表   展示页
 */
public class NewsFollowActivity extends BaseActvity implements View.OnClickListener {

    public SmartRefreshLayout srlControl;
    /**
     * Set when a pull-to-refresh starts. It blocks a second refresh and tells setAnalysis to close
     * the refresh animation and clear the flag once data is shown.
     */
    private boolean Refresh = false;
    private RecyclerView news_follow_list;
    public MyFollowAdapter myFollowAdapter;
    /**
     * The adapter is built over this same list instance, and getFollow appends to it in place, so
     * adapter updates read from the same object.
     */
    public List<NewFollowPojo> MediaList = new ArrayList<>(); //列表数据
    /**
     * 1-based page number sent with each request. The scroll listener increments it, a failed
     * load-more takes it back, refresh resets it to 1, and setAnalysis uses it to choose between
     * notifyAllData and notifyData.
     */
    public int page = 1;
    private ImageView image_back;
    public TextView select_null;
    /**
     * Account id taken from the Intent extra "khbh" and sent as the request filter. It is null
     * when the extra is absent.
     */
    public String khbh;
    public static String STORE = "STORE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_news_follow);
        MediaList.clear();
        khbh = getIntent().getStringExtra("khbh");

        initView();
        smartRefresh();
        mRecyclerSlideConflict(news_follow_list);

        addAction0("新增关注","","");

        // The first load always starts at page 1, so setAnalysis takes the full-update path.
        page = 1;
        getFollow();
    }

    /**
     *初始化控件
     */
    private void initView()
    {
        srlControl = (SmartRefreshLayout) findViewById(R.id.srl_control);
        news_follow_list = (RecyclerView) findViewById(R.id.news_follow_list);
        image_back = (ImageView) findViewById(R.id.image_back);
        select_null = (TextView) findViewById(R.id.select_null);

        initListener();
    }

    /**
     * 监听
     */
    public void initListener()
    {
        image_back.setOnClickListener(this);
    }

    /**
    *   展示数据
    */
    public void setAnalysis()
    {
        // Network callbacks can arrive while the screen is closing, and returning here keeps them
        // from touching its views.
        if (isFinishing())
        {
            return;
        }

        if (Refresh)
        {
            srlControl.finishRefresh();
            Refresh= false;
        }

        // An empty list hides the RecyclerView and shows the empty-result text instead of creating
        // an adapter.
        if (MediaList == null || MediaList.size() == 0)
        {
            news_follow_list.setVisibility(View.GONE);
            select_null.setVisibility(View.VISIBLE);
        }else{
            select_null.setVisibility(View.GONE);
            if (news_follow_list.getVisibility() == View.GONE)
            {
                news_follow_list.setVisibility(View.VISIBLE);
            }

            // The adapter and its listeners are created only on the first non-empty result. Later
            // calls just notify the existing adapter.
            if (myFollowAdapter == null)
            {
                myFollowAdapter = new MyFollowAdapter(this, MediaList, true);
                news_follow_list.setAdapter(myFollowAdapter);

                //创建布局管理
                RecyclerViewNoBugLinearLayoutManager layoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
                //布局展示方式：0横向  1竖向
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                //设置RecyclerView布局管理
                news_follow_list.setLayoutManager(layoutManager);

                news_follow_list.addOnScrollListener(new EndlessRecyclerOnScrollListener()
                {
                    @Override
                    public void onLoadMore() {
                        //加载更多，状态 3 表示已全部加载
                        if (myFollowAdapter.loadState == myFollowAdapter.LOADING_END) {
                            return;
                        }
                        //状态 1 表示加载中
                        myFollowAdapter.setLoadState(myFollowAdapter.LOADING);
                        // For example, after page 1 returns 15 rows and the user scrolls to the
                        // end, page becomes 2 and the new rows are appended to MediaList.
                        page++;
                        getFollow();
                    }
                });

                //点击列表 item
                myFollowAdapter.setOnItemClickListener(new MyFollowAdapter.OnItemClickListener()
                {
                    @Override
                    public void onClick(int pos) {
                        //携带参数打开 MainActivity
                        Intent webIntent = new Intent(NewsFollowActivity.this, MainActivity.class);
                        // Opens the detail page in MainActivity by passing a relative page path
                        // with this row's khbh as zbid.
                        webIntent.putExtra("jp_url","zb_info.html?zbid=" + MediaList.get(pos).getKhbh());
                        startActivity(webIntent);
                    }
                });

                //点击关注/取消关注
                myFollowAdapter.setOnFollowClickListener(new MyFollowAdapter.OnFollowClickListener()
                {
                    @Override
                    public void onClick(int pos) {
                        // setFollow receives the type sent to the server and the type the row
                        // takes on success. A row of type "3" sends 0 and becomes "1", and a row
                        // of type "1" sends 1 and becomes "3". Any other type is ignored.
                        if (TextUtils.equals(MediaList.get(pos).getType(), "3"))    //相互关注 ———— 取消关注
                        {
                            setFollow(pos, 0, 1);
                        }else if (TextUtils.equals(MediaList.get(pos).getType(), "1"))  //单方关注 ———— 关注
                        {
                            setFollow(pos, 1, 3);
                        }
                    }
                });

            }else{
                //刷新 adapter
                if (page == 1)
                {
                    myFollowAdapter.notifyAllData(MediaList);

                }else{
                    myFollowAdapter.notifyData(MediaList);
                }
            }
        }

    }
    /**
     * 下拉刷新的各种操作
     */
    public void smartRefresh()
    {
        srlControl.setOnRefreshListener(refreshLayout ->
        {
            if (!Refresh)
            {
                Refresh = true;
                // After 100 ms the page is reset and MediaList is cleared before the request, so
                // the response replaces the old rows instead of adding to them.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        MediaList.clear();
                        getFollow();
                    }
                }, 100);
            }
        });

        //关闭上拉加载
        srlControl.setEnableLoadMore(false);
    }

    /**
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        页面之间传递的值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.image_back:
                // The back button closes the screen with result code 0.
                finish();
                setResult(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the adapter reference and the rows when the screen is destroyed.
        myFollowAdapter = null;
        MediaList.clear();
        super.onDestroy();
    }


    /**
     *请求数据 **
     */
    final void getFollow()
    {
        loadingDialog.seTextShow("正在加载...", "NewsUserList");
        Map<String, String> parm = new HashMap<>();

        parm.put("khbh", khbh);
        // Fixed page size of 15, paired with the page number below.
        parm.put("page_size", "15");
        parm.put("page", page+"");
        parm.put("token", MyApplication.token);

        new TaskCon("", "https://api.example/myzx/user/getNewFansList", parm, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    // Rows are used only when the outer status is 20000 and the inner code is
                    // "200". An inner failure shows the server's result text, and an outer failure
                    // shows a generic message.
                    if (status == 20000) {
                        JSONObject data = object.getJSONObject("data");
                        if (TextUtils.equals(data.getString("code"), "200")) {

                            JSONArray result_array = data.getJSONArray("result");

                            // An empty page marks the list as fully loaded so onLoadMore stops
                            // requesting. This applies only once the adapter exists, so an empty
                            // first page simply leads to the empty view.
                            if (result_array.length() == 0 && myFollowAdapter != null) {
                                myFollowAdapter.setLoadState(myFollowAdapter.LOADING_END);
                            }

                            Gson gson = new Gson();
                            for (int i = 0; i < result_array.length(); i++) {
                                NewFollowPojo newFollowPojo = gson.fromJson(result_array.getJSONObject(i).toString(),NewFollowPojo.class);
                                MediaList.add(newFollowPojo);
                            }
                        } else {
                            showToast(data.getString("result"));
                        }

                    } else {
                        showToast("请求失败");
                    }
                    // Runs after both the success and the error-toast branches, so the view is
                    // redrawn even when nothing was added.
                    loadingDialog.dismiss();
                    setAnalysis();

                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDialog.dismiss();
                    setAnalysis();
                }
            }

            @Override
            public void fail(String errorMessage) {
                loadingDialog.dismiss();
                showToast("请求失败");
                // A failed load-more asks for the same page again at the next scroll to the end.
                if (page > 1) page--;
                setAnalysis();
            }
        }).execute();
    }

    /**
     *关注/取消关注 **
     */
    private void setFollow(int position, int type, int status_type)
    {
        loadingDialog.seTextShow("正在加载...", "NewsUserList");
        Map<String, String> parm = new HashMap<>();
        // The row's khbh identifies the account to follow or unfollow, and type carries the
        // requested action.
        parm.put("khbh", MediaList.get(position).getKhbh());
        parm.put("token", MyApplication.token);
        parm.put("type", type+"");

        new TaskCon("", "https://api.example/myzx/user/watch", parm, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    // A reply arriving after the user left finds the adapter and rows dropped by
                    // onDestroy, so it is ignored.
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject object = new JSONObject(result);
                    int status = object.getInt("status");
                    if (status == 20000) {
                        JSONObject data = object.getJSONObject("data");
                        if (TextUtils.equals(data.getString("code"), "200")) {
                            // The row's type changes only after the server confirms, so a rejected
                            // request leaves the button state unchanged.
                            MediaList.get(position).setType(status_type +"");
                            myFollowAdapter.notifyItemChanged(position);
                            showToast(data.getString("result"));

                        } else {
                            showToast(data.getString("result"));
                        }

                    } else {
                        showToast("请求失败");
                    }
                    loadingDialog.dismiss();
                    setAnalysis();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String errorMessage) {
                loadingDialog.dismiss();
                showToast("请求失败");
            }
        }).execute();
    }

    /**
    *处理RecyclerView与外层滑动控件的滑动冲突
     */
    public void mRecyclerSlideConflict(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // 创建LinearLayoutManager对象
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this) {
                @Override
                //禁止RecyclerView自身竖向滑动，避免与外层的滑动冲突
                public boolean canScrollVertically() {
                    return false;
                }
            };
            // 设置RecyclerView的LayoutManager
            recyclerView.setLayoutManager(mLayoutManager);
            // Nested scrolling is turned off and focus is removed so the outer container handles
            // scrolling and is not scrolled to the list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
        }
    }

    /**
     * 软键盘监听
     */
    private void onKeyBoardListener()
    {
        // Registers a listener that only logs the soft keyboard's height when it is shown or
        // hidden.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("软键盘", "键盘显示 高度" + height);
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("软键盘", "键盘隐藏 高度" + height);
            }
        });
    }


}
