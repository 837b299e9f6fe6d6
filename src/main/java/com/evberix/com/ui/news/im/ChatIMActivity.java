/*
 * Runs a one-to-one chat screen between the user in khbh and the peer in ReceiveKhbh. Messages
 * live in MediaList with the newest at index 0, and ChatMsgAdapter shows them through a reversed
 * layout, so index 0 sits at the bottom. Pulling down fetches older pages from the HTTP history
 * endpoint and appends them to the end of the list. Live messages arrive from the bound IMService
 * through getPerson and are inserted at index 0. Sending and read notices go out through that same
 * service as Gson-serialized WsMessage objects, so they depend on onServiceConnected having set
 * service.
 */
package com.evberix.com.ui.news.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.R;
import com.evberix.com.im.WsMessage;
import com.evberix.com.pojo.NewsMessage;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.util.SoftKeyBoardListener;
import com.evberix.com.view.NewChatRecyclerOnScrollListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatIMActivity extends BaseActvity implements View.OnClickListener, IMService.Callback {
    public SmartRefreshLayout srlControl;
    private RecyclerView chat_im_recycler;
    /**
     * True while a pull-down history request is pending, which blocks further pulls; setAnalysis,
     * a non-20000 status or fail clears it.
     */
    private boolean Refresh = false;

    private NestedScrollView scrollable;
    private MyServiceConn conn;
    private IMService service;
    private TextView chat_title;
    private ImageView image_back;
    public EditText et_sendmessage;
    /*** 是否是自己发送的消息*/
    private boolean isMySave = false;

    /**
     * Own id, sent as my_id in history requests and matched against sender and receiver ids in
     * getPerson.
     */
    public String khbh;
    public String tokhmc;
    /**
     * Peer id; it becomes the receiver of outgoing WsMessages and is sent as to_id in history
     * requests.
     */
    public String ReceiveKhbh;

    /**
     * Shared by reference with ChatMsgAdapter, so adding here and then calling one of its notify
     * methods is enough to show a message; index 0 is the newest.
     */
    public List<NewsMessage> MediaList = new ArrayList<>();
    public ChatMsgAdapter listAdapter;
    NewChatRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    /**
     * Decides whether an incoming peer message scrolls to the bottom; the scroll listener's two
     * callbacks switch it.
     */
    private boolean is_recyc_bottom = true;
    public Gson gson = new Gson(); //解析json用的
    /**
     * Starts at 1 and grows with each pull. It is never sent to the server and only tells
     * setAnalysis whether to redraw and scroll (1) or only redraw.
     */
    public int page = 1;
    public boolean IsBind = false;
    public boolean isService = false;  //是否客服
    public static final String SERVICE_KEY = "ChatIMActivity";
    /**
     * This avatar and the name below are put into every outgoing WsMessage.
     */
    public String tx = "https://static.example/avatar/default.png";
    public String mx = "未知";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//竖屏
        setContentView(R.layout.activity_im_chat);
        initView();
        MediaList.clear();
        initData();

        //绑定服务
        conn = new MyServiceConn();
        Intent intent = new Intent(this, IMService.class);
        intent.putExtra("khbh", khbh);
        intent.putExtra("ReceiveKhbh", ReceiveKhbh);
        intent.putExtra("SERVICE_KEY", SERVICE_KEY);
        // IsBind keeps the bindService result so that onStop unbinds only what was bound.
        IsBind = bindService(intent, conn, BIND_AUTO_CREATE);

        // Must follow initView and come before any history reply, since setAnalysis and getPerson
        // notify listAdapter.
        initAdapter();

        page = 1;
        smartRefresh();
        // last_date is still 0 here, so the first request is sent with last_date 0, and an empty
        // reply to it shows no end-of-history toast.
        getChatHistory();
    }

    public void initData() {
        MediaList.clear();
        khbh = getIntent().getStringExtra("khbh");
        tokhmc = getIntent().getStringExtra("tokhmc");
        isService = getIntent().getBooleanExtra("isService", false);
        ReceiveKhbh = getIntent().getStringExtra("ReceiveKhbh");

        if (!TextUtils.isEmpty(tokhmc))
            chat_title.setText(tokhmc);

        onKeyBoardListener();
    }

    public void initAdapter() {
        listAdapter = new ChatMsgAdapter(this, this.MediaList);
        chat_im_recycler.setAdapter(this.listAdapter);
        // reverseLayout is true, so position 0, the newest message, is drawn at the bottom, and
        // older messages appended to the end of the list stack upward.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        linearLayoutManager.setStackFromEnd(true);
        chat_im_recycler.setLayoutManager(linearLayoutManager);

        // Tapping the list background hides the soft keyboard.
        chat_im_recycler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        endlessRecyclerOnScrollListener = new NewChatRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                is_recyc_bottom = true;

            }

            @Override
            public void onDownMore() {
                is_recyc_bottom = false;
            }
        };
        chat_im_recycler.addOnScrollListener(endlessRecyclerOnScrollListener);
    }

    private void initView() {
        srlControl = findViewById(R.id.srl_control);
        chat_im_recycler = findViewById(R.id.chat_im_recycler);
        scrollable = findViewById(R.id.scrollable);
        chat_title = findViewById(R.id.chat_title);
        image_back = findViewById(R.id.image_back);
        et_sendmessage = findViewById(R.id.et_sendmessage);

        initListener();
    }

    public void initListener() {
        image_back.setOnClickListener(this);

        et_sendmessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {  //编辑时回话键盘监听
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                // Returning false while finishing leaves the key to the editor's default handling.
                if (isFinishing())
                    return false;

                /*** 判断是否是发送键或回车键*/
                if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    // Both the IME send action and a hardware Enter trigger a send, and empty text
                    // is consumed without sending. isMySave makes the echoed message scroll to the
                    // bottom in getPerson.
                    if (!TextUtils.isEmpty(et_sendmessage.getText().toString())) {
                        onSave(et_sendmessage.getText().toString());
                        et_sendmessage.setText("");
                        isMySave = true;
                    }

                    return true;
                }
                return false;
            }
        });
    }

    public void onSave(String text) {
        // Rejects empty text, a single space and text over 300 characters. For example, a
        // 301-character entry is dropped here, while the caller still clears the field.
        if (TextUtils.isEmpty(text) || TextUtils.equals(text, " ") || text.length() > 300)
            return;

        WsMessage entity = getWsMessage(text);//创建信息实体
        // The message is not added to MediaList here. It is shown only if it comes back through
        // getPerson, whose second branch accepts messages from khbh to ReceiveKhbh.
        service.IMMessage(gson.toJson(entity, WsMessage.class));
    }

    public WsMessage getWsMessage(String text){
        WsMessage entity = new WsMessage();
        entity.setImUserName(mx);
        entity.setImUserHead(tx);
        entity.setImReceive(ReceiveKhbh);
        entity.setImContent(text);
        // Type 50 is used for chat text here, and getWsReadMessage uses 51 instead.
        entity.setImType("50");
        return entity;
    }

    /**
     * Sent when the service connects and again from onDestroy, which sends it only while service
     * is set.
     */
    public void getWsReadMessage(){
        WsMessage entity = new WsMessage();
        entity.setImUserName(mx);
        entity.setImUserHead(tx);
        entity.setImReceive(ReceiveKhbh);
        // The content depends only on isService: 6 when the screen was opened with isService true,
        // otherwise 4.
        if (isService)
            entity.setImContent("6");
        else
            entity.setImContent("4");
        entity.setImType("51");
        service.IMMessage(gson.toJson(entity, WsMessage.class));
    }


    /**
     * Forwards to the service; onDestroy calls it right after the read notice.
     */
    public void getMainData() {
        service.getMainData();
    }

    /**
     * 消息
     */
    @Override
    public void getPerson(NewsMessage entity) {
        // Posted to the UI thread because the callback mutates MediaList and notifies the adapter.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing())
                    return;
                // Accepted only if the message belongs to this pair: the first branch is
                // peer-to-me and the second is me-to-peer. Anything else, such as a message from a
                // third user, is dropped.
                if (TextUtils.equals(entity.getMsg().getImReceive(), khbh) && TextUtils.equals(entity.getUser().getKhbh(), ReceiveKhbh)) {
                    MediaList.add(0, entity);
                    if (listAdapter != null) {
                        listAdapter.notifyDataInserted(0);
                        // An own send always scrolls to the bottom and resets isMySave; a peer
                        // message scrolls only while is_recyc_bottom is set.
                        if (isMySave){
                            recyclerToBotton();
                            isMySave = false;
                        }
                        else if (is_recyc_bottom)
                            recyclerToBotton();
                    }

                } else if (TextUtils.equals(entity.getUser().getKhbh(), khbh) && TextUtils.equals(entity.getMsg().getImReceive(), ReceiveKhbh)) { //自己发的消息
                    MediaList.add(0, entity);
                    if (listAdapter != null) {
                        listAdapter.notifyDataInserted(0);
                        if (isMySave){
                            recyclerToBotton();
                            isMySave = false;
                        }
                        else if (is_recyc_bottom)
                            recyclerToBotton();
                    }
                }

            }
        });
    }

    @Override
    public void getPersonJSON(String json) { //json消息传送

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removing the callback first stops getPerson from reaching this screen once it is hidden.
        // IsBind prevents a second unbind, which Android rejects with an exception.
        if (IsBind) {
            if (service != null) service.removeCallback(SERVICE_KEY);
            unbindService(conn);
            IsBind = false;
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is cleared first, so a late getPerson still adds to the list but skips
        // notify. The read notice and getMainData are sent before super.onDestroy, unless the
        // service never connected or has disconnected.
        this.listAdapter = null;
        if (service != null) {
            getWsReadMessage();
            getMainData();
        }
        MediaList.clear();
        super.onDestroy();

    }

    public void setAnalysis() {

        // Ends the pull-down spinner for a reply to a pull; on the first load Refresh is false, so
        // nothing is finished.
        if (Refresh) {
            srlControl.finishRefresh();
            Refresh = false;
        }

        // An empty list, such as a first reply with no results, leaves the view unchanged.
        if (MediaList != null && MediaList.size() != 0) {
            if (chat_im_recycler.getVisibility() == View.GONE)
                chat_im_recycler.setVisibility(View.VISIBLE);
            if (listAdapter == null) {
                initAdapter();
            } else {
                // Page 1 is the first load, so everything is redrawn and the view jumps to the
                // newest message; later pages only redraw.
                if (page == 1) {
                    listAdapter.notifyAllData(MediaList);
                    recyclerToBotton();
                } else
                    listAdapter.notifyData(MediaList);
            }
        }

    }

    public void smartRefresh() {
        //加载
        srlControl.setOnRefreshListener(refreshLayout -> {
            // Refresh guards against overlapping requests. The fetch is posted 100 ms later on the
            // Handler of the thread that runs this listener.
            if (!Refresh) {   //没有获取数据
                Refresh = true;    //获取数据
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //刷新
                        page++;
                        getChatHistory();
                    }
                }, 100);
            }
        });
        // Only pull-down is used, because older history is added at the top.
        srlControl.setEnableLoadMore(false);   //关闭上拉加载
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                setResult(RESULT_CANCELED);
                break;
        }
    }

    public int last_date;

    /**
     * Pages backwards 15 messages at a time, using the last_date cursor from the previous reply;
     * page is not part of the request.
     */
    final void getChatHistory() {
        Map<String, String> map = new HashMap<>();
        map.put("my_id", khbh);
        map.put("to_id", ReceiveKhbh);
        map.put("page_size", "15");
        map.put("last_date", last_date + "");
        new TaskCon("", "https://cms.example/push_chat/message", map, new TaskCon.TaskHttpUrlCallback() {

            @Override
            public void Success(String json) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getInt("status") == 20000) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(dataObject.getString("code"), "200")) {
                            JSONArray data = dataObject.getJSONArray("result");
                            // An empty page after the first one means history is exhausted, so
                            // pull-down is switched off, and nothing here switches it back on.
                            if (data.length() == 0 && last_date != 0) {
                                showToast("没有更多聊天记录了");
                                srlControl.setEnableRefresh(false);   //关闭下拉刷新
                            }
                            // The cursor is taken from every successful reply, even an empty one.
                            last_date = dataObject.getInt("last_date");
                            Gson gson = new Gson();
                            for (int i = 0; i < data.length(); i++) {
                                NewsMessage entity = gson.fromJson(data.getJSONObject(i).toString(), NewsMessage.class);
                                // Appended at the end, which the reversed layout shows above the
                                // existing messages.
                                MediaList.add(entity);
                            }
                        } else
                            showToast(dataObject.getString("result"));
                    } else {
                        // The spinner ends here, so setAnalysis below finds Refresh false and does
                        // not finish it a second time.
                        showToast("请求失败");
                        srlControl.finishRefresh(false);
                        Refresh = false;
                    }

                    setAnalysis();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply still runs setAnalysis, so a pending pull is still
                    // finished.
                    setAnalysis();
                }
            }

            @Override
            public void fail(String msg) {
                // fail does not call setAnalysis, so it ends the spinner and clears Refresh
                // itself.
                srlControl.finishRefresh(false);
                Refresh = false;
                showToast("请求失败");

            }

        }).execute();
    }


    /**
     * Makes a RecyclerView unscrollable and non-focusable by replacing its layout manager with a
     * plain vertical one, so a surrounding scroll view handles vertical motion; other view types
     * are ignored.
     */
    public void mRecyclerSlideConflict(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChatIMActivity.this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
        }
    }


    private void onKeyBoardListener() {

        // Showing the keyboard shrinks the list area, so the newest message is brought back into
        // view.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // 软键盘显示：滚动到底部
                Log.e("软键盘", "键盘显示 高度" + height);
                recyclerToBotton();
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("软键盘", "键盘隐藏 高度" + height);

            }
        });
    }

    /**
     * 隐藏软件盘
     */
    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点击屏幕关闭键盘
     *
     * @param ev
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed on, so the tap still reaches
        // its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击位置是否在输入框之外，是则需要隐藏软键盘
     *
     * @param v
     * @param event
     * @return
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Bounds come from getLocationInWindow to match the coordinates the activity receives. For
        // example, an EditText at left 0, top 1800, 1080 wide and 120 high spans y 1800 to 1920. A
        // tap at y 1000 returns true, while a tap at y 1850 inside the width returns false. Edges
        // count as outside because the comparisons are strict.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Position 0 is the newest message and, with the reversed layout, also the bottom of the list.
     */
    public void recyclerToBotton() {
        recyclerToIndex(0);
    }

    public void recyclerToIndex(int position) {
        // Does nothing until the list holds at least one message.
        if (chat_im_recycler != null && MediaList.size() > 0) {
            chat_im_recycler.scrollToPosition(position);
        }
    }

    public class MyServiceConn implements ServiceConnection {
        //当连接成功时调用
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            //获取Service的中间人对象
            service = ((IMService.LocalBinder) binder).getService();
            // Registering under SERVICE_KEY lets onStop remove exactly this callback, and the read
            // notice is sent on each connection.
            service.addCallback(SERVICE_KEY, ChatIMActivity.this);
            getWsReadMessage();
        }

        //当断开连接时调用
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A null service makes onDestroy skip its read notice and getMainData.
            IsBind = false;
            service = null;
        }

    }
}
