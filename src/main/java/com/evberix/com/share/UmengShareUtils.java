/*
 * Builds Umeng share payloads for WeChat, WeChat Moments and QQ, shows a three-option share
 * dialog, and after a successful share can post a form to a server that answers with a message.
 * Each constructor fills the fields and then calls setShareContent, which turns the one link into
 * three platform links and their cards. share() opens the dialog, a tap starts a ShareAction, and
 * shareListener reacts to the result. When serverPath is set and jsonBody is not empty, onResult
 * records the platform in fromFX and calls getCoupon. getCoupon sends jsonBody's fields plus that
 * platform tag. Because serverPath, from, token and title are static, whichever instance was built
 * last decides what every instance sends.
 */
package com.evberix.com.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.interfaces.LoanMethod;
import com.evberix.com.ui.dialog.ConfimDialog;
import com.tencent.tauth.Tencent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Calendar;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 友盟分享
 */
public class UmengShareUtils {

    private Activity mActivity;
    private Dialog dialog;
    /**
     * Cards for WeChat chat, Moments and QQ, rebuilt only by setShareContent; each carries its own
     * ShareTarget suffix on the link.
     */
    private UMWeb webwx;
    private UMWeb webwxc;
    private UMWeb webqq;
    public static final int MIN_CLICK_DELAY_TIME = 1000;

    /**
     * Filled with empty strings by setShareContent; only its thumbnail comes from imagePath.
     */
    private UMMin umMin;
    private String url = null;
    private String content;
    private String weixiContent;

    private int fromFX = 0;//0:未知 1：微信 2：微信朋友圈  3：QQ
    /**
     * A network path or empty; when empty, every card falls back to the bundled app icon as
     * thumbnail.
     */
    private String imagePath;
    /**
     * jsonBody is each share's own (empty when the constructor takes none). serverPath, from, token
     * and title are static, so the most recently constructed instance sets what getCoupon and
     * shareListener read of them.
     */
    public String jsonBody = "";
    public static String serverPath = "";
    public static String from;
    /**
     * Sent by getCoupon only when from is "myzxqs"; the default is the literal text "null", not a
     * null reference.
     */
    private String khbh = "null";
    private static String token = "null";

    /**
     * Fallback image that DownLoadImage returns when a download fails; constructors that don't set
     * it leave it null.
     */
    private Bitmap defaultBitmap;
    private static String title = "美悦在线";
    private static final String qsTitle = "美悦7尚";

    /**
     * Per-platform titles and descriptions, read by setShareContent only when fromShare is "myqs"
     * or "jryh".
     */
    String mQQTitle = null;
    String mQQInfo = null;
    String mWXTitle = null;
    String mWXInfo = null;
    String mPYQTitle = null;
    String mPYQInfo = null;
    /**
     * Chooses the card text source in setShareContent: "myqs" and "jryh" use the per-platform
     * fields, any other value uses title and content.
     */
    private String fromShare = "default";

    /**
     * @param url         分享链接
     * @param serverPath  网络服务器请求地址
     * @param jsonBodyStr 请求参数 （转成String）
     */
    public UmengShareUtils(Activity activity, String content, String imagePath, String url, String from,
                           String serverPath, String token, String khbh, String jsonBodyStr, String mQQTitle,
                           String mQQInfo, String mWXTitle, String mWXInfo, String mPYQTitle, String mPYQInfo) {
        // Appends the customer number and source to the link before setShareContent appends
        // ShareTarget. For example "p?id=1" with khbh "K9" becomes
        // "p?id=1&khbh=K9&laiyuan=myzx&ShareTarget=wx" for WeChat. The static title, from,
        // serverPath and token are overwritten for all instances.
        this.mQQTitle = mQQTitle;
        this.mQQInfo = mQQInfo;
        this.mWXTitle = mWXTitle;
        this.title = "美悦在线";
        this.mWXInfo = mWXInfo;
        this.mPYQTitle = mPYQTitle;
        this.mPYQInfo = mPYQInfo;

        this.fromShare = "myqs";
        this.mActivity = activity;
        this.content = content;
        this.weixiContent = content;
        this.url = url + "&khbh=" + khbh + "&laiyuan=myzx";
        this.from = from;
        this.serverPath = serverPath;
        this.token = token;
        this.khbh = khbh;
        this.jsonBody = jsonBodyStr;
        this.imagePath = imagePath;
        defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_share);
        setShareContent();

    }

    /**
     * Uses only the per-platform text fields, so content and defaultBitmap stay unset. Cards fall
     * back to the icon when imagePath is empty.
     */
    public UmengShareUtils(Activity activity, String imagePath, String url, String serverPath, String
            from, String jsonBodyStr, String mQQTitle, String mQQInfo,
                           String mWXTitle, String mWXInfo, String mPYQTitle, String mPYQInfo) {

        this.mQQTitle = mQQTitle;
        this.mQQInfo = mQQInfo;
        this.mWXTitle = mWXTitle;
        this.mWXInfo = mWXInfo;
        this.mPYQTitle = mPYQTitle;
        this.mPYQInfo = mPYQInfo;

        this.fromShare = "jryh";

        this.mActivity = activity;
        this.title = "美悦在线";
        this.url = url;
        this.serverPath = serverPath;
        this.from = from;
        this.jsonBody = jsonBodyStr;
        this.imagePath = imagePath;
        setShareContent();
    }

    /**
     * @param url         分享链接
     * @param serverPath  网络服务器请求地址
     * @param jsonBodyStr 请求参数 （转成String）
     */
    public UmengShareUtils(Activity activity, String imagePath, String title, String content, String url, String
            serverPath, String jsonBodyStr) {
        // Sets the static title to the caller's title. If that title is empty, the Moments card is
        // titled content, a newline, then content again.
        this.mActivity = activity;
        this.title = title;
        this.imagePath = imagePath;
        this.content = content;
        this.weixiContent = content;
        this.url = url;
        Log.i("caohai", "urlurl:" + url);
        this.serverPath = serverPath;
        this.jsonBody = jsonBodyStr;
        defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sharelg);
        setShareContent();
    }

    /**
     * 使用默认描述
     *
     * @param activity
     * @param title
     * @param imagePath
     * @param url
     * @param serverPath
     */
    public UmengShareUtils(Activity activity, String title, String imagePath, String url, String serverPath, String
            jsonBodyStr, int a) {
        // The trailing int only keeps this overload's signature apart from the constructor taking
        // an Activity and five Strings. weixiContent stays null here, so the Moments card needs a
        // non-empty title.
        this.mActivity = activity;
        this.title = title;
        this.content = "美悦在线直播平台";//默认描述
        this.url = url;
        this.imagePath = imagePath;
        this.serverPath = serverPath;
        this.jsonBody = jsonBodyStr;
        setShareContent();
    }

    /**
     * No image path is given, so every card uses the app icon, and jsonBody stays empty, so no
     * server post follows a share.
     */
    public UmengShareUtils(Activity activity, String title, String content, String url, String serverPath) {
        this.mActivity = activity;
        this.title = title;
        this.content = content;
        this.weixiContent = content;
        this.url = url;
        Log.i("caohai", "urlurl:" + url);
        this.serverPath = serverPath;
        defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sharelg);
        setShareContent();
    }

    /**
     * Like the previous overload but with a thumbnail path; jsonBody stays empty, so getCoupon is
     * never reached.
     */
    public UmengShareUtils(Activity activity, String imagePath, String title, String content, String url, String
            serverPath) {
        this.mActivity = activity;
        this.title = title;
        this.imagePath = imagePath;
        this.content = content;
        this.weixiContent = content;
        this.url = url;
        Log.i("caohai", "url:" + url);
        this.serverPath = serverPath;
        defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.sharelg);
        setShareContent();
    }

    /**
     * Builds two texts from the share text. With weixiContent "Hi" and shareTxt "Go", content is
     * "Hi\nGo" and weixiContent is "Hi(Go)". An empty or null shareTxt leaves weixiContent as
     * given. The static title is reset to the fixed app name rather than taken from the title
     * arguments.
     */
    public UmengShareUtils(Activity activity, String titles, String title, String shareTxt, String weixiContent,
                           String imagePath, String url, String from, String extra, String serverPath,
                           String jsonBodyStr) {
        this.mActivity = activity;
        this.content = weixiContent + "\n" + shareTxt;
        UmengShareUtils.title = "美悦在线";
        if (shareTxt != null && !"".equals(shareTxt)) {
            this.weixiContent = weixiContent + "(" + shareTxt + ")";
        } else {
            this.weixiContent = weixiContent;
        }

        this.imagePath = imagePath;
        this.url = url;
        Log.i("caohai", "urlurl:" + url);
        this.serverPath = serverPath;
        this.jsonBody = jsonBodyStr;
        defaultBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_share);
        setShareContent();
    }

    /**
     * 显示分享面板，1秒内的重复点击忽略
     */
    public void share() {
        // lastClickTime starts at 0, so the first call always opens the dialog. After a click at
        // 5000 ms, a click at 5600 is dropped (600 < 1000) and one at 6100 opens it again.
        long currentClickTime = Calendar.getInstance().getTimeInMillis();// 当前系统的时间
        if ((currentClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentClickTime;

        showPopWindow(mActivity);
    }

    // 上一次点击的时间
    private long lastClickTime = 0;
    /**
     * Once set through share(Boolean), it stays set for every later share from this instance.
     */
    boolean is_callback = false;

    /**
     * The Boolean is unboxed on assignment, so passing null throws before the dialog opens.
     */
    public void share(Boolean isCallback) {
        this.is_callback = isCallback;
        share();
    }

    /**
     * 成功領取优惠券上传服务器
     *
     * @throws IOException
     * @throws JSONException
     */
    private void getCoupon() throws IOException, JSONException {
        // jsonBody must hold a JSON object, otherwise the JSONException reaches onResult's catch
        // and nothing is posted.
        OkHttpClient client = new OkHttpClient();
        Log.i("caohai", "getCoupon");
        FormBody.Builder builder = new FormBody.Builder();
        // Each top-level key becomes one form field, with its value converted to text.
        JSONObject json = new JSONObject(jsonBody);
        Log.i("caohai", "jsonBody:" + jsonBody);
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            builder.add(key, json.getString(key));
        }
        // fromFX 0 (platform not recognised) adds no laiyuan field at all.
        switch (fromFX) {
            case 1:
                builder.add("laiyuan", "WX");
                break;
            case 2:
                builder.add("laiyuan", "WXPYQ");
                break;
            case 3:
                builder.add("laiyuan", "QQ");
                break;
        }
        // 来源为myzxqs时附带token和khbh
        if ("myzxqs".equals(from)) {
            // from and token are static, so they come from the most recently built instance, while
            // khbh is this instance's own.
            if (token == null) builder.add("token", "null");
            else builder.add("token", token);

            if (khbh == null) builder.add("khbh", "null");
            else builder.add("khbh", khbh);
        }
        // Posted to the static serverPath; onResult has already checked that it is non-empty and
        // not the text "null".
        Request request = new Request.Builder()
                .url(serverPath)
                .post(builder.build())
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once and runs these callbacks on an OkHttp worker thread, so each
        // toast is posted back to the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("caohai", "onFailureonFailureonFailure");
                // The share itself has already succeeded here, so a failed upload still shows only
                // the share-success message.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(mActivity, R.string.share_success, Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("caohai", "ResponseResponse");
                // The body can be read only once, so it is kept in msg for both logging and
                // parsing.
                String msg = response.body().string();
                Log.i("caohai", "msg:" + msg);
                try {
                    JSONObject json = new JSONObject(msg);
                    // Only the server's "msg" text is shown; a reply without it raises
                    // JSONException, and no toast appears.
                    String result = json.getString("msg").toString();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(mActivity, result, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends to url, so it must run exactly once per instance; a second call would add another
     * ShareTarget parameter. url must not be null.
     */
    private void setShareContent() {
        UMImage image = TextUtils.isEmpty(imagePath) ? new UMImage(mActivity, R.drawable.icon) : new UMImage(mActivity, imagePath);

        // A "?" after the first character means a query exists. "a?b=1" becomes
        // "a?b=1&ShareTarget=" and "a" becomes "a?ShareTarget=". A "?" at index 0 counts as no
        // query.
        if (url.indexOf("?") > 0)
            url += "&ShareTarget=";
        else
            url += "?ShareTarget=";

        webwx = new UMWeb(url + "wx");
        if (fromShare.equals("myqs") || fromShare.equals("jryh")) {
            webwx.setTitle(mWXTitle);
            webwx.setDescription(mWXInfo);
        } else {
            webwx.setTitle(title);
            webwx.setDescription(content);
        }
        webwx.setThumb(image);

        webwxc = new UMWeb(url + "wxc");
        if (fromShare.equals("myqs") || fromShare.equals("jryh")) {
            webwxc.setTitle(mPYQTitle + "\n" + mPYQInfo);
            webwxc.setDescription(mPYQInfo);
        } else {
            // With an empty title, Moments gets content and weixiContent joined by a newline as
            // its title, and a fixed app-name description.
            if (TextUtils.isEmpty(title)) {
                webwxc.setTitle(content + "\n" + weixiContent);
                webwxc.setDescription("美悦在线");//默认
            } else {
                webwxc.setTitle(title);
                webwxc.setDescription(content);
            }
        }
        webwxc.setThumb(image);

        webqq = new UMWeb(url + "qq");
        if (fromShare.equals("myqs") || fromShare.equals("jryh")) {
            webqq.setTitle(mQQTitle);
            webqq.setDescription(mQQInfo);
        } else {
            webqq.setTitle(title);
            webqq.setDescription(content);
        }
        webqq.setThumb(image);

        UMImage umImage = TextUtils.isEmpty(imagePath) ? new UMImage(mActivity, R.drawable.icon) : new UMImage
                (mActivity, imagePath);
        umMin = new UMMin("");
        umMin.setThumb(umImage);
        umMin.setTitle("");
        umMin.setPath("");
        umMin.setUserName("");

    }

    /**
     * A new Dialog is created on every call and replaces the field. The back key closes it, but a
     * touch outside does not.
     */
    public void showPopWindow(Activity activity) {
        dialog = new Dialog(activity, R.style.dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.share_photo_pop_window, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        LinearLayout lin_qq = (LinearLayout) dialog.findViewById(R.id.lin_qq);
        LinearLayout lin_wxc = (LinearLayout) dialog.findViewById(R.id.lin_wxc);
        LinearLayout lin_wx = (LinearLayout) dialog.findViewById(R.id.lin_wx);
        LinearLayout cancel_share = (LinearLayout) dialog.findViewById(R.id.cancel_share);

        lin_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once QQAuth is set, QQ sharing starts at once. Otherwise the consent prompt runs
                // first, and the share starts only if the user agrees.
                if (MyApplication.QQAuth) {
                    Tencent.setIsPermissionGranted(true);
                    new ShareAction(mActivity).withText("A")
                            .withMedia(webqq)
                            .setPlatform(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform)
                            .setCallback(shareListener).share();
                } else {
                    TencentQQ(new LoanMethod() {
                        @Override
                        public void onExecute() {
                            new ShareAction(mActivity).withText("A")
                                    .withMedia(webqq)
                                    .setPlatform(SHARE_MEDIA.QQ.toSnsPlatform().mPlatform)
                                    .setCallback(shareListener).share();
                        }
                    });
                }
                // The share dialog closes right away, even while the QQ consent prompt is still
                // open.
                dialog.dismiss();
            }
        });
        lin_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(mActivity).withText("A")
                        .withMedia(webwx)
                        .setPlatform(SHARE_MEDIA.WEIXIN.toSnsPlatform().mPlatform)
                        .setCallback(shareListener).share();

                dialog.dismiss();
            }
        });
        lin_wxc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(mActivity).withText("A")
                        .withMedia(webwxc)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform().mPlatform)
                        .setCallback(shareListener).share();
                dialog.dismiss();
            }
        });

        cancel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The same listener handles all three platforms; Umeng passes which one finished as
     * share_media.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Lets other components hear about the share through the "share_callback" broadcast
            // action.
            if (is_callback) {
                Intent intent = new Intent();
                intent.setAction("share_callback");
                mActivity.sendBroadcast(intent);
                Toast.makeText(mActivity, "成功发送", Toast.LENGTH_SHORT).show();
            }
            if (serverPath != null && !"".equals(serverPath) && !"null".equals(serverPath)) {
                // QQ is matched by its string form "qq"; any other platform leaves fromFX at its
                // earlier value.
                if (SHARE_MEDIA.WEIXIN.equals(share_media)) {
                    fromFX = 1;
                } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(share_media)) {
                    fromFX = 2;
                } else if ("qq".equals(share_media.toString())) {
                    fromFX = 3;
                }

                try {
                    // Constructors that take no request body leave jsonBody empty, so their shares
                    // post nothing.
                    if (!TextUtils.isEmpty(jsonBody)) {
                        getCoupon();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.i("share", "失败");

            // Shows the error's own text after a fixed prefix.
            Toast.makeText(mActivity, "失败" + throwable.toString(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.i("share", "取消了");

        }
    };

    /**
     * Fetches a bitmap from a URL off the UI thread and falls back to defaultBitmap when the link
     * is malformed or the read fails.
     */
    private class DownLoadImage extends AsyncTask<String, Integer, Bitmap> {

        public DownLoadImage() {
        }

        /**
         * 这个方法会在后台线程中执行
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            String url = params[0];
            InputStream is = null;
            Bitmap bitmap = null;
            try {
                is = new URL(url).openStream();
                // decodeStream returns null for data it can't decode; that case returns null, not
                // the default image.
                bitmap = BitmapFactory.decodeStream(is);
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                Log.i("caohai", "url::ggfdhgfdh");
                bitmap = defaultBitmap;
            } catch (IOException e) {
                e.printStackTrace();
                Log.i("caohai", "url::ggfdhgfdh");
                bitmap = defaultBitmap;
            }
            return bitmap;
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        protected void onPostExecute(Bitmap result) {
            Log.i("caohai", "onPostExecute");
        }
    }

    /**
     * Asks for device-info consent before any QQ share. The action runs only on agreement.
     */
    public void TencentQQ(final LoanMethod method) {
        final ConfimDialog dialog = new ConfimDialog(mActivity, "QQ分享需要获取设备信息\n(IMEI、IDFA、IMSI等),\n是否同意授权");
        dialog.rightClick("同意", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Tencent.setIsPermissionGranted(true);
                // Stores the agreement app-wide so later QQ taps can skip this prompt.
                MyApplication.getInstance().setQQAuthKEY(true);
                if (method != null) method.onExecute();
            }
        });
        dialog.leftClick("拒绝", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Refusal clears the SDK permission and drops the pending share.
                Tencent.setIsPermissionGranted(false);
            }
        });
        dialog.show();
    }
}
