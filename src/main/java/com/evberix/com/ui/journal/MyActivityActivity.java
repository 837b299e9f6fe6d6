/*
 * Lets the user pick a related activity and a topic for a journal entry, and returns both to the
 * caller. onCreate reads the preselected ids from the launching intent, then loads the activity
 * list and the topic list from two server endpoints. Each callback fills MediaList or ToPicList
 * and hands off to setAnalysis or setToPic, which show, hide or refresh the matching RecyclerView.
 * Six category buttons set titleType, which filters the topic request and decides whether the
 * activity section is shown and reloaded. Search, clear, pull-to-refresh and the category buttons
 * all re-run these loads, and the confirm button returns the checked activity and the topic id
 * with RESULT_OK.
 */
package com.evberix.com.ui.journal;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.R;
import com.evberix.com.pojo.JournalActivityPojo;
import com.evberix.com.pojo.TopicPojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.adapter.MyJournalActivityAdapter;
import com.evberix.com.ui.adapter.MyJournalToPicAdapter;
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
 * 日志相关活动和话题界面
 */

public class MyActivityActivity extends BaseActvity implements View.OnClickListener {

    /**
     * Tag passed with each topic request to addAction0.
     */
    public static  final String ACTIVITY_NAME = "日志关联活动页面";

    public SmartRefreshLayout srlControl;
    private TextView choicel_title,
                     activity_determine;
    public TextView cancel_et,
                    topic_re_men,
                    topic_hu_fu,
                    topic_fang_liao,
                    topic_jian_kang,
                    topic_yi_mei,
                    topic_qi_ta;

    /**
     * True while a pull-to-refresh is pending. smartRefresh sets it, and whichever of setAnalysis
     * or setToPic runs first clears it and ends the refresh animation.
     */
    private boolean Refresh = false;

    private RecyclerView choicel_recycler,
                         topic_recycler;
    private ImageView back_choicel;


    private EditText jurnla_activity_et;


    public MyJournalActivityAdapter JournalActivityListAdapter;

    /**
     * Activity rows. getActivity and getActivityKeyword only append to it, so every caller empties
     * it first, directly or through clearActivities; otherwise rows would repeat.
     */
    public List<JournalActivityPojo> MediaList = new ArrayList<>();

    public MyJournalToPicAdapter JournalToPicListAdapter;

    /**
     * Topic rows. getToPic empties it itself at the start of each request.
     */
    public List<TopicPojo> ToPicList = new ArrayList<>();

    public  LinearLayout choicel_activity_ll,// 活动标题
                         choicel_topic_ll; // 话题标题

    /**
     * Result extra keys: ACTIVITY carries the checked activity row, and TOPIC carries the topic
     * id.
     */
    public static String ACTIVITY="activity";
    public static String TOPIC="toPic";

    /**
     * topic_id arrives as a launch extra and is overwritten by the topic adapter's selection on
     * each click. It is sent as checked_ids to the topic endpoint and returned under TOPIC.
     * checked_id arrives as a launch extra and is sent only to the activity endpoint.
     */
    public String topic_id,
                 checked_id;

    /**
     * Nothing in this class changes page, so setAnalysis and setToPic always take the
     * notifyAllData full-replace branch here.
     */
    public int page=1;

    /**
     * 0 shows activities and topics with no type filter. The values 1 to 5 are set by the other
     * five buttons and sent as the topic type.
     */
    public int titleType = 0;   //五个分类的id，默认为0，不做处理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_activity_image);

        // The list starts empty because getActivity appends.
        MediaList.clear();

        checked_id = getIntent().getStringExtra("checked_id");
        topic_id = getIntent().getStringExtra("topic_id");

        // Views must be bound before smartRefresh and the loads, since the refresh listener and
        // the response callbacks use them.
        initView();
        smartRefresh();
        getActivity(); // 获取日志活动列表
        getToPic(""); // 获取话题列表
        // Stops the topic list from scrolling itself. When setToPic first creates the topic
        // adapter, it sets its own layout manager and replaces this one.
        mRecyclerSlideConflict(topic_recycler);
    }

    private void initView(){

        srlControl  =  findViewById(R.id.srl_control);

        choicel_title = findViewById(R.id.choicel_title);

        choicel_recycler  = findViewById(R.id.choicel_recycler);

        topic_recycler = findViewById(R.id.topic_recycler);

        jurnla_activity_et =  findViewById(R.id.jurnla_activity_et);

        back_choicel = findViewById(R.id.back_choicel);

        activity_determine = findViewById(R.id.activity_determine);

        choicel_activity_ll = findViewById(R.id.choicel_activity_ll);
        choicel_topic_ll = findViewById(R.id.choicel_topic_ll);

        cancel_et = findViewById(R.id.cancel_et);

        topic_re_men = findViewById(R.id.topic_re_men);
        topic_hu_fu = findViewById(R.id.topic_hu_fu);
        topic_fang_liao = findViewById(R.id.topic_fang_liao);
        topic_jian_kang = findViewById(R.id.topic_jian_kang);
        topic_yi_mei = findViewById(R.id.topic_yi_mei);
        topic_qi_ta= findViewById(R.id.topic_qi_ta);

        initListener();
    }

    public void initListener(){

        jurnla_activity_et.clearFocus();

        back_choicel.setOnClickListener(this);

        activity_determine.setOnClickListener(this);

        topic_re_men.setOnClickListener(this);
        topic_hu_fu.setOnClickListener(this);
        topic_fang_liao.setOnClickListener(this);
        topic_jian_kang.setOnClickListener(this);
        topic_yi_mei.setOnClickListener(this);
        topic_qi_ta.setOnClickListener(this);

        cancel_et.setOnClickListener(this);

        jurnla_activity_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action runs a search. The listener returns true for
                // every action, so no action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Log.d("111","检测到回车键");
                    hideFromWind(jurnla_activity_et);
                    //获取输入框中的内容
                    if(!TextUtils.isEmpty(jurnla_activity_et.getText().toString())){

                        // The checked positions index into lists that are about to be replaced, so
                        // both are reset to -1, meaning nothing is checked.
                        if (JournalActivityListAdapter != null){
                            JournalActivityListAdapter.Select_Position = -1;
                        }
                        if (JournalToPicListAdapter!=null){
                            JournalToPicListAdapter.Select_Position=-1;
                        }

                        MediaList.clear();

                        if (TextUtils.isEmpty(jurnla_activity_et.getText().toString())){
                            getActivity();
                            getToPic("");
                        }else {
                            // A search reloads topics with the text and activities by name,
                            // whatever titleType is. setAnalysis does not check titleType, so
                            // matching activities can reappear while another category is selected.
                            getToPic(jurnla_activity_et.getText().toString());
                            getActivityKeyword();
                        }
                    }
                }
                return true;
            }
        });

    }

    public void setAnalysis(){

        if(Refresh){
            srlControl.finishRefresh();
            Refresh=false;
        }

        // An empty result, including one after a failed request, hides the activity header and
        // list.
        if (MediaList != null && MediaList.size()!=0){
            if(choicel_recycler.getVisibility()== View.GONE){
                choicel_recycler.setVisibility(View.VISIBLE);
                choicel_activity_ll.setVisibility(View.VISIBLE);
            }

            // The adapter and its layout manager are created once, on the first non-empty result.
            // Later results go through the adapter's notify methods with the same MediaList
            // instance.
            if(JournalActivityListAdapter==null){
                JournalActivityListAdapter = new MyJournalActivityAdapter(this,MediaList,false);
                choicel_recycler.setAdapter(JournalActivityListAdapter);
                RecyclerViewNoBugLinearLayoutManager manager=new RecyclerViewNoBugLinearLayoutManager(this);
                manager.setOrientation(RecyclerView.VERTICAL);
                choicel_recycler.setLayoutManager(manager);
            }else {
                if(page==1){
                    JournalActivityListAdapter.notifyAllData(MediaList);
                }else {
                    JournalActivityListAdapter.notifyData(MediaList);
                }
            }
        }else {
            choicel_recycler.setVisibility(View.GONE);
            choicel_activity_ll.setVisibility(View.GONE);
        }
    }

    /**
     * This mirrors setAnalysis for topics. It runs on every completed topic response, including a
     * non-success status and a failed request, but not when the JSON fails to parse.
     */
    public void setToPic(){

        if(Refresh){
            srlControl.finishRefresh();
            Refresh=false;
        }

        if (ToPicList != null && ToPicList.size()!=0){
            if(topic_recycler.getVisibility()== View.GONE){
                topic_recycler.setVisibility(View.VISIBLE);
            }

            // Shows the topic header again even if closeTitleBg hid it for a non-hot category.
            if (choicel_topic_ll.getVisibility()== View.GONE){
                choicel_topic_ll.setVisibility(View.VISIBLE);
            }

            if(JournalToPicListAdapter==null){
                JournalToPicListAdapter = new MyJournalToPicAdapter(this,ToPicList,false);
                topic_recycler.setAdapter(JournalToPicListAdapter);
                RecyclerViewNoBugLinearLayoutManager manager=new RecyclerViewNoBugLinearLayoutManager(this);
                manager.setOrientation(RecyclerView.VERTICAL);
                topic_recycler.setLayoutManager(manager);
            }else {
                if(page==1){
                    JournalToPicListAdapter.notifyAllData(ToPicList);
                }else {
                    JournalToPicListAdapter.notifyData(ToPicList);
                }
            }
        }else {
            topic_recycler.setVisibility(View.GONE);
            choicel_topic_ll.setVisibility(View.GONE);
        }
    }

    /** Empties the activity list before a reload; the checked index pointed into it. A row that arrives checked sets it again. */
    private void clearActivities() {
        MediaList.clear();
        if (JournalActivityListAdapter != null){
            JournalActivityListAdapter.Select_Position = -1;
        }
    }

    public void smartRefresh() {
        srlControl.setOnRefreshListener(refreshlayout -> {
            // Pulls that arrive while a refresh is pending are ignored until setAnalysis or
            // setToPic clears the flag.
            if(!Refresh){
                Refresh = true;
                // The reload runs 100 ms after the pull, posted through a Handler on this thread's
                // looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Activities reload only in the hot category. Topics always reload with an
                        // empty keyword, although the text in the search box is left in place.
                        if (titleType == 0){
                            clearActivities();
                            getActivity(); // 获取日志活动列表
                        }

                        getToPic("");
                    }
                }, 100);
            }
        });
        srlControl.setEnableLoadMore(false); //关闭上拉加载
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


    }

    @Override
    public void onClick(View view) {

        // Read before the switch so the category buttons filter topics by the current search text.
        String key = jurnla_activity_et.getText().toString();

        // Copied on every click, so any reload below sends the current topic choice as
        // checked_ids, and the confirm button returns it.
        if (JournalToPicListAdapter!=null && JournalToPicListAdapter.getSelect_TopicPojo() != null ){
            topic_id = JournalToPicListAdapter.getSelect_TopicPojo().getId();
        }

        switch (view.getId()){

            case R.id.back_choicel:

                finish();

                setResult(Activity.RESULT_CANCELED);

                break;
            case R.id.activity_determine:

                // The activity extra is added only when a row is checked. topic_id is added either
                // way, and it is null when no extra was given and nothing was selected.
                Intent intent = new Intent();
                // 返回选中的日志关联活动
                if (JournalActivityListAdapter!=null && JournalActivityListAdapter.getSelect_Position() != -1){
                    intent.putExtra(ACTIVITY, MediaList.get(JournalActivityListAdapter.getSelect_Position()));
                }

                // 返回选中的话题
               intent.putExtra(TOPIC, topic_id);

               setResult(Activity.RESULT_OK,intent);

                finish();

                break;

            case R.id.cancel_et:
                if(jurnla_activity_et!=null){
                    jurnla_activity_et.setText("");
                }

                // Clearing the text reloads without a keyword. Activities reload only in the hot
                // category, after clearActivities has emptied the list.
                if (titleType == 0){
                    clearActivities();
                    getActivity();      // 重新获取数据
                    getToPic("");
                }else {
                    getToPic("");
                }

                break;

            case R.id.topic_re_men: // 热门

                // closeTitleBg reads titleType, so titleType must be set first, and the chosen
                // button is highlighted after the reset. Only this category reloads activities,
                // with no name filter, while topics use the search text.
                titleType = 0;
                closeTitleBg();
                topic_re_men.setTextColor(getResources().getColor(R.color.topic_select));
                clearActivities();
                getActivity(); // 获取日志活动列表
                getToPic(key);

                break;

            case R.id.topic_hu_fu:

                // The other categories reload only topics, filtered by this type and the search
                // text.
                titleType = 1;
                closeTitleBg();
                topic_hu_fu.setTextColor(getResources().getColor(R.color.topic_select));
                getToPic(key);

                break;

            case R.id.topic_fang_liao:

                titleType = 2;
                closeTitleBg();
                topic_fang_liao.setTextColor(getResources().getColor(R.color.topic_select));
                getToPic(key);

                break;

            case R.id.topic_jian_kang:

                titleType = 3;
                closeTitleBg();
                topic_jian_kang.setTextColor(getResources().getColor(R.color.topic_select));
                getToPic(key);

                break;

            case R.id.topic_yi_mei:

                titleType = 4;
                closeTitleBg();
                topic_yi_mei.setTextColor(getResources().getColor(R.color.topic_select));
                getToPic(key);

                break;

            case R.id.topic_qi_ta:

                titleType = 5;
                closeTitleBg();
                topic_qi_ta.setTextColor(getResources().getColor(R.color.topic_select));
                getToPic(key);

                break;
        }
    }

    /**
     * Resets every category label to the unselected colour; each caller highlights its own button
     * afterwards. It then shows or hides the activity section and swaps the search hint and page
     * title according to titleType.
     */
    public void closeTitleBg(){
        topic_re_men.setTextColor(getResources().getColor(R.color.black2));
        topic_hu_fu.setTextColor(getResources().getColor(R.color.black2));
        topic_fang_liao.setTextColor(getResources().getColor(R.color.black2));
        topic_jian_kang.setTextColor(getResources().getColor(R.color.black2));
        topic_yi_mei.setTextColor(getResources().getColor(R.color.black2));
        topic_qi_ta.setTextColor(getResources().getColor(R.color.black2));

        if (titleType == 0){
            choicel_activity_ll.setVisibility(View.VISIBLE);
            choicel_topic_ll.setVisibility(View.VISIBLE);
            choicel_recycler.setVisibility(View.VISIBLE);
            jurnla_activity_et.setHint(R.string.mian_ativity_search);
            choicel_title.setText(R.string.journal_activity_title);

        }else {
            // The topic header is hidden here, but setToPic shows it again once the new topic list
            // is non-empty.
            choicel_activity_ll.setVisibility(View.GONE);
            choicel_topic_ll.setVisibility(View.GONE);
            choicel_recycler.setVisibility(View.GONE);
            jurnla_activity_et.setHint(R.string.mian_topic_search);
            choicel_title.setText(R.string.journal_topic_title);
        }
    }

    @Override
    protected void onDestroy() {

        JournalActivityListAdapter = null;
        MediaList.clear();
        ToPicList.clear();
        super.onDestroy();
    }

    /**
     * One Gson instance is shared by all three response parsers.
     */
    public Gson gson  = new Gson();

    final void getToPic(String key){

        // Emptied up front so each request replaces the topics rather than extending them. The
        // adapter sees the change only when setToPic runs.
        ToPicList.clear();

        Map<String, String> map = new HashMap<>();
        // Always asks for the first page of 20 topics. The type key is left out in the hot
        // category, so that request has no type filter.
        map.put("checked_ids", topic_id);
        map.put("topic", key);
        map.put("page", 1+"");
        map.put("page_size",20+"");

        if (titleType != 0){
            map.put("type",titleType+"");
        }

        TaskCon task = new TaskCon("", "https://cms.service.example/topic/getTopicList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String message) {

                try {

                    // Passes the page name, endpoint and parameters to addAction0 before the body
                    // is parsed.
                    addAction0(ACTIVITY_NAME, "https://cms.service.example/topic/getTopicList",map);

                    JSONObject jsonObject = new JSONObject(message);
                    // Success needs status 20000 and data.code equal to the text "200". Each
                    // element of data.result is then mapped with Gson to a TopicPojo. Otherwise
                    // data.result is shown as the message, or a generic toast appears for any
                    // other status.
                    if (jsonObject.getInt("status") == 20000) {
                        JSONObject object_code = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(object_code.getString("code"),"200") ){

                            JSONArray jsonArray = object_code.getJSONArray("result");
                            for (int i=0;i<jsonArray.length();i++){
                                TopicPojo form = gson.fromJson(jsonArray.getJSONObject(i).toString(), TopicPojo.class);
                                ToPicList.add(form);
                            }
                        }else {
                            showToast(object_code.getString("result"));
                        }
                    }else {
                        showToast("请求失败");
                    }
                    // After a server-side error ToPicList is still empty here, so setToPic hides
                    // the topic section.
                    setToPic();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String message) {
                showToast("请求失败");
                setToPic();
            }
        });
        task.execute();
    }


    final void getActivity(){

        Map<String, String> map = new HashMap<>();
        // An empty name asks for the unfiltered list. Rows are appended, so callers empty
        // MediaList first.
        map.put("checked_id", checked_id);
        map.put("name", "");

        TaskCon task = new TaskCon("", "https://cms.service.example/publish/getAllPopActSimpleList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String message) {

                try {

               JSONObject jsonObject = new JSONObject(message);
                    // Same reply shape as getToPic, with each result element parsed into a
                    // JournalActivityPojo row.
                    if (jsonObject.getInt("status") == 20000) {
                        JSONObject object_code = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(object_code.getString("code"),"200") ){

                            JSONArray jsonArray = object_code.getJSONArray("result");
                            for (int i=0;i<jsonArray.length();i++){
                                JournalActivityPojo form = gson.fromJson(jsonArray.getJSONObject(i).toString(), JournalActivityPojo.class);
                                MediaList.add(form);
                            }
                        }else {
                            showToast(object_code.getString("result"));
                        }
                    }else {
                        showToast("请求失败");
                    }

                    // Also runs after an error reply and from fail, so the section is hidden when
                    // nothing was added.
                    setAnalysis();  // 确定数据是否为空，刷新列表

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String message) {
                showToast("请求失败");
                setAnalysis();
            }
        });
        task.execute();
    }

    private   void getActivityKeyword(){

        Map<String, String> map = new HashMap<>();
        map.put("checked_id", checked_id);
        // Same endpoint as getActivity, with the search text as the name filter. The caller has
        // already emptied MediaList.
        map.put("name", jurnla_activity_et.getText().toString());

        TaskCon task = new TaskCon("", "https://cms.service.example/publish/getAllPopActSimpleList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String message) {

                try {

                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.getInt("status") == 20000) {
                        JSONObject object_code = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(object_code.getString("code"),"200") ){

                            JSONArray jsonArray = object_code.getJSONArray("result");
                            for (int i=0;i<jsonArray.length();i++){
                                JournalActivityPojo form = gson.fromJson(jsonArray.getJSONObject(i).toString(), JournalActivityPojo.class);
                                MediaList.add(form);
                            }
                        }else {
                            // Unlike getActivity, an error code here shows a fixed message instead
                            // of data.result.
                            showToast( "请求失败!");
                        }
                    }else {
                        showToast("请求失败");
                    }

                    setAnalysis();  // 确定数据是否为空，刷新列表

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String message) {
                showToast("请求失败");
                setAnalysis();
            }
        });
        task.execute();
    }

    public void mRecyclerSlideConflict(View view) {
        // Arguments that are not a RecyclerView are left unchanged.
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            // With canScrollVertically returning false and nested scrolling turned off, vertical
            // drags are left to the enclosing layout rather than moving this list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {  //rv禁止滚动
                    return false;
                }
            };
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            // Adapter updates do not change the list's size, and the list itself cannot take
            // focus.
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
        }
    }
}
