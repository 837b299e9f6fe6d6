/*
 * Shows the message home screen: three counters at the top and a list of conversations, both
 * filled from the IM service rather than by direct HTTP calls. onCreate binds IMService with the
 * khbh and SERVICE_KEY. Once it connects, MyServiceConn registers this activity as the callback
 * and asks for the main data. The service replies through getPersonJSON, which rebuilds MediaList
 * and hands it to setAnalysis to render. Live messages arrive through getPerson, which moves or
 * inserts rows in the same MediaList. Tapping a top tile opens its screen and sends a read marker
 * back through the service.
 */
package com.evberix.com.ui.news;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.im.WsMessage;
import com.evberix.com.pojo.MewCommetUserPojo;
import com.evberix.com.pojo.NewMainUserPojo;
import com.evberix.com.pojo.NewsMessage;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.news.adapter.NewsMainUserAdapter;
import com.evberix.com.ui.news.im.ChatIMActivity;
import com.evberix.com.ui.news.im.IMService;
import com.evberix.com.view.BadgeView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsMainActivity extends BaseActvity implements View.OnClickListener, IMService.Callback{
    /**
     * Created lazily in setAnalysis on the first non-empty list and given the same MediaList
     * instance, so in-place edits in getPerson show after notifyDataSetChanged.
     */
    NewsMainUserAdapter adapter;
    private ImageView image_back,collection_zan_img,follow_img,comment_img,news_contacts;
    private LinearLayout collection_zan_ll,follow_ll,comment_ll;
    private RecyclerView news_main_recyc;
    /**
     * tx and mx are sent as the head image and user name of every read-marker message built in
     * getWsReadMessage.
     */
    public String tx="https://api.app.example/public/default_head.png";
    public String mx="未知";
    private String khbh;
    public Gson gson = new Gson();
    public SmartRefreshLayout srlControl;
    /**
     * True while a pull-to-refresh request is pending; it stops repeated pulls from issuing extra
     * getMainData calls and is cleared in setAnalysis, which a reply calls even when it lacks a key.
     */
    private boolean Refresh = false;
    /**
     * Used both as an extra in the bind intent and as the key under which this activity registers
     * itself with the service.
     */
    public static final String SERVICE_KEY="NewsMainActivity";
    /**
     * Reset to 1 on refresh; setAnalysis calls notifyAllData and scrolls to the top when it is 1,
     * and notifyData otherwise.
     */
    public int page=1;
    public MewCommetUserPojo userPojo;
    /**
     * Holds the result of bindService and is cleared on disconnect, so onDestroy unbinds only when
     * a binding exists.
     */
    public boolean IsBind=false;
    private MyServiceConn conn;
    IMService service;
    /**
     * Conversation rows in display order, index 0 at the top; getPersonJSON replaces its contents,
     * getPerson reorders it, and the item click listener reads it by position.
     */
    public List<NewMainUserPojo> MediaList = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_main);

        initView();
        // An empty or missing extra falls back to the global MyApplication.khbh; a non-empty one
        // overwrites the global so later screens see the same value.
        khbh = getIntent().getStringExtra("khbh");
        if(TextUtils.isEmpty(khbh)){
            khbh = MyApplication.khbh;
        }else{
            MyApplication.khbh = khbh;
        }
        addAction0("消息首页", "", "");
        conn = new MyServiceConn();
        // 搭建Activity与Service的通信
        Intent bindIntent = new Intent(this, IMService.class);
        bindIntent.putExtra("khbh",khbh);
        bindIntent.putExtra("SERVICE_KEY",SERVICE_KEY);
        // BIND_AUTO_CREATE starts the service if needed; no data is requested here, because
        // loading begins only in onServiceConnected.
        IsBind = bindService(bindIntent, conn, Context.BIND_AUTO_CREATE);
        mRecyclerSlideConflict(news_main_recyc);
        smartRefresh();
    }

    public void initView() {
        srlControl = findViewById(R.id.srl_control);
        collection_zan_img = findViewById(R.id.collection_zan_img);
        follow_img = findViewById(R.id.follow_img);
        comment_img = findViewById(R.id.comment_img);
        news_main_recyc = findViewById(R.id.news_main_recyc);
        collection_zan_ll=findViewById(R.id.collection_zan_ll);
        follow_ll=findViewById(R.id.follow_ll);
        comment_ll=findViewById(R.id.comment_ll);
        image_back=findViewById(R.id.image_back);
        news_contacts=findViewById(R.id.news_contacts);
        collection_zan_ll.setOnClickListener(this);
        follow_ll.setOnClickListener(this);
        comment_ll.setOnClickListener(this);
        image_back.setOnClickListener(this);
        news_contacts.setOnClickListener(this);
    }

    public void smartRefresh() {
        // A pull runs only when no refresh is pending; after 100 ms it resets page and asks the
        // service again, and the reply ends the spinner through setAnalysis.
        srlControl.setOnRefreshListener(refreshLayout -> {//监听刷新
            if (!Refresh) {
                Refresh = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        service.getMainData();
                    }
                }, 100);
            }
        });

        // Only pull-down refresh is offered; the main list is never paged.
        srlControl.setEnableLoadMore(false);//禁止加载更多
    }

    @Override
    public void getPerson(NewsMessage entity) {
        // The body runs on the UI thread because it edits MediaList and the adapter; once the
        // activity is finishing, incoming messages are dropped.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // A user message updates the row whose khbh matches the sender; if none matches,
                // the loop ends and a new row is created below.
                if(TextUtils.equals(entity.getMsg_type(),"user_msg")){
                    for(int i=0;i<MediaList.size();i++){
                        if(TextUtils.equals(MediaList.get(i).getKhbh(),entity.getUser().getKhbh())){
                            // Adjacent swaps bubble the row to the top while keeping the others in
                            // order, e.g. i = 3 swaps 3↔2, 2↔1, 1↔0, so rows 0..2 shift down by
                            // one.
                            for (int j = i; j >0 ; j--) {
                                Collections.swap(MediaList,j,j-1);
                            }
                            MediaList.get(0).setLast_msg(entity.getMsg().getImContent());
                            MediaList.get(0).setMsg_num(MediaList.get(0).getMsg_num()+1);
                            setAnalysis();
                            return;
                        }
                    }
                }else if(TextUtils.equals(entity.getMsg_type(),"service_msg")){
                    for(int i=0;i<MediaList.size();i++){
                        // Service messages share a single row, matched by type rather than by
                        // sender, so every service message lands on the first service_msg row.
                        if(TextUtils.equals(MediaList.get(i).getMsg_type(),"service_msg")){
                            MediaList.get(i).setLast_msg(entity.getMsg().getImContent());
                            MediaList.get(i).setMsg_num(MediaList.get(i).getMsg_num() + 1);
                            for (int j = i; j >0 ; j--) {
                                Collections.swap(MediaList,j,j-1);
                            }
                            setAnalysis();
                            if(MediaList.size()>0){
                                news_main_recyc.scrollToPosition(0);
                            }
                            return;
                        }
                    }
                }
                // Reached when no existing row matched, or for any other msg_type, so such
                // messages always get a fresh row inserted at the top.
                NewMainUserPojo newPerson = new NewMainUserPojo();
                newPerson.setKhmc(entity.getUser().getKhmc());
                newPerson.setKhtx(entity.getUser().getKhtx());
                newPerson.setKhbh(entity.getUser().getKhbh());
                newPerson.setMsg_num(1);
                newPerson.setLast_msg(entity.getMsg().getImContent());
                newPerson.setMsg_type(entity.getMsg_type());
                newPerson.setTime(entity.getMsg().getTime());
                MediaList.add(0, newPerson);
                setAnalysis();
                if(MediaList.size()>0){
                    news_main_recyc.scrollToPosition(0);
                }
            }
        });
    }

    @Override
    public void getPersonJSON(String json) {
        // Called with the full main-data JSON: "user" holds the account's own profile, "data.top"
        // holds the three counters and "data.user" holds the conversation rows; a missing key
        // throws JSONException, which is logged, and the list is shown as it stands.
        if (isFinishing()) {
            return;
        }
        loadingDialog.dismiss("NewMainActivity");
        try {
            if (isFinishing()) {
                return;
            }
            JSONObject jsonObject = new JSONObject(json);
            /*--------------------------------
             * 发送人个人信息
             * */
            userPojo = gson.fromJson(jsonObject.getJSONObject("user").toString(), MewCommetUserPojo.class);
            JSONObject object = jsonObject.getJSONObject("data");

            /*--------------------------------
            * 顶部数字标识
            * */
            setTopBadge(object.getJSONObject("top"));
            /*--------------------------------
             * 与发送人交流的人
             * */
            MediaList.clear();
            JSONArray array = object.getJSONArray("user");
            for (int i = 0; i < array.length(); i++) {
                NewMainUserPojo pojo = gson.fromJson(array.getJSONObject(i).toString(), NewMainUserPojo.class);
                MediaList.add(pojo);
            }
            // setAnalysis both dismisses the loading dialog and ends a pending pull-to-refresh.
            setAnalysis();
        } catch (JSONException e) {
            e.printStackTrace();
            setAnalysis();
        }
    }

    public void setAnalysis(){
        if (isFinishing()) {
            return;
        }
        loadingDialog.dismiss("NewMainActivity");
        if (Refresh) {
            srlControl.finishRefresh();
            Refresh = false;
        }
        // An empty list hides the RecyclerView entirely; it is shown again on the next non-empty
        // result.
        if (MediaList == null || MediaList.size() == 0) {
            news_main_recyc.setVisibility(View.GONE);
        } else {
            if (news_main_recyc.getVisibility() == View.GONE) {
                news_main_recyc.setVisibility(View.VISIBLE);
            }
            // First non-empty result: the adapter, a vertical layout manager and the click
            // listener are created once; later results only notify the existing adapter.
            if (adapter == null) {
                adapter = new NewsMainUserAdapter(this,  MediaList, false);
                news_main_recyc.setAdapter(adapter);
                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                news_main_recyc.setLayoutManager(manager);
                adapter.setOnItemClickListener(new NewsMainUserAdapter.OnItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Dispatches on the row's msg_type: system_notice opens system messages,
                        // user_msg opens a chat with that row's khmc and khbh, service_msg opens
                        // the service list; any other type does nothing.
                        if(TextUtils.equals(MediaList.get(position).getMsg_type(),"system_notice")){
                            Intent intent = new Intent(NewsMainActivity.this,NewsSystemMessageActivity.class);
                            intent.putExtra("khbh",khbh);
                            startActivity(intent);
                        }else if(TextUtils.equals(MediaList.get(position).getMsg_type(),"user_msg")){
                            Intent intent = new Intent(NewsMainActivity.this,ChatIMActivity.class);
                            intent.putExtra("khbh",khbh);
                            intent.putExtra("tokhmc",MediaList.get(position).getKhmc());
                            intent.putExtra("ReceiveKhbh",MediaList.get(position).getKhbh());
                            startActivity(intent);
                        }else if(TextUtils.equals(MediaList.get(position).getMsg_type(),"service_msg")){
                            Intent intent = new Intent(NewsMainActivity.this, NewsServiceListActivity.class);
                            intent.putExtra("khbh",khbh);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                if (page == 1) {
                    adapter.notifyAllData( MediaList);
                    if(MediaList.size()>0){
                        news_main_recyc.scrollToPosition(0);
                    }
                } else {
                    adapter.notifyData( MediaList);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Back is handled first so it works before the first data arrives.
        if(v.getId() == R.id.image_back){
            finish();
            return;
        }
        // The other tiles need the profile from getPersonJSON, so taps before the first reply are
        // ignored.
        if (userPojo == null) {
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.collection_zan_ll:
                //收藏
                intent = new Intent(NewsMainActivity.this,NewsCollectionActivity.class);
                intent.putExtra("khbh",khbh);
                if(userPojo != null){
                    intent.putExtra("khzh",userPojo.getKhzh());
                }
                startActivity(intent);
                // After opening the screen, the tile's code ("1" here, "2" for follow, "3" for
                // comment) is sent as a read marker through the service.
                getWsReadMessage("1");
                break;
            case R.id.follow_ll:
                //关注
                intent = new Intent(NewsMainActivity.this,NewsFollowActivity.class);
                intent.putExtra("khbh",khbh);
                startActivity(intent);
                getWsReadMessage("2");
                break;
            case R.id.comment_ll:
                //评论
                intent = new Intent(NewsMainActivity.this,NewsCommentActivity.class);
                intent.putExtra("khbh",khbh);
                if(userPojo != null){
                    intent.putExtra("khzh",userPojo.getKhzh());
                }
                startActivity(intent);
                getWsReadMessage("3");
                break;
            case R.id.image_back:
                finish();
                break;
            case R.id.news_contacts:
                Intent intent2 = new Intent(NewsMainActivity.this,NewsUserListActivity.class);
                intent2.putExtra("khbh",khbh);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Wraps the content in a WsMessage of type "51", serializes it with Gson and passes the JSON
     * string to the bound service, so it relies on the service being connected.
     */
    public void getWsReadMessage(String content) {
        WsMessage message = new WsMessage();
        message.setImUserName(mx);
        message.setImUserHead(tx);
        message.setImContent(content);
        message.setImType("51");
        service.IMMessage(gson.toJson(message, WsMessage.class));
    }


    /**
     * 点赞关注评论顶部视图
     */
    public void setTopBadge(JSONObject object) throws JSONException {
        // getInt throws JSONException when a counter is missing; the exception propagates to
        // getPersonJSON's catch, and the list is not rebuilt from the reply.
        setBadge(collection_zan_img,object.getInt("agree_num"));
        setBadge(follow_img,object.getInt("follow_num"));
        setBadge(comment_img,object.getInt("comment_num"));
    }

    public void setBadge(View view,int num){
        // A new BadgeView is attached to the view on every call, using position 2, margin 2 and
        // text size 10.
        BadgeView badgeView = new BadgeView(this, view);
        badgeView.setBadgeBackgroundColor(Color.RED);
        badgeView.setBadgeMargin(2);
        badgeView.setTextSize(10);
        badgeView.setBadgePosition(2);
        badgeView.setText(num+"");
        // Only positive counts are shown; 0 or a negative number hides the badge.
        if(num>0){
            badgeView.show();
        }else{
            badgeView.hide();//隐藏badgeView
        }
    }

    /**
     * Does nothing unless the view is a RecyclerView; it then disables the list's own vertical
     * scrolling and nested scrolling so the surrounding SmartRefreshLayout handles drag gestures.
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

    /**
     * 用于Activity 与 Service，通信
     */
    public class MyServiceConn implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to IMService.LocalBinder, so this connection works only for the
            // in-process IMService bound in onCreate.
            NewsMainActivity.this.service = ((IMService.LocalBinder) service).getService();
            NewsMainActivity.this.service.addCallback(SERVICE_KEY, NewsMainActivity.this);
            // Registration happens before the request so that the getPersonJSON reply reaches this
            // activity; the loading dialog tagged "NewMainActivity" is closed in getPersonJSON and
            // setAnalysis.
            NewsMainActivity.this.service.getMainData();
            loadingDialog.seTextShow("正在加载联系人...", "NewMainActivity");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Dropping the reference and the flag keeps onDestroy from unbinding a connection that
            // is already gone.
            NewsMainActivity.this.service = null;
            NewsMainActivity.this.IsBind = false;
        }
    }

    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        // The connection is released only if the bind succeeded and no disconnect has been
        // reported.
        if (IsBind) {
            //解绑服务
            unbindService(conn);
            this.IsBind = false;
        }
        super.onDestroy();
    }
}
