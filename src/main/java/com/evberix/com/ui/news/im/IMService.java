/*
 * Keeps one websocket chat connection open for bound screens, sends chat JSON over it and hands
 * server pushes to the screens that registered a Callback. onBind reads khbh, clears
 * isSocketLoginOut, opens the socket through initSocket and starts a heartbeat loop that sends an
 * empty frame or reconnects. The socket's own callbacks run off the main thread and pass each
 * event to mHandler through toHandle, so flushing pending and calling screen callbacks both happen
 * on the main looper. onUnbind and onDestroy set isSocketLoginOut, which stops new connections and
 * drops further dispatch.
 */
package com.evberix.com.ui.news.im;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.im.JWebSocketClient;
import com.evberix.com.im.WsMessage;
import com.evberix.com.pojo.NewsMessage;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.java_websocket.enums.ReadyState;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class IMService extends Service {
    public JWebSocketClient client;
    /**
     * Goes into the connect URL as the reconnect parameter; reconnectWs changes it from 0 to 1
     * once, and nothing shown sets it back.
     */
    private int mReconnect = 0;//0为接着链接，1为重新链接
    public String tx = "https://api.imapp.example/public/default_head.png";
    public String mx = "未知";
    Gson gson = new Gson();
    private final static int SOCKET_RECONNECT = -1;//连接失败重连接
    private final static int SOCKET_OPEN = -2;//连接已打开
    private final static int SOCKET_MAIN = 211;//主页信息
    private final static int SOCKET_REIFT = 301;
    private final static int SOCKET_LEFT = 302;
    /**
     * Keyed by screen name; the handler reads only "ChatIMActivity" and "NewsMainActivity", and
     * adding a second callback under the same key replaces the first.
     */
    private Map<String, Callback> map = new HashMap<>();
    /**
     * Sent as khbh in the connect URL and compared with the receiver and sender of each 302 push.
     */
    private String khbh;//当前页面的khbh
    private String ReceiveKhbh;
    /**
     * Messages given to IMMessage while the socket is still connecting; they are sent once it
     * opens.
     */
    private List<String> pending = new ArrayList<>();

    /**
     * Starts true, so initSocket, reconnectWs and toHandle do nothing until onBind clears it.
     */
    public boolean isSocketLoginOut = true;//为true时不再连接，也不再分发消息
    public final class LocalBinder extends Binder {

        public IMService getService() {
            return IMService.this;
        }
    }

    /**
     * Created while the service is built on the main thread, so every case below runs on the main
     * looper and touches map and pending there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted by onClose after an abnormal close; the check skips the reconnect if the
                // heartbeat has already reopened the socket.
                case SOCKET_RECONNECT:
                    //重新连接
                    if (client == null || client.isOpen() == false) {
                        reconnectWs();
                    }
                    break;
                case SOCKET_OPEN:
                    // Copying and clearing first means anything IMMessage queues again during the
                    // loop lands in the fresh list instead of the one being iterated.
                    List<String> waiting = new ArrayList<>(pending);
                    pending.clear();
                    for (String json : waiting) {
                        IMMessage(json);
                    }
                    break;
                // A 301 goes to the chat screen if one is registered, and only otherwise to the
                // main screen, never to both.
                case SOCKET_REIFT:
                    IMService.Callback chatIMActivity301 = map.get("ChatIMActivity");
                    if (chatIMActivity301 != null) {
                        NewsMessage newsMessage = gson.fromJson((String) msg.obj, NewsMessage.class);
                        chatIMActivity301.getPerson(newsMessage);
                    } else {
                        IMService.Callback newsMainActivity301 = map.get("NewsMainActivity");
                        if (newsMainActivity301 != null) {
                            NewsMessage newsMessage = gson.fromJson((String) msg.obj, NewsMessage.class);
                            newsMainActivity301.getPerson(newsMessage);
                        }
                    }
                    break;
                // A 211 is passed on as the raw data JSON, without parsing into NewsMessage.
                case SOCKET_MAIN://主页信息
                    IMService.Callback newsMainActivity = map.get("NewsMainActivity");
                    if (newsMainActivity != null) {
                        newsMainActivity.getPersonJSON((String) msg.obj);
                    }
                    break;
                // A 302 reaches the chat screen only when it concerns the current khbh, but the
                // main screen gets every 302.
                case SOCKET_LEFT:
                    IMService.Callback chatIMActivity = map.get("ChatIMActivity");
                    if (chatIMActivity != null) {
                        NewsMessage newsMessage = gson.fromJson((String) msg.obj, NewsMessage.class);
                        String mImReceive = newsMessage.getMsg().getImReceive();
                        String khbhPushMessage = newsMessage.getUser().getKhbh();
                        //只有接收方或发送方是当前khbh时才交给私聊页面
                        if (android.text.TextUtils.equals(mImReceive, khbh) || android.text.TextUtils.equals(khbhPushMessage, khbh)) {
                            chatIMActivity.getPerson(newsMessage);
                        }
                    }
                    IMService.Callback newsMainActivity302 = map.get("NewsMainActivity");
                    if (newsMainActivity302 != null) {
                        // Parsed again, so the main screen gets its own NewsMessage object,
                        // separate from the one given to the chat screen.
                        newsMainActivity302.getPerson(gson.fromJson((String) msg.obj, NewsMessage.class));
                    }
                    break;
            }
        }
    };

    /**
     * 心跳检测时间
     */
    public long HEART_BEAT_RATE = 30 * 1000;
    //每隔30秒进行一次对长连接的心跳检测
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            // While logged out the check is skipped, but the runnable still reschedules itself, so
            // the loop keeps running until onDestroy removes it.
            if (!isSocketLoginOut) {
                if (client != null && client.isOpen()) {
                    // An empty text frame keeps the connection alive every 30000 ms.
                    client.send("");
                } else if (client == null || client.getReadyState() != ReadyState.NOT_YET_CONNECTED) {
                    //如果client已为空，重新初始化连接；仍在连接中时等它连上
                    reconnectWs();
                }
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };//检测链接

    @Override
    public IBinder onBind(Intent intent) {
        // Must be cleared before initSocket, which returns at once while the flag is true.
        isSocketLoginOut = false;
        khbh = intent.getStringExtra("khbh");
        ReceiveKhbh = intent.getStringExtra("ReceiveKhbh");
        if (!TextUtils.isEmpty(khbh)) {
            isSocketLoginOut = false;
        }
        initSocket();
        // The first heartbeat runs 1000 ms after binding, and then every HEART_BEAT_RATE.
        mHandler.postDelayed(heartBeatRunnable, 1000);
        return new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        isSocketLoginOut = true;
        // The unbinding Intent's SERVICE_KEY extra must equal the key used in addCallback, or that
        // screen's callback stays in map.
        String KEY = intent.getStringExtra("SERVICE_KEY");//关闭的页面不会再回调
        removeCallback(KEY);
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        isSocketLoginOut = true;
        if (mHandler != null) {
            // Stopping the heartbeat here keeps it from reopening the socket after closeConnect.
            mHandler.removeCallbacks(heartBeatRunnable);
            mHandler.removeMessages(0);
        }
        //关闭长连接
        closeConnect();
        super.onDestroy();
    }

    /**
     * socket通信
     */
    public void initSocket() {
        if (isSocketLoginOut) {
            return;
        }
        if (client != null && client.isOpen()) {
            return;
        }
        try {
            // A null khbh or token becomes the text "null" in the URL; a URI that cannot be parsed
            // throws and is caught below, leaving client unchanged.
            URI uri = URI.create("wss://wsim.imapp.example?token=" + MyApplication.token + "&khbh=" + khbh + "&reconnect=" + mReconnect + "&device=1&platform=online_chat");
            client = new JWebSocketClient(uri) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // Only a signal: the handler then sends whatever IMMessage queued while
                    // connecting.
                    toHandle(SOCKET_OPEN, "");
                }

                @Override
                public void onMessage(String msg) {
                    Log.e("JWebSocketClient_msg", msg);
                    // The server's ping text is ignored before any JSON parsing.
                    if (TextUtils.equals(msg, "{\"type\":\"ping\"}")) {
                        return;
                    }
                    try {
                        // Needs an object whose "data" object has an int "type"; anything else
                        // throws JSONException and is logged and dropped, and types other than
                        // 211, 301 and 302 are ignored.
                        JSONObject jsonObject = new JSONObject(msg);
                        JSONObject data = jsonObject.getJSONObject("data");
                        int type = data.getInt("type");
                        switch (type) {
                            case 211:
                                toHandle(SOCKET_MAIN, data.toString());
                                break;
                            case 301:
                                toHandle(SOCKET_REIFT, data.toString());
                                break;
                            case 302:
                                toHandle(SOCKET_LEFT, data.toString());
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Only close code 1006 (abnormal closure) leads to a reconnect; a normal
                    // close, such as the one from closeConnect, does not.
                    if (code == 1006) {//异常关闭时重新链接
                        toHandle(SOCKET_RECONNECT, "");
                    }
                }
            };
            if (!isSocketLoginOut && client != null) {
                // onBind calls this on the main thread, so the handshake runs on the client's own
                // thread; what is sent meanwhile waits in pending until onOpen.
                client.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reconnectWs() {
        if (isSocketLoginOut) {
            return;
        }
        // The first reconnect closes the old client and builds a new one whose URL carries
        // reconnect=1; every later call reuses the existing client on a background thread.
        if (mReconnect == 0) {//如果第一次链接，重新设置reconnect=1,链接
            mReconnect = 1;
            if (client != null && !client.isClosing()) {
                client.close(1);
            }
            initSocket();
        } else {
            // connectBlocking waits for the handshake, so this path runs on a new thread rather
            // than the main thread.
            new Thread() {
                @Override
                public void run() {
                    //重连
                    try {
                        if (isSocketLoginOut) {
                            return;
                        }
                        if (client != null) {
                            if (!client.isOpen()) {
                                if (client.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                                    try {
                                        // An IllegalStateException from this call is swallowed, so
                                        // the attempt just ends without retrying.
                                        client.connectBlocking();
                                    } catch (IllegalStateException i) {
                                    }
                                } else if (client.getReadyState().equals(ReadyState.CLOSING) || client.getReadyState().equals(ReadyState.CLOSED)) {
                                    client.reconnect();
                                }
                            }
                        } else {
                            // client is null after closeConnect, so a fresh client is built.
                            initSocket();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Drops the event when logged out; otherwise moves it from the socket thread onto mHandler.
     */
    public void toHandle(int what, String obj) {
        if (isSocketLoginOut) {
            return;
        }
        Message mMsg = mHandler.obtainMessage();
        mMsg.what = what;
        mMsg.obj = obj;
        mHandler.sendMessage(mMsg);
    }

    /**
     * Accepts 1 to 40 characters; longer or empty text is ignored silently, and when the socket is
     * not open the text is dropped and only a reconnect starts.
     */
    public void onSave(String mContent) {
        if (TextUtils.isEmpty(mContent)) {
            return;
        }
        if (mContent.length() > 40) {
            return;
        }
        if (client == null || client.isOpen() == false) {
            reconnectWs();
        } else if (client != null && client.isOpen()) {
            IMMessage(gson.toJson(getWsMessage(mContent), WsMessage.class));
        }
    }

    /**
     * Type "1" message using the mx and tx defaults as the sender's name and avatar.
     */
    public WsMessage getWsMessage(String mContent) {
        WsMessage mWsMessage = new WsMessage();
        mWsMessage.setImUserName(mx);
        mWsMessage.setImUserHead(tx);
        mWsMessage.setImContent(mContent);
        mWsMessage.setImType("1");
        return mWsMessage;
    }

    public void IMMessage(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // While the socket is connecting the json waits for it to open; when the socket is closed,
        // this only starts a reconnect and drops the json, so callers must resend.
        if (client != null && client.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
            pending.add(json);
            return;
        }
        if (client == null || !client.isOpen()) {
            reconnectWs();
            return;
        }
        if (client != null && client.isOpen()) {
            client.send(json);
        } else {
            reconnectWs();
        }
    }

    /**
     * client is set to null even if close throws, so the next initSocket or reconnect builds a new
     * client.
     */
    public void closeConnect() {
        try {
            if (client != null) {
                client.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            client = null;
        }
    }

    /**
     * Type "500" request with no content; going through IMMessage lets it wait in pending while
     * the socket connects.
     */
    public void getMainData() {
        WsMessage mWsMessage = new WsMessage();
        mWsMessage.setImUserName(mx);
        mWsMessage.setImUserHead(tx);
        mWsMessage.setImType("500");
        IMMessage(gson.toJson(mWsMessage, WsMessage.class));
    }

    /**
     * getPerson receives parsed 301 and 302 pushes; getPersonJSON receives the raw data of 211
     * pushes.
     */
    public interface Callback {
        void getPerson(NewsMessage newsMessage);

        void getPersonJSON(String json);
    }

    public void addCallback(String key, Callback callback) {
        map.put(key, callback);
    }

    public void removeCallback(String key) {
        map.remove(key);
    }
}
