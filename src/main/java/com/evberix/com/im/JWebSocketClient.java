package com.evberix.com.im;

import android.util.Log;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Description: JWebsocketClient基类
 */
public class JWebSocketClient extends WebSocketClient {

    // 唯一构造方法
    public JWebSocketClient(URI serverUri) {
        // 创建使用指定服务器 URI 的 WebSocket 客户端, 协议版本 Draft_6455
        super(serverUri, new Draft_6455());
    }

    /**
     * 打开连接
     * @param handshakedata handshakedata
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {
        // Only logs the open event; a caller needing handshake data or connection state must
        // override this method.
        Log.e("JWebSocketClient", "onOpen()");
    }

    /**
     * 接收到消息
     * @param message message消息
     */
    @Override
    public void onMessage(String message) {
        // Incoming text frames are logged and then dropped, so message handling has to live in a
        // subclass.
        Log.e("JWebSocketClient", "onMessage()");
    }

    /**
     * 关闭连接
     * @param code code
     * @param reason reason
     * @param remote remote
     */
    @Override
    public void onClose(int code, String reason, boolean remote) {
        // Close code, reason and remote flag are ignored here; reconnect logic cannot rely on this
        // class.
        Log.e("JWebSocketClient", "onClose()");
    }

    /**
     * 连接异常
     * @param ex ex
     */
    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError()");
    }
}
