/*
 * Splash screen that, after a two-second delay, either asks for privacy-policy consent or goes
 * straight on to the main screen. onCreate builds a WebView inside ll_webview, reads the
 * "deviceApp" preferences (num and Agree), prepares the agreement dialog and the refusal dialog,
 * then posts runable. Without stored consent, ConfimDialogT shows the agreement dialog; its link
 * opens the policy in the WebView over the splash image, and either the back key or a page's
 * history.back, rewritten by injected script to a marker URL, calls back(), which rebuilds the
 * WebView and shows the dialog again. Agreeing stores consent and an open code and then starts the
 * guide on a first run or MainActivity otherwise; with consent already stored, startMain collects
 * launch parameters from a deep-link URI or from intent extras and hands them to MainActivity.
 */
package com.evberix.com.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evberix.com.Common;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.ui.dialog.AgreementDialog;
import com.evberix.com.ui.dialog.ConfimDialog;
import com.evberix.com.util.MyzxUtil;

import java.util.Set;

public class InitActivity extends BaseActvity {

    /**
     * The injected script sends history.back(index) to this path with '#' and the index appended,
     * for example "/CONSTANTS_GO_BACK#-1", and shouldOverrideUrlLoading detects it with
     * contains().
     */
    private  static final String CONSTANTS_GO_BACK = "/CONSTANTS_GO_BACK#";

    AgreementDialog confim;
    ConfimDialog dialog;
    public ImageView init_img;
    public WebView init_webview;
    public LinearLayout ll_webview;

    /**
     * Launch target forwarded to MainActivity as jp_url; it is reset in onCreate and filled by
     * opens() or getPasteString.
     */
    public String parameter;

    /**
     * Runs on the main thread once the delay ends and reads the consent flag that init() has
     * already loaded from preferences.
     */
    Runnable runable = new Runnable() {

        @Override
        public void run() {
            if (!MyApplication.Agree){
                ConfimDialogT();
            }else{
                addAction0("启动APP", "", "");
                startMain();
            }
        }

    };

    /**
     * num holds "0" until agreement writes "1"; the value read at startup decides between
     * GuideActivity and MainActivity after agreeing.
     */
    String num,only;
    SharedPreferences sharePre;
    String url;
    String http;
    String pushjson;
    Handler handler = new Handler();

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Common.setTranslucentStatus(this);
        setContentView(R.layout.initing);
        parameter=null;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // init() must run before the post, so that Agree and the dialogs exist when runable fires.
        init();
        handler.postDelayed(runable, 2000);
    }

    public void init(){


        init_img = (ImageView) findViewById(R.id.init_img);
        ll_webview = (LinearLayout) findViewById(R.id.ll_webview);
        // The WebView is created in code rather than in the layout so that back() can discard it
        // and put a fresh one in its place.
        init_webview = new WebView(getApplicationContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        init_webview.setLayoutParams(param);
        ll_webview.addView(init_webview);

        initWeb();

        sharePre = getSharedPreferences("deviceApp", MODE_PRIVATE);
        num = sharePre.getString("num", "0");
        MyApplication.Agree = sharePre.getBoolean("Agree",false);
        confim = new AgreementDialog(InitActivity.this);
        // Refusal dialog: the left button quits the app screen and the right button reopens the
        // agreement.
        dialog = new ConfimDialog(InitActivity.this, "您需要同意隐私政策才可以继续使用示例应用,若您不同意隐私权政策，很遗憾我们将无法为您提供服务");
        dialog.leftClick("【仍不同意】", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.rightClick("【查看协议】", new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                confim.show();
            }
        });

    }
    // 网页中返回时重建WebView并重新显示协议，否则关闭页面
    public void back(){
        // init_img is GONE only while the policy page is showing, set by the agreement dialog's
        // link handler; in every other case back closes the activity.
        if (init_img.getVisibility() == View.GONE){
            // Replacing the WebView drops the policy page and its history, and initWeb has to run
            // again because the settings and client belong to each instance.
            init_webview = null;
            ll_webview.removeAllViews();
            init_webview = new WebView(getApplicationContext());
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            init_webview.setLayoutParams(param);
            ll_webview.addView(init_webview);
            initWeb();

            init_img.setVisibility(View.VISIBLE);
            confim.show();
        }else{
            this.finish();
        }
    }
    public void initWeb(){

        WebSettings webSettings = init_webview.getSettings();
        // JavaScript must be on for the script injected in onPageFinished to run.
        webSettings.setJavaScriptEnabled(true);
        init_webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                InitActivity.this.onPageFinished(url);
                super.onPageFinished(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                InitActivity.this.shouldOverrideUrlLoading(url);
                // The activity hook only observes the URL; the base class's result is passed
                // through unchanged.
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

            }
        });



    }


    // 显示协议对话框
    public void ConfimDialogT(){
        confim.onTextListener(new AgreementDialog.OnContentListener() {
            @Override
            public void onClick(String url) {
                // Hiding the splash image reveals the WebView that loads the policy URL supplied
                // by the dialog.
                init_img.setVisibility(View.GONE);
                init_webview.loadUrl(url);
                confim.dismiss();
            }
        });
        confim.leftClick("暂不使用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();
                confim.dismiss();
            }

        }).rightClick("同意", new OnClickListener() {

            @Override
            public void onClick(View v) {
                // only is the current millisecond clock written as decimal text.
                only = System.currentTimeMillis()+"";
                SharedPreferences.Editor editor = sharePre.edit();
                editor.putString("only", only);
                // An open code is generated only when none is set, so an existing one is kept.
                if (TextUtils.isEmpty(MyApplication.open_code)){
                    MyApplication.open_code=initCode();
                    editor.putString("open_code", MyApplication.open_code);
                }

                editor.putString("num", "1");
                editor.putBoolean("Agree", true);
                MyApplication.Agree = true;
                // Application initialisation runs only after consent is recorded in the shared
                // flag.
                MyApplication.getInstance().Initialization();
                // commit writes synchronously, so the preferences are saved before this activity
                // finishes.
                editor.commit();
                addAction0("启动APP", "", "");
                // num was read in init() before "1" was written above, so the first agreement
                // still leads to GuideActivity.
                Intent intent = new Intent(InitActivity.this,"0".equals(num) ? GuideActivity.class : MainActivity.class);
                startActivity(intent);
                finish();

                confim.dismiss();
            }
        }).show();

    }

    public void startMain(){
        // opens() must run first because it fills parameter, url, http and pushjson, which are
        // read below.
        opens();
        MyApplication.getInstance().Initialization();
        MyApplication.only = sharePre.getString("only", "");
        MyApplication.open_code = sharePre.getString("open_code", "");

        Intent intent = new Intent(InitActivity.this,MainActivity.class);
        // A deep-link parameter is sent on its own; otherwise the three extras this activity
        // received are forwarded, and after a URI with no url parameter they stay unset and are
        // passed as null.
        if (!TextUtils.isEmpty(parameter)){
            intent.putExtra("jp_url",parameter);
        }else{
            intent.putExtra("jp_url",url);
            intent.putExtra("jp_http",http);
            intent.putExtra("push_json",pushjson);
        }
        startActivity(intent);
        finish();
    }


    public void onPageFinished(String url) {
        // 把网页的history.back改为跳转到标记地址，以便拦截
        init_webview.loadUrl("javascript:(function(){" +
                "window.history.back = function(index){" +
                "window.location.href='" + CONSTANTS_GO_BACK + "'+index;" +
                "}" +
                "})()");
    }
    public void shouldOverrideUrlLoading(String url) {
        if (TextUtils.isEmpty(url))return;
        if (url.contains(CONSTANTS_GO_BACK)){
            try {
                // The text after '#' is parsed in a try block so that a malformed index is only
                // logged and back() still runs.
                String backNum = url.split("#")[1];
                int backs = Integer.parseInt(backNum);
            }catch (Exception e){
                e.printStackTrace();
            }
            back();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Removing the pending runnable stops a delayed launch from firing after this screen is
        // gone.
        handler.removeCallbacks(runable);
        super.onDestroy();
    }

    // 从剪贴板读取打开参数
    private void getPasteString() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = cmb.getPrimaryClip();
                    if (clipData != null && clipData.getItemCount() > 0) {
                        String text = clipData.getItemAt(0).getText().toString();
                        if (!TextUtils.isEmpty(text)){
                            // Only text containing "open.myzx?" is used, with that marker removed,
                            // for example "open.myzx?a=1" becomes "a=1", and only when no
                            // parameter is set yet.
                            if ( text.lastIndexOf("open.myzx?")>-1) {
                                if (TextUtils.isEmpty(parameter))
                                    parameter = text.replace("open.myzx?","");
                            }
                        }
                        Log.d("com.evberix.com_Init", "getFromClipboard text=" + parameter);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("com.evberix.com_Init", "getFromClipboard error");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is routed to back(), which either leaves the policy page or closes the
        // screen; other keys keep their default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        back();

        return false;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
    public void clearClipboard() {
        ClipboardManager cliboard = (ClipboardManager) getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cliboard != null) {
            try {
                ClipData clip = cliboard.getPrimaryClip();
                cliboard.setPrimaryClip(clip);
                // The primary clip ends up as empty plain text.
                cliboard.setPrimaryClip(ClipData.newPlainText("", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public String initCode(){
        // The current time in whole seconds is joined as text with MyApplication.khbh, hashed by
        // MyzxUtil.getMd5 and prefixed with "android_app_".
        String timer = (System.currentTimeMillis()/1000)+MyApplication.khbh;
        String code = MyzxUtil.getMd5(timer.getBytes());
        return "android_app_"+ code;
    }

    public void opens(){
        Intent intent = this.getIntent();
        Uri uri = intent.getData();

        if(uri != null){
            String scheme = uri.getScheme();
            String host = uri.getHost();
            int port = uri.getPort();
            String path = uri.getPath();
            // The url query value gets "?" appended, and every other query pair is then appended
            // as key=value&, so ...?url=page&id=5 gives "page?id=5&"; without a url value,
            // parameter is empty and no other pairs are added.
            parameter = TextUtils.isEmpty(uri.getQueryParameter("url")) ? "" : uri.getQueryParameter("url")+"?";

            if (!TextUtils.isEmpty(parameter)){
                Set<String> queryParameterNames = uri.getQueryParameterNames();
                for (String key:queryParameterNames){
                    if (!TextUtils.equals(key,"url")){
                        parameter = parameter+key+"="+uri.getQueryParameter(key)+"&";
                    }
                }
            }

        }else{
            // Without a URI, parameter is set to empty and the push extras are copied so that
            // startMain can forward them.
            parameter ="";
            url = intent.getStringExtra("jp_url");
            http = intent.getStringExtra("jp_http");
            pushjson = intent.getStringExtra("push_json");
        }
    }

}
