/*
 * Runs phone login. It loads a local login page into a WebView, whose JavaScript calls login
 * through the JsInterface bridge, and it starts one-tap login with the auth helper. login posts
 * the phone and password to the server; on status "200" it stores the account fields, returns them
 * as the result and finishes.
 */
package com.evberix.com.login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evberix.com.MyApplication;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：本机号码一键登录，没有可用号码时用 iphoneAPP/login.html 的手机号和密码登录。
 * 成功后保存登录信息，并以 token、bh 作为结果返回（直播间以 type="zb"、fid 打开）。
 */
public class WebActivity extends BaseActvity {

    public WebView webView;
    public PhoneNumberAuthHelper mAuthHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // JavaScript must be enabled, or the page's script cannot reach the bridge added below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // The page calls JsInterface.login(phone, password); only methods annotated with
        // @JavascriptInterface can be called.
        webView.addJavascriptInterface(new JsInterface(), "JsInterface");
        setContentView(webView);
        webView.loadUrl("file:///android_asset/iphoneAPP/login.html");

        mAuthHelper = PhoneNumberAuthHelper.getInstance(this, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String result) {
                // The token is only logged; no login request is sent from it.
                Log.e("login", "一键登录：" + result);
            }

            @Override
            public void onTokenFailed(String result) {
                // 无可用的本机号码，使用手机号和密码登录
                mAuthHelper.quitLoginPage();
            }
        });
        // The page must be configured before getLoginToken opens it.
        new CustomXmlConfig(this, mAuthHelper).configAuthPage();
        // 5000 is the timeout, in milliseconds, that is passed to the SDK.
        mAuthHelper.getLoginToken(this, 5000);
    }

    public void login(String phone, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("ktype", "login");
        map.put("phone", phone);
        map.put("password", password);
        new TaskCon("", "https://service.example/mykh/mykhMP/APP_User.php", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    // Any status other than "200" shows the server's msg and leaves the user on
                    // the page.
                    if (!"200".equals(jo.getString("status"))) {
                        showToast(jo.getString("msg"));
                        return;
                    }
                    JSONObject data = jo.getJSONObject("data");
                    // The statics are set first, so code that reads MyApplication sees the login
                    // at once; editorPut gets the same four values.
                    MyApplication.khbh = data.getString("khbh");
                    MyApplication.khzh = data.getString("khzh");
                    MyApplication.token = data.getString("token");
                    MyApplication.is_login = true;
                    editorPut("khbh", MyApplication.khbh);
                    editorPut("khzh", MyApplication.khzh);
                    editorPut("token", MyApplication.token);
                    editorPut("is_login", true);
                    Intent intent = new Intent();
                    intent.putExtra("token", MyApplication.token);
                    intent.putExtra("bh", MyApplication.khbh);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {
                showToast(result);
            }
        }).execute();
    }

    private final class JsInterface {

        @JavascriptInterface
        public void login(String phone, String password) {
            // Bridge calls arrive on a WebView background thread, but login ends in toasts and
            // finish, so the call is moved to the UI thread.
            runOnUiThread(() -> WebActivity.this.login(phone, password));
        }
    }
}
