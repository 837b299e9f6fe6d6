/*
 * Overlays a live-stream player with a chat room and its side features. A WebSocket carries chat,
 * viewer counts, mute notices, draw events, badge images, activity lists, announcements and pinned
 * messages. HTTP calls fetch the viewer's avatar, the anchor profile, follow state, goods, stores,
 * sign-in results and draw results. Frames arrive on the socket client's thread, where onMessage
 * parses them by type and mostly forwards them as what-codes to mHandler, whose switch updates
 * views on the main looper; handler2 drives the timed parts (carousel auto-advance, announcement
 * queue, pinned-message queue). onAttach must set mContext before onCreateView, because getData
 * reads the host intent through it and starts the heartbeat that opens the socket.
 */
package com.evberix.com.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.databinding.FragmentPhoneOnlineSocketImBinding;
import com.evberix.com.im.JWebSocketClient;
import com.evberix.com.im.WsMessage;
import com.evberix.com.login.WebActivity;
import com.evberix.com.pojo.AdvertActivityInfo;
import com.evberix.com.pojo.DrawPrizePojo;
import com.evberix.com.pojo.Drawpojo;
import com.evberix.com.pojo.LiveSharePojo;
import com.evberix.com.pojo.ObjectPojo;
import com.evberix.com.pojo.OnlineAnnounPojo;
import com.evberix.com.pojo.OnlineUserInfo;
import com.evberix.com.pojo.ProductPojo;
import com.evberix.com.pojo.SimpDataPojo;
import com.evberix.com.pojo.SpecialPojo;
import com.evberix.com.pojo.StorePojo;
import com.evberix.com.pojo.SvgaPojo;
import com.evberix.com.share.UmengShareUtils;
import com.evberix.com.taske.MyHttpClient;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.adapter.AdvertSimpleAdapter;
import com.evberix.com.ui.adapter.AdvertViewPagerAdapter;
import com.evberix.com.ui.adapter.OnlineImSocketAdapter;
import com.evberix.com.ui.adapter.ShoppingRecyclerAdapter;
import com.evberix.com.ui.adapter.SvgaRecyclerAdapter;
import com.evberix.com.ui.dialog.LoadingDialog;
import com.evberix.com.ui.onlineplay.PlayHorizontalVideoOnlineSocketActivity;
import com.evberix.com.ui.onlineplay.PlayVideoOnlineSocketActivity;
import com.evberix.com.ui.popup.DrawPopup;
import com.evberix.com.ui.popup.ShareSuccessPopup;
import com.evberix.com.util.MyzxUtil;
import com.evberix.com.util.RecyclerItemDecoration;
import com.evberix.com.util.RecyclerItemVerticalDecoration;
import com.evberix.com.util.ScreenUtils;
import com.evberix.com.util.SoftKeyBoardListener;
import com.evberix.com.view.NewOnlineRecyclerOnScrollListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yhao.floatwindow.FloatWindow;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.java_websocket.enums.ReadyState;
import org.java_websocket.framing.BinaryFrame;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views wired in initview and estIm report to the single onClick switch below, which applies one
 * shared 1.5-second debounce before dispatching on the view id.
 */
public class PhoneOnlineSocketIMFrament extends Fragment implements View.OnClickListener {
    /**
     * Extra key under which PLAY_MAIN broadcasts carry a relative page path; the exit paths put an
     * empty string under it.
     */
    private static final String SHOPPING_PUPOP = "jp_url";
    // 分享成功后上报的地址（奖励），参数为 mJsonBody
    public static final String SHARE_REWARD = "https://hf.livemall.example/app_draw/addLiveShareSuccess";
    /**
     * Initial value of mHandlerwhat; mHandler replaces it only with SOCKET_END_DRAW, and only
     * while the fragment is not added.
     */
    private static final int FOCUS_RECORD = -10000;
    /**
     * What-codes for mHandler. Most equal the socket data type that triggers them: a frame with
     * type 11 is posted as SOCKET_EST11, and a frame with type 8063 as SOCKET_RIGHT_IMG.
     * SOCKET_NUMBER is posted for every parsed frame before the type switch. SOCKET_RECONNECT
     * comes from onClose rather than from a frame.
     */
    private static final int SOCKET_RECONNECT = -1;
    private static final int SOCKET_SAVE = 2;
    private static final int SOCKET_LOGIN = 1;
    private static final int SOCKET_NUMBER = 3;
    private static final int SOCKET_ANCHOR = 8;
    private static final int SOCKET_LANDING = 9;
    private static final int SOCKET_NON_EXISTEN = 6;
    private static final int SOCKET_EST11 = 11;
    private static final int SOCKET_EST12 = 12;
    private static final int SOCKET_EST13 = 13;
    private static final int SOCKET_EST = 21;
    private static final int SOCKET_EST23 = 23;

    private static final int SOCKET_BAN = 22;
    private static final int SOCKET_BAN24 = 24;
    /**
     * SOCKET_TOAST and SHOPPING_GO are posted from inside this class, not by socket frames:
     * SHOPPING_GO after the store request succeeds, and SOCKET_TOAST when the assembled shopping
     * list turns out empty.
     */
    private static final int SOCKET_TOAST = 77;
    private static final int SHOPPING_GO = 76;  //视图
    private static final int SOCKET_STATRT_DRAW = 8060;//打开弹窗
    private static final int SOCKET_END_DRAW = 8061;//关闭弹窗
    private static final int SOCKET_RIGHT_IMG = 8063;//角标 抽奖按钮
    private static final int SOCKET_LEFT_IMG = 8017;//左侧角标
    private static final int SOCKET_TOP_IMG = 8016;//顶部角标
    private static final int SOCKET_TOPPING = 8019;//顶屏显示浮标
    private static final int SOCKET_NOTICE_IMG = 8020;//顶屏公告提醒

    private static final int SOCKET_EXPLANTION = 8018;//讲解链  广告

    /**
     * SOCKET_LOGINS feeds type-1 entries into the pinned-message queue and SOCKET_PLACING_ORDER
     * starts that queue; both codes match the socket types 1012 and 1010.
     */
    private static final int SOCKET_LOGINS = 1012;
    private static final int SOCKET_PLACING_ORDER = 1010;//置顶普通聊天

    //重连
    private int mReconnect = 0;
    //待发送的消息
    String mJson;
    /**
     * Request body for the share reward, handed with SHARE_REWARD to the share helper; null until
     * initShare runs.
     */
    private String mJsonBody = null;
    /**
     * Sent as a query parameter in the socket URL and with almost every HTTP request; comes from
     * MyApplication in getData, or from setUserData after a login.
     */
    private String token;

    private OnlineImSocketAdapter listAdapter;
    /**
     * True while the chat list should follow new messages; SetChangedAdap scrolls to the last item
     * only when it is set. The scroll listener flips it, and onSave forces it back to true.
     */
    private boolean is_recyc_bottom = true;
    /**
     * When this host extra equals "1", screenFullShow shows one of the two fullscreen icons; any
     * other value, including null, hides both.
     */
    String live_decompose;
    private String playShareDZ;
    //分享的image图标
    private String playShareImage;
    //分享之前保存的text
    private String playShareText;
    //分享的文本内容
    private String playShareContent;
    //分享登陆方式
    private String playShareLogway;
    //是否登录
    public boolean loginStatus;
    //socket是否已登出
    public boolean isSocketLoginOut;
    //是否禁言
    public boolean IS_EST;
    //是否已关注
    public boolean is_follow;
    //弹出输入框
    public Dialog imDialog;
    //EditText
    public EditText etDialog;
    //输入框的内容
    public String str;
    //弹框确认
    public TextView tvSave;
    //输入框状态
    boolean isShowKey = false;
    //播放视频的规格;
    String wh;
    //播放字符串
    public String mHandlerobj;
    //名称
    public String mx = "未获取名称";
    //头像
    public String tx = "https://api-cn.livemall.example/mykh/mykhPublic/kh_14931_20200415143930.png";
    //跳转的房间id
    private String mFid;
    //未添加时保存的消息
    public int mHandlerwhat = FOCUS_RECORD;

    //推送的消息
    List<WsMessage> wsMessagelist = new ArrayList<>();

    NewOnlineRecyclerOnScrollListener onlineRecyclerOnScrollListener;



    /**
     * Viewer number read from the host intent. It keys the avatar request in httpIcon, is sent as
     * user_id in setSign, and is compared with the anchor's khbh in showExitDialog; while it stays
     * empty, getData re-reads the extras on each call.
     */
    private String bh;

    //保存数据的been
    OnlineUserInfo onlineUserInfo = new OnlineUserInfo();
    //是否全屏
    public Boolean screen = false;
    public boolean addRoom = false;

    /**
     * Column of right-hand icons whose top padding setRightImgLL switches between two offsets.
     */
    @BindView(R.id.right_img_ll)
    public LinearLayout right_img_ll;
    //左侧
    @BindView(R.id.video_play_img_ll)
    public RelativeLayout video_play_img_ll;
    //视频左上角图标
    @BindView(R.id.video_play_top_img)
    public ImageView video_play_top_img;
    //视频左侧角标
    @BindView(R.id.video_play_left_img1)
    public ImageView video_play_left_img1;
    /**
     * Expanded form of the left badge; it and video_play_left_img1 are shown one at a time by
     * switchLeftImg.
     */
    @BindView(R.id.video_play_left_img2)
    public ImageView video_play_left_img2;
    /**
     * Container of the activity area; setActivity hides it whenever AdvertAlist is empty.
     */
    @BindView(R.id.frame)
    public LinearLayout frame;
    //主播头像
    @BindView(R.id.anchor_img)
    public ImageView anchor_img;
    //主播关注按钮
    @BindView(R.id.iv_follow)
    public ImageView iv_follow;
    //人数
    @BindView(R.id.tv_anchor_shu)
    public TextView tv_anchor_shu;
    @BindView(R.id.tv_anchor_mc)
    public TextView tv_anchor_mc;

    //布局的分享按钮
    @BindView(R.id.share_gk)
    public ImageView share_gk;
    //关闭按钮
    @BindView(R.id.close_gk)
    public ImageView close_gk;

    //登录
    @BindView(R.id.to_login)
    public TextView to_login;
    //发送按钮框
    @BindView(R.id.tv_sendmessage)
    public TextView tv_sendmessage;
    //全屏
    @BindView(R.id.screen_full_switch_img)
    public ImageView screen_full_switch_img;
    //全屏
    @BindView(R.id.screen_full_dialog_img)
    public ImageView screen_full_dialog_img;

    /**
     * Anchor header; showIcon makes it visible on the first viewer-count update.
     */
    @BindView(R.id.anchor_ll)
    public RelativeLayout anchor_ll;
    //动画图片
    @BindView(R.id.svga_img)
    public SVGAImageView animationView;
    //聊天信息
    @BindView(R.id.online_im_socket)
    public RecyclerView online_im_socket;
    //底部点击按钮
    @BindView(R.id.svga_imgview)
    public ImageView svga_imgview;
    //点击购物袋
    @BindView(R.id.shoppin_bag_img)
    public ImageView shoppin_bag_img;

    /**
     * Draw, sign and invite icons. setRight shows or hides each from its is_icon_* flag, and the
     * draw icon's image can be replaced by a URL.
     */
    @BindView(R.id.socket_luck)
    public ImageView socket_luck;
    @BindView(R.id.socket_sign)
    public ImageView socket_sign;
    @BindView(R.id.socket_invitation)
    public ImageView socket_invitation;

    /**
     * Chat entry bar; estIm and the heartbeat swap it with to_login depending on login, logout and
     * mute state.
     */
    @BindView(R.id.et_sendmessageLayout)
    public LinearLayout et_sendmessageLayout;

    //决定轮播类别；
    @BindView(R.id.viewpager_socket_ll)
    public LinearLayout viewpager_socket_ll;

    //轮播的内容
    @BindView(R.id.viewpager_socket_product)
    public ViewPager viewpager_socket_product;
    //列表
    @BindView(R.id.simp_recyc)
    public RecyclerView simp_recyc;
    //描述弹框
    @BindView(R.id.simp_data_ll)
    public CardView simp_data_ll;
    /**
     * The close icon hides the detail card and clears the list selection through onClick;
     * simp_data_go gets its navigation listener in getProductData.
     */
    @BindView(R.id.simp_data_close)
    public ImageView simp_data_close;
    @BindView(R.id.simp_data_go)
    public TextView simp_data_go;

    /**
     * getProductData fills the detail card by passing a SimpDataPojo to imBinding, and writes the
     * sold count into simp_data_number through txtpurchased.
     */
    @BindView(R.id.simp_data_title)
    public TextView simp_data_title;
    @BindView(R.id.simp_data_img)
    public ImageView simp_data_img;
    @BindView(R.id.simp_data_name)
    public TextView simp_data_name;
    @BindView(R.id.simp_data_give)
    public TextView simp_data_give;
    @BindView(R.id.simp_data_number)
    public TextView simp_data_number;
    @BindView(R.id.simp_data_original)
    public TextView simp_data_original;
    @BindView(R.id.simp_data_actual)
    public TextView simp_data_actual;
    /**
     * Announcement banner. handler2 what 1 shows it and cycles listAnnoun through the switcher
     * below; its close icon stops the cycle.
     */
    @BindView(R.id.fragment_online_announcement)
    public RelativeLayout fragment_online_announcement;
    @BindView(R.id.fragment_online_announcement_ts)
    public TextSwitcher fragment_online_announcement_ts;
    @BindView(R.id.fragment_online_announcement_close_img)
    public ImageView fragment_online_announcement_close_img;
    /**
     * Pinned-message strip driven by handler2's SPECIAL_ADD_NEW; its background and the circle
     * image depend on the queued item's type.
     */
    @BindView(R.id.item_special_news)
    public LinearLayout item_special_news;

    /**
     * List-mode activity container, shown by setActivity when joinLiveActType is not 0.
     */
    @BindView(R.id.item_special_rl)
    public LinearLayout item_special_rl;
    @BindView(R.id.play_special_text)
    public TextSwitcher play_special_text;
    @BindView(R.id.circle_special_img)
    public ImageView circle_special_img;

    //是否正在显示置顶消息
    public Boolean isShowSpecial = false;
    /**
     * FIFO queue of pinned messages: socket types 1010 and 1012 append to it, and SPECIAL_ADD_NEW
     * removes from the front.
     */
    public List<SpecialPojo> special = new ArrayList<>();

    /**
     * Data binding for the same layout that ButterKnife binds; used only to hand the detail card
     * its SimpDataPojo.
     */
    FragmentPhoneOnlineSocketImBinding imBinding;
    //轮询计数';
    public int currentItem = 0;

    /**
     * When false, the next carousel page selection stops the auto-advance timer instead of
     * restarting it, and sets the flag back to true; SOCKET_TOPPING sets it false.
     */
    public boolean isScroll = true;
   //默认初始化轮播 右边,
    public boolean isLeftOpen = true;
    //公告集合
    public List<OnlineAnnounPojo> listAnnoun = new ArrayList<>();
    //点击显示公告
    public Boolean isShowAnnou = false;

    /**
     * Shown under a tag: "OnlinePupop" for the shopping fetch chain and "Online_sign" for sign-in;
     * each path dismisses by the same tag.
     */
    private LoadingDialog loadingDialog;
    /**
     * Host activity captured in onAttach. Most view code, toasts and runOnUiThread calls go
     * through it, so they cannot run before attach.
     */
    private Activity mContext;
    private PopupWindow mPopAnchorImg;
    private PopupWindow mPopSVAG;
    private PopupWindow mPopShopping;
    /**
     * Current WebSocket. It is null after closeConnect and rebuilt by initSocket; reconnectWs
     * reuses it once mReconnect reaches 2.
     */
    public JWebSocketClient client;
    //产品与门店
    public List<ProductPojo> ProductAlist = new ArrayList<>();
    public List<StorePojo> StoreAlist = new ArrayList<>();
    /**
     * Mixed list for the shopping popup: a header ObjectPojo named for its section, then that
     * section's ProductPojo or StorePojo items. It is cleared on each bag tap and rebuilt in
     * SHOPPING_GO.
     */
    public List<ObjectPojo> ObjectAlist = new ArrayList<>();
    //SVGA的图片
    public List<SvgaPojo> SVGAlist = new ArrayList<>();
    /**
     * Index of the gift picked in the SVGA popup, -1 while none is picked; reset after a send.
     */
    private int pos = -1;
    public ShoppingRecyclerAdapter shopping_adapter;

    /**
     * ButterKnife binding, released in onDestroy.
     */
    Unbinder unbinder;

    //抽奖的数据
    public List<Drawpojo> DrawList = new ArrayList<>();

    //讲解链
    public List<AdvertActivityInfo> AdvertAlist = new ArrayList<>();
    AdvertViewPagerAdapter viewPagerAdapter;
    AdvertSimpleAdapter simpleAdapter;
    ShareSuccessPopup successPopup;
    // 登录后：用新的编号和令牌取头像名称，重连聊天室
    public void setUserData(String tag, String userData) {
        bh = tag;
        token = userData;
        loginStatus = true;
        httpIcon();
        // The old client must be closed and cleared first. initSocket returns without doing
        // anything while an open client exists, so otherwise the new token would never reach the
        // socket URL.
        closeConnect();
        initSocket();
        // Runs after loginStatus is set, so the entry bar replaces the login prompt at once.
        estIm();
    }

    /**
     * Stores share parameters that the share icon and the invite popup read later;
     * playShareContent is also sent as course_name by setSign.
     */
    public void initShare(String playShareDZ, String playShareImage, String playShareContent, String playShareText, String mJsonBody) {
        this.playShareDZ = playShareDZ;
        this.playShareImage = playShareImage;
        this.playShareContent = playShareContent;
        this.playShareText = playShareText;
        this.mJsonBody = mJsonBody;
    }

    // 宿主是竖屏或横屏播放器，两者的 Intent 参数相同
    private String host(String key) {
        // Reads through mContext, so it works only after onAttach; a missing extra yields null.
        return mContext.getIntent().getStringExtra(key);
    }

    /**
     * Any host that is not the horizontal player is cast to PlayVideoOnlineSocketActivity, so this
     * fragment assumes one of those two hosts. Called before each navigation to the main screen.
     */
    private void showLiveWindow() {
        if (mContext instanceof PlayHorizontalVideoOnlineSocketActivity) {
            ((PlayHorizontalVideoOnlineSocketActivity) mContext).showLiveWindow();
        } else {
            ((PlayVideoOnlineSocketActivity) mContext).showLiveWindow();
        }
    }

    //
    public void getData() {
        // Runs only while bh is empty, so calls made after bh is set do nothing. bh comes from
        // playShareMrsbh, or from playShareMryyhbh when the first is empty; with both empty it
        // stays empty, and httpIcon falls back to the bh extra.
        if (TextUtils.isEmpty(bh)) {
            wh = host("wh");
            live_decompose = host("live_decompose");
            mFid = host("fid");
            //分享用
            playShareLogway = host("playShareLogway").toLowerCase();
            if (!TextUtils.isEmpty(host("playShareMrsbh"))) {
                bh = host("playShareMrsbh");
            } else if (!TextUtils.isEmpty(host("playShareMryyhbh"))) {
                bh = host("playShareMryyhbh");
            }
            loginStatus = MyApplication.is_login;
            token = MyApplication.token;
            httpIcon();
            // Removing first keeps a repeated call from running two heartbeat loops. The first
            // beat, 100 ms later, opens the socket through reconnectWs when the viewer is logged
            // in.
            mHandler.removeCallbacks(heartBeatRunnable);

            mHandler.postDelayed(heartBeatRunnable,100);
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // getData runs before inflation, so wh, live_decompose and mFid are set before any view
        // code reads them.
        getData();
        imBinding = DataBindingUtil.inflate(layoutInflater,R.layout.fragment_phone_online_socket_im,container,false);
        View view = imBinding.getRoot();
        // ButterKnife must bind before initview, initList and initDialog, which all dereference
        // the bound views.
        unbinder = ButterKnife.bind(this, view);
        initview();

        initList();

        initDialog();
        //键盘
        onKeyBoardListener();

        loadingDialog = new LoadingDialog(getActivity(), "正在请求数据");
        // A restored instance drops any client this object holds, so the next reconnect builds a
        // fresh one.
        if (savedInstanceState != null) {
            closeConnect();
        }
        return view;
    }
    /**
     * Each start retries the avatar lookup while mx still holds its initial placeholder, reloads
     * the anchor profile with setAnchorData, and re-applies the landscape or portrait layout.
     */
    @Override
    public void onStart() {
        super.onStart();

        Log.e("DFFVIDEO", "onStart");
         if (TextUtils.isEmpty(mx) || TextUtils.equals(mx, "未获取名称")) {
             httpIcon();

        }
        setAnchorData();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("info", "landscape");
            onLandscape();
        } else {
            onPortrait();
        }
    }

    /**
     * With live_decompose "1", fullscreen shows screen_full_dialog_img and normal mode shows
     * screen_full_switch_img; both ids reach the same onClick case. Any other live_decompose value
     * hides both icons.
     */
    public void screenFullShow(Boolean screen) {
        if (TextUtils.equals(live_decompose, "1")) {
            if (screen) {
                screen_full_dialog_img.setVisibility(View.VISIBLE);
                screen_full_switch_img.setVisibility(View.GONE);
            } else {
                screen_full_dialog_img.setVisibility(View.GONE);
                screen_full_switch_img.setVisibility(View.VISIBLE);
            }
        } else {
            screen_full_switch_img.setVisibility(View.GONE);
            screen_full_dialog_img.setVisibility(View.GONE);

        }
    }

    /**
     * Applies the same orientation branch as onStart whenever the fragment receives a
     * configuration change.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("info", "landscape");
            onLandscape();
        } else {
            onPortrait();
        }
    }

    /**
     * Moves the left badge block beside the right icon column, top-aligned with it. The portrait
     * rules are removed first because RelativeLayout keeps every rule in the params until it is
     * removed, so BELOW and ALIGN_PARENT_LEFT would stay active. The right column gets the 10 dp
     * padding whatever icon_position holds.
     */
    public void onLandscape() {
        Log.i("info", "landscape");
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) video_play_img_ll.getLayoutParams();
        rl.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.removeRule(RelativeLayout.BELOW);
        rl.addRule(RelativeLayout.LEFT_OF, R.id.right_img_ll);
        rl.addRule(RelativeLayout.ALIGN_TOP, R.id.right_img_ll);
        video_play_img_ll.setLayoutParams(rl);
        screenFullShow(true);
        setRightImgLL(0);
    }

    /**
     * Inverse of onLandscape: the block returns to the left edge below the announcement banner,
     * and the right column's padding follows icon_position again.
     */
    public void onPortrait() {

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) video_play_img_ll.getLayoutParams();
        rl.removeRule(RelativeLayout.ALIGN_TOP);
        rl.removeRule(RelativeLayout.LEFT_OF);
        rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        rl.addRule(RelativeLayout.BELOW, R.id.fragment_online_announcement);
        video_play_img_ll.setLayoutParams(rl);
        setRightImgLL(icon_position);
        screenFullShow(false);
    }
    /**
     * Position 0 gives a 10 dp top padding and any other value 290 dp, converted to pixels by
     * ScreenUtils.dp2px. For example, icon_position 3 also yields 290 dp, since only zero is told
     * apart.
     */
    public void setRightImgLL(int position) {
        if (position == 0) {
            right_img_ll.setPadding(right_img_ll.getPaddingLeft(), ScreenUtils.dp2px(mContext, 10), right_img_ll.getPaddingRight(), right_img_ll.getPaddingBottom());
        } else {
            right_img_ll.setPadding(right_img_ll.getPaddingLeft(), ScreenUtils.dp2px(mContext, 290), right_img_ll.getPaddingRight(), right_img_ll.getPaddingBottom());
        }
    }


    //判断非空
    public void setRight(String icon_img) {
        // Each is_icon_* flag maps 0 to GONE and any other value to VISIBLE. A non-empty icon_img
        // replaces the draw icon's image, while an empty or null one leaves the current image;
        // that is why SOCKET_RIGHT_IMG passes an empty string.
        if (is_icon_sign == 0) {
            socket_sign.setVisibility(View.GONE);
        } else {
            socket_sign.setVisibility(View.VISIBLE);
        }
        if (is_icon_draw == 0) {
            socket_luck.setVisibility(View.GONE);
        } else {
            socket_luck.setVisibility(View.VISIBLE);
        }
        if (is_icon_invite == 0) {
            socket_invitation.setVisibility(View.GONE);
        } else {
            socket_invitation.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(icon_img)) {
            Glide.with(mContext).load(icon_img).into(socket_luck);
        }
    }
    /**
     * Picks the activity presentation from AdvertAlist and joinLiveActType. An empty list hides
     * the carousel, the list area and their frame; otherwise 0 selects the carousel and any other
     * value the horizontal list. Called after SOCKET_ANCHOR rebuilds the list and on
     * SOCKET_TOPPING.
     */
    public void setActivity(){

        if(AdvertAlist.size()==0){
            viewpager_socket_ll.setVisibility(View.GONE);
            item_special_rl.setVisibility(View.GONE);
            frame.setVisibility(View.GONE);
        }else{
            frame.setVisibility(View.VISIBLE);
            if(joinLiveActType==0){
                viewpager_socket_ll.setVisibility(View.VISIBLE);
                item_special_rl.setVisibility(View.GONE);
                setAdvertActivity0();
            }else{
                viewpager_socket_ll.setVisibility(View.GONE);
                item_special_rl.setVisibility(View.VISIBLE);
                simp_recyc.setVisibility(View.VISIBLE);
                setAdvertActivity1();
            }
        }
    }

    /**
     * Static, so one timestamp, shared across instances, debounces the general onClick, the
     * carousel, the shopping rows and the detail card's go button together. A tap on any of them
     * blocks the others for 1.5 s; the go button compares against 2 s.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 1500;

    /**
     * The adapter is built once around AdvertAlist itself, and later calls only notify it. This
     * works because SOCKET_ANCHOR and socket type 8019 refill that same list in place.
     */
    public void setAdvertActivity1(){
        //设置选中
        if(simpleAdapter==null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false);
            simpleAdapter = new AdvertSimpleAdapter(mContext,AdvertAlist);
            simp_recyc.setLayoutManager(layoutManager);
            simp_recyc.setAdapter(simpleAdapter);
            // The guard keeps the spacing decoration from being added twice to the same
            // RecyclerView.
            if (simp_recyc.getItemDecorationCount() == 0) {
                simp_recyc.addItemDecoration(new RecyclerItemDecoration(mContext, 4));
            }

            simpleAdapter.setOnItemClickListener(new AdvertSimpleAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    // lastClickTime1 is the same stamp reconnectWs uses for its five-second
                    // throttle, so a tap here and a reconnect attempt each hold back the other.
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastClickTime1 < 1000) {
                        return;
                    }
                    lastClickTime1 = currentTimeMillis;
                    if (getActivity().isFinishing()) return;
                    // Without overlay permission, a dialog offers the system overlay settings,
                    // started from the host with request code 1234, and nothing else happens on
                    // this tap.
                    if (!Settings.canDrawOverlays(getContext())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                        builder.setTitle("APP未开启悬浮窗权限");
                        builder.setMessage("请允许APP开启悬浮窗权限");
                        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getActivity().getPackageName()));
                                getActivity().startActivityForResult(intent, 1234);
                            }
                        });
                        builder.show();
                    } else {
                        // A new h_id fetches its detail card and marks the item, while tapping the
                        // item already current just reopens the card. After the close icon resets
                        // current to "0", the next tap fetches again.
                        if(!TextUtils.equals(AdvertAlist.get(position).getH_id(),current)){
                            current=AdvertAlist.get(position).getH_id();
                            getProductData(AdvertAlist.get(position).getH_id());
                            simpleAdapter.notifyItemJiao(position);
                        }else{
                            simp_data_ll.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
        else {
            simpleAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Selects the last item whose is_explain is 1: for flags 0,1,0,1, currentItem becomes 3. With
     * no such item it keeps its earlier value.
     */
    public void setAdvertActivity0(){
        //设置选中
        for(int i=0;i<AdvertAlist.size();i++){
            if(AdvertAlist.get(i).getIs_explain()==1){
                currentItem=i;
            }
        }
        // The carousel adapter and its listeners are installed once. Later calls notify the
        // adapter and restore currentItem only when it is still in range.
        if(viewPagerAdapter==null){
            viewPagerAdapter= new AdvertViewPagerAdapter(getActivity(),AdvertAlist);
            viewPagerAdapter.setOnItemClickListener(new AdvertViewPagerAdapter.OnItemClickListener() {
                @Override
                public void onClick(int position) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
                        return;
                    }
                    lastClickTime = currentTimeMillis;
                    if (getActivity().isFinishing()) return;
                    if (!Settings.canDrawOverlays(getContext())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                        builder.setTitle("APP未开启悬浮窗权限");
                        builder.setMessage("请允许APP开启悬浮窗权限");
                        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getActivity().getPackageName()));
                                getActivity().startActivityForResult(intent, 1234);
                            }
                        });
                        builder.show();
                    } else {
                        Intent intent = new Intent();
                        showLiveWindow();
                        // The page path is built from the item's fields and the anchor's from_key
                        // by plain concatenation, then broadcast as PLAY_MAIN before the main
                        // screen starts.
                        intent.putExtra(SHOPPING_PUPOP, "activity_main.html?id=" + AdvertAlist.get(position).getId() + "&mrybh=" + AdvertAlist.get(position).getMrybh() + "&mrymc=" + AdvertAlist.get(position).getMrymc()+ "&address=" + AdvertAlist.get(position).getAddress()+ "&from_type=1&from_key=" + onlineUserInfo.getFrom_key()+ "&lx=" + AdvertAlist.get(position).getHdlx());
                        intent.setAction("PLAY_MAIN");
                        sendBroadIntent(intent, MainActivity.class);
                    }
                }
            });

            viewpager_socket_product.setOffscreenPageLimit(1);
            viewpager_socket_product.setAdapter(viewPagerAdapter);
            // Clamps a stale index; for example, currentItem 4 with a three-item list starts at
            // page 0.
            if(currentItem>AdvertAlist.size()-1){
                currentItem=0;
            }
            viewpager_socket_product.setCurrentItem(currentItem);
            //添加页面切换监听器
            viewpager_socket_product.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (mContext.isFinishing()) return;

                    if(position>AdvertAlist.size()-1){
                        currentItem=0;
                    }else{
                        currentItem = position;
                    }
                    // Each selection, including those made by handler2's auto-advance, re-arms the
                    // 8-second timer, and that keeps the rotation going. A selection that arrives
                    // while isScroll is false cancels the timer instead and re-enables later
                    // restarts.
                    if (isScroll) {
                        handler2.removeMessages(0);
                        handler2.sendEmptyMessageDelayed(0, 8000);
                    } else {
                        handler2.removeMessages(0);
                        isScroll = true;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }else{
            viewPagerAdapter.notifyDataSetChanged();
            if(currentItem<AdvertAlist.size()){
                viewpager_socket_product.setCurrentItem(currentItem);
            }
        }
    }
    /**
     * Three outcomes. Logged in, not logged out by another device and not muted shows the entry
     * bar; logged in but muted shows a label with the mute text and no click handler; otherwise
     * the label becomes a login prompt wired to onClick. The null checks matter because
     * setUserData can call this while no view is bound.
     */
    public void estIm() {
        if (!isSocketLoginOut && loginStatus) {
            if (IS_EST) {
                if(et_sendmessageLayout!=null) {
                    et_sendmessageLayout.setVisibility(View.GONE);
                    to_login.setVisibility(View.VISIBLE);
                    to_login.setBackgroundResource(R.drawable.bg_edittext_normal);
                    to_login.setOnClickListener(null);
                    to_login.setText("该直播间被禁言");
                }
            } else {
                if(et_sendmessageLayout!=null) {
                    et_sendmessageLayout.setVisibility(View.VISIBLE);
                    to_login.setVisibility(View.GONE);
                }
            }
        } else {
            if(et_sendmessageLayout!=null) {
                et_sendmessageLayout.setVisibility(View.GONE);
                to_login.setVisibility(View.VISIBLE);
                to_login.setText("主播邀请您聊天");
                to_login.setBackgroundResource(R.drawable.to_login);
                to_login.setOnClickListener(this);
            }
        }
    }


    //道具选择
    private void showPopWindowSVAG(View view) {
        // While the shopping popup is up, nothing opens. The first tap with an empty gift list
        // only starts getSvgaData and returns; the popup appears on a later tap, once the list has
        // filled.
        if (mPopShopping != null && mPopShopping.isShowing()) return;
        if (SVGAlist.size() == 0) {
            getSvgaData();
            return;
        }

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.speed_svga_popwindow, null);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // Fullscreen uses an h by h window; otherwise the popup is full width and two thirds of
        // the height, so a 1080 by 2340 screen gives 1080 by 1560.
        if (screen) {
            mPopSVAG = new PopupWindow(contentView, h, h, true);
        } else {
            mPopSVAG = new PopupWindow(contentView, w, h * 2 / 3, true);
        }


        TextView cll = contentView.findViewById(R.id.save_svag);
        cll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a login; otherwise a local system line asks the viewer to log in.
                if (!loginStatus) {
                    mySaveMag("请登录. . .");
                    return;
                }
                if (pos == -1) return;

                onSaveSVGA(SVGAlist.get(pos));
                pos = -1;
                if (mPopSVAG != null || mPopSVAG.isShowing()) {
                    mPopSVAG.dismiss();
                }

            }
        });

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_popup);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager( new GridLayoutManager(getContext(), 4));

        // The adapter receives the current pos, so a gift picked earlier but not sent is still
        // highlighted when the popup reopens.
        SvgaRecyclerAdapter svga_adapter = new SvgaRecyclerAdapter(getActivity(), SVGAlist,pos);
        recyclerView.setAdapter(svga_adapter);

        svga_adapter.setOnItemClickListener(new SvgaRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                pos = position;
                svga_adapter.setmPosition(position);
                svga_adapter.notifyDataSetChanged();
            }
        });

        // Anchored 200 pixels above the bottom edge.
        mPopSVAG.showAtLocation(view, Gravity.BOTTOM, 0, 200);

    }

    //主播点击
    private void showPopAnchorImg(View view) {
        // Does nothing while this popup or the shopping popup is showing.
        if (mPopAnchorImg != null && mPopAnchorImg.isShowing()) return;
        if (mPopShopping != null && mPopShopping.isShowing()) return;
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_anchor, null);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        // Fullscreen uses two thirds of the screen height, otherwise a fixed 600-pixel height.
        if (screen) {
            mPopAnchorImg = new PopupWindow(contentView, w, h * 2 / 3, true);
        } else {
            mPopAnchorImg = new PopupWindow(contentView, w, 600, true);
        }
        ImageView popup_img = contentView.findViewById(R.id.anchor_popup_img);
        TextView popup_name = contentView.findViewById(R.id.anchor_popup_name);
        Glide.with(this).load(onlineUserInfo.getKhtx()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(popup_img);
        popup_name.setText(onlineUserInfo.getKhmc());

        TextView anchor_fans = contentView.findViewById(R.id.anchor_fans);
        TextView anchor_follow = contentView.findViewById(R.id.anchor_follow);
        TextView anchor_praise = contentView.findViewById(R.id.anchor_praise);

        //粉丝关注点赞 值计算
        if (onlineUserInfo.getWatch_num() > 10000) {
            // Counts above 10000 are divided as doubles and suffixed with W, so 12345 shows as
            // 1.2345W. 10000 itself is shown in full because the test is strictly greater.
            Double w1 = (double)onlineUserInfo.getWatch_num();
            anchor_fans.setText(w1 / 10000 +"W");
        } else {
            anchor_fans.setText(""+onlineUserInfo.getWatch_num());
        }
        if (onlineUserInfo.getFollower_num() > 10000) {
            Double w1 = (double)onlineUserInfo.getFollower_num();
            anchor_follow.setText(w1 / 10000+"W");
        } else {
            anchor_follow.setText(""+onlineUserInfo.getFollower_num());
        }
        if (onlineUserInfo.getZan_num() > 10000) {
            Double w1 = (double)onlineUserInfo.getZan_num();
            anchor_praise.setText(w1 / 10000+"W" );
        } else {
            anchor_praise.setText(""+onlineUserInfo.getZan_num());
        }
        mPopAnchorImg.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    //购物袋
    private void showPopShopping(View view) {
        // Fullscreen anchors the popup to the right edge in an h by h window; otherwise it sits at
        // the bottom, full width and two thirds of the height.
        if (mPopShopping != null && mPopShopping.isShowing()) return;
        // The keyboard is hidden before the popup takes focus.
        if (tv_sendmessage != null) {
            hideSoftInput(tv_sendmessage.getWindowToken());
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.shopping_popwindow, null);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        int h = windowManager.getDefaultDisplay().getHeight();
        if (screen) {
            mPopShopping = new PopupWindow(contentView, h, h, true);
        } else {
            mPopShopping = new PopupWindow(contentView, w, h * 2 / 3, true);
        }

        RecyclerView recyclerView = contentView.findViewById(R.id.recycler_popup_shopping);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        shopping_adapter = new ShoppingRecyclerAdapter(getActivity(), ObjectAlist );
        recyclerView.setAdapter(shopping_adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Handles the follow control inside a store row; rows of other types ignore it. It shares
        // the 1.5-second debounce with the row-click listener below.
        shopping_adapter.setOnItemClickListener(new ShoppingRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentTimeMillis;
                    if (ObjectAlist.get(position) instanceof StorePojo) {
                        setShoppingItemGuanzhu(position);
                    }
                }


        });


        // Row clicks pick a page by item class first, then by header name; those names must match
        // the ones SHOPPING_GO writes into the header ObjectPojo entries. A row that matches no
        // branch still broadcasts PLAY_MAIN, with no page extra.
        shopping_adapter.setOnItemClickListener(new ShoppingRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
                    return;
                }
                lastClickTime = currentTimeMillis;
                if(mPopShopping.isShowing() && mPopShopping !=null ) {
                    mPopShopping.dismiss();
                }
                if (getActivity().isFinishing()) return;
                if (!Settings.canDrawOverlays(getContext())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setTitle("APP未开启悬浮窗权限");
                    builder.setMessage("请允许APP开启悬浮窗权限");
                    builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + getActivity().getPackageName()));
                            getActivity().startActivityForResult(intent, 1234);
                        }
                    });
                    builder.show();
                } else {
                    Intent intent = new Intent();
                    if (ObjectAlist.get(position) instanceof ProductPojo) {
                        showLiveWindow();
                        intent.putExtra(SHOPPING_PUPOP, "my7s/my7s_goods.html?from_type=1&from_key=" + onlineUserInfo.getFrom_key() + "&goods_id=" + ((ProductPojo) ObjectAlist.get(position)).getGoods_id() + "&special_id=" + ((ProductPojo) ObjectAlist.get(position)).getSpecial_id() + "&limtime=" + ((ProductPojo) ObjectAlist.get(position)).getSpecial_type());
                    } else if (ObjectAlist.get(position) instanceof StorePojo) {
                        showLiveWindow();
                        intent.putExtra(SHOPPING_PUPOP, "md_detail.html?from_type=1&from_key=" + onlineUserInfo.getFrom_key() + "&mrybh=" + ((StorePojo) ObjectAlist.get(position)).getMrybh());
                    } else if (TextUtils.equals(ObjectAlist.get(position).getName(), "关联门店")) {
                        showLiveWindow();
                        intent.putExtra(SHOPPING_PUPOP, "zb_allmry.html?fid=" + mFid+ "&from_type=1&from_key=" + onlineUserInfo.getFrom_key());
                    } else if (TextUtils.equals(ObjectAlist.get(position).getName(), "推荐产品")) {
                        showLiveWindow();
                        intent.putExtra(SHOPPING_PUPOP, "zb_allgoods.html?fid=" + mFid+ "&from_type=1&from_key=" + onlineUserInfo.getFrom_key());
                    }
                    intent.setAction("PLAY_MAIN");
                    sendBroadIntent(intent, MainActivity.class);
                }
            }
        });
        if(screen) {
            mPopShopping.showAtLocation(view, Gravity.RIGHT, 0, 0);
        }else{
            mPopShopping.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }

    }


    /**
     * The debounce runs before the isAdded check, so a tap on a detached fragment still uses up
     * the 1.5-second window.
     */
    @Override
    public void onClick(View v) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTimeMillis;
        if (isAdded()) {
            switch (v.getId()) {
                case R.id.share_gk:
                    hideSoftInput(tv_sendmessage.getWindowToken());
                    // The blank replacement is stored back into the field, so later setSign calls
                    // send that single space as course_name.
                    if (TextUtils.isEmpty(playShareContent)) {
                        playShareContent = " ";
                    }
                    UmengShareUtils shareUtils = new UmengShareUtils(getActivity(), playShareImage, playShareContent, playShareText, playShareDZ, SHARE_REWARD, mJsonBody);
                    shareUtils.share();
                    break;
                case R.id.anchor_img:
                    showPopAnchorImg(v);
                    break;
                case R.id.close_gk:
                    // A closed socket is reconnected before the dialog opens. The dialog's confirm
                    // sends the anchor's leave message only if the client is open at that moment.
                    if (client == null || !client.isOpen()) {
                        reconnectWs();
                    }
                    showExitDialog();
                    break;
                case R.id.to_login:
                    if(getActivity()==null || getActivity().isFinishing()) return;
                    toLoginWeb();
                    break;
                case R.id.screen_full_switch_img:
                case R.id.screen_full_dialog_img:
                    // Both icons flip screen. When wh is "l", the host's setFullscreen is used and
                    // the icons are left as they are; otherwise setFullscreenWh is used and the
                    // icons are updated here. Either way the host is cast to the portrait player.
                    screen = !screen;
                    if (TextUtils.equals(wh, "l")) {
                        ((PlayVideoOnlineSocketActivity) getActivity()).setFullscreen(screen);
                    } else {
                        ((PlayVideoOnlineSocketActivity) getActivity()).setFullscreenWh(screen);
                        screenFullShow(screen);
                    }
                    if (screen) {
                        setRightImgLL(0);
                    } else {
                        setRightImgLL(icon_position);
                    }
                    break;
                case R.id.iv_follow:
                    if(isSocketLoginOut || !loginStatus) {
                        toLoginWeb();
                        break;
                    }
                     // is_follow true sends type 0 to unfollow and false sends 1 to follow; the
                     // icon changes only after the server confirms.
                     if (is_follow) {
                        setFollow(0);
                    } else {
                        setFollow(1);
                    }
                    break;
                case R.id.svga_imgview:
                    showPopWindowSVAG(svga_imgview);
                    break;
                case R.id.socket_sign:
                    //签到
                    if(isSocketLoginOut || !loginStatus) {
                        toLoginWeb();
                        break;
                    }
                    loadingDialog.seTextShow("正在加载...", "Online_sign");
                    setSign();
                    break;
                case R.id.socket_luck:
                    //打开抽奖点
                    isShowWinner=true;
                    // isShowWinner was set so that the winners popup fetched here actually shows;
                    // onResume clears the flag so its own fetch stays silent.
                    getRrawGet(0);
                    break;
                case R.id.shoppin_bag_img:
                    hideSoftInput(tv_sendmessage.getWindowToken());
                    loadingDialog.seTextShow("正在加载...", "OnlinePupop");
                    //推荐产品和关联门店
                    ObjectAlist.clear()
                    ;
                    // ObjectAlist was emptied before the chain of product request, store request
                    // and SHOPPING_GO rebuilds it, so repeated taps do not stack duplicate
                    // sections.
                    getDataShopping();
                    break;
                case R.id.socket_invitation:
                    //打开好友邀请
                    getShareSuccess();
                    break;
                case R.id.simp_data_close:
                    if(simp_data_ll.getVisibility() == View.VISIBLE) {
                        if(simpleAdapter!=null){
                            // Resetting current to "0" makes the next list tap fetch the detail
                            // card again instead of merely reopening it.
                            current="0";
                            simpleAdapter.notifyItemclose();
                        }
                        simp_data_ll.setVisibility(View.GONE);
                        simp_data_ll.clearAnimation();
                    }
                    break;
                case R.id.fragment_online_announcement_close_img:
                    // Dropping the pending what 1 and emptying listAnnoun ends the announcement
                    // cycle; with isShowAnnou false, the next 8020 frame starts it again.
                    handler2.removeMessages(1);
                    isShowAnnou = false;
                    listAnnoun.clear();
                    if (fragment_online_announcement.getVisibility() == View.VISIBLE) {
                        fragment_online_announcement.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.vertical_anim_out));
                        fragment_online_announcement.setVisibility(View.INVISIBLE);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Both TextSwitchers need a factory before any setText, and their TextViews are selected so
     * the single-line marquee scrolls. The chat adapter wraps wsMessagelist itself, which is
     * cleared first so a recreated view starts with an empty chat.
     */
    public void initList() {
        //公告
        fragment_online_announcement_ts.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(mContext);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                t.setTextColor(Color.WHITE);
                t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                t.setFocusableInTouchMode(true);
                t.setLines(1);
                t.setFocusable(true);
                t.setSelected(true);
                return t;
            }
        });
        fragment_online_announcement_ts.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.vertical_anim_in));
        fragment_online_announcement_ts.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.vertical_anim_out));

        play_special_text.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(mContext);
                t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                t.setTextColor(Color.WHITE);
                t.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                t.setFocusableInTouchMode(true);
                t.setLines(1);
                t.setFocusable(true);
                t.setSelected(true);
                return t;
            }
        });
        play_special_text.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.vertical_anim_in));
        play_special_text.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.vertical_anim_out));

        wsMessagelist.clear();
        listAdapter = new OnlineImSocketAdapter(getContext(), wsMessagelist);

        online_im_socket.setAdapter(listAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        online_im_socket.addItemDecoration(new RecyclerItemVerticalDecoration(mContext, 1));
        online_im_socket.setLayoutManager(manager);

        online_im_socket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(v.getWindowToken());
            }
        });

        // The listener's two callbacks set is_recyc_bottom true and false; SetChangedAdap reads
        // the flag to decide whether new messages scroll the list.
        onlineRecyclerOnScrollListener = new NewOnlineRecyclerOnScrollListener() {
            @Override
            public void onOnlineLoadMore() {
                is_recyc_bottom = true;
            }

            @Override
            public void onOnlineDownMore() {
                is_recyc_bottom = false;
            }

        };
        online_im_socket.addOnScrollListener(onlineRecyclerOnScrollListener);

    }

    /**
     * Most views report to this fragment's onClick. Each left badge image flips isLeftOpen and
     * redraws, and the send field only opens the input dialog rather than taking text itself.
     */
    public void initview() {
        //控件的设置
        simp_data_close.setOnClickListener(this);
        close_gk.setOnClickListener(this);
        to_login.setOnClickListener(this);
        screen_full_switch_img.setOnClickListener(this);
        screen_full_dialog_img.setOnClickListener(this);
        anchor_img.setOnClickListener(this);
        iv_follow.setOnClickListener(this);
        svga_imgview.setOnClickListener(this);


        socket_sign.setOnClickListener(this);
        shoppin_bag_img.setOnClickListener(this);
        socket_luck.setOnClickListener(this);
        socket_invitation.setOnClickListener(this);

        fragment_online_announcement_close_img.setOnClickListener(this);


        share_gk.setOnClickListener(this);
        video_play_left_img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLeftOpen=!isLeftOpen;
                switchLeftImg();
            }
        });
        video_play_left_img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLeftOpen=!isLeftOpen;
                switchLeftImg();
            }
        });
        tv_sendmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

    }

    /**
     * Plays a remote SVGA once over the stream. Empty URLs and a finishing host are skipped. A
     * malformed URL is logged after the view has already been made visible, and a parse error is
     * ignored; a no-op callback is installed on every call.
     */
    private void loadAnimation(String assets) {
        if (TextUtils.isEmpty(assets)) return;
        if (getActivity().isFinishing()) return;
        try {
            URL url = new URL(assets);
            animationView.setLoops(1);
            animationView.setVisibility(View.VISIBLE);

            new SVGAParser(getContext()).parse(url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    animationView.setImageDrawable(drawable);
                    animationView.startAnimation();
                }

                @Override
                public void onError() {
                }
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        animationView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int frame, double percentage) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shared by the socket thread and the main thread for parsing messages and responses.
     */
    Gson gson = new Gson();

    /**
     * Outgoing messages carry the current mx and tx, so until httpIcon succeeds the sender shows
     * the placeholder name and the default avatar; type "1" marks plain text.
     */
    public WsMessage getWsMessage(String text) {
        WsMessage message = new WsMessage();
        message.setImUserName(mx);
        message.setImUserHead(tx);
        message.setImContent(text);
        message.setImType("1");
        return message;
    }

    //发送聊天
    public void onSave(String text) {
        // The list scrolls to the bottom before validation, so even a rejected message returns the
        // view to the latest line. Accepted text is not added locally; it appears when the server
        // echoes it as a type 2 frame. Length counts chars: 45 characters are refused with an
        // excess of 5.
        is_recyc_bottom = true;
        recyclerToIndex(wsMessagelist.size() - 1);
        String messageText = text;
        if (TextUtils.isEmpty(messageText)) return;
        if(text.length()<=40){
            WsMessage wsMessage = getWsMessage(messageText);
            String wsJson = gson.toJson(wsMessage, WsMessage.class);
            IMMessage(wsJson);
        }else{
            showToast("发送信息不能超过40字，已超过"+(text.length()-40)+"字");
        }
    }

    //发送svga
    public void onSaveSVGA(SvgaPojo svga) {
        // Gift messages use type "2" with the icon and animation URL. Each receiver, including the
        // sender through its own echo, plays the animation in onMessage before the line joins the
        // chat list.
        if(TextUtils.isEmpty(svga.getName()))return;
        WsMessage wsMessage = getWsMessage(svga.getName());
        wsMessage.setImContent(svga.getName());
        wsMessage.setImType("2");
        wsMessage.setImIMG(svga.getIcon());
        wsMessage.setImURL(svga.getIcon_svga());
        String wsJson = gson.toJson(wsMessage, WsMessage.class);
        IMMessage(wsJson);
    }

    /**
     * Adds a local line that is never sent over the socket, with a fixed system name and an empty
     * avatar.
     */
    public void mySaveMag(String text) {
        WsMessage message = getWsMessage(text);
        message.setImUserName("系统");
        message.setImUserHead("");
        wsMessagelist.add(message);
        SetChangedAdap();
    }

    /**
     * Can be called from either thread: runOnUiThread runs at once on the main thread and posts
     * otherwise. The adapter receives the shared list, and the view follows the last item only
     * while is_recyc_bottom is set.
     */
    public void SetChangedAdap() {
        if (!isAdded()) return;
        if (listAdapter == null || online_im_socket == null) return;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listAdapter.notifyData(wsMessagelist);
                if (is_recyc_bottom) {
                    recyclerToIndex(wsMessagelist.size() - 1);
                }
            }
        });

    }

    /**
     * Nothing scrolls for an empty list, where the caller's size minus one would be -1.
     */
    public void recyclerToIndex(int index) {
        if (online_im_socket == null) return;
        if (wsMessagelist.size() > 0 && online_im_socket != null) {
            online_im_socket.scrollToPosition(index);
        }
    }

    //人数
    public void setRenshu(int number) {
        // Each count update also calls showIcon, which is what first reveals the anchor header.
        if (!isAdded()) return;
        if (tv_anchor_shu == null) return;
        tv_anchor_shu.setText(number + " " + getString(R.string.anchor_number));
        showIcon();
    }

    //显示头像
    public int joinLiveActType=0;    //0:滚动模式；其他:列表模式
    public int is_icon_sign=0; //是否显示签到；0不显示；1显示
    public int is_icon_draw=0; //是否显示抽奖；0不显示；1显示
    public int is_icon_invite=0; //是否显示邀友；0不显示；1显示
    /**
     * Zero gives the right icon column a 10 dp top padding in setRightImgLL and any other value
     * 290 dp; landscape and fullscreen use the zero case whatever this holds.
     */
    public int icon_position=0; //角标位置
    /**
     * Read by handler2's SPECIAL_ADD_NEW: 0 shows the first queued pinned message and stops, 1
     * cycles through the queue, and 2 drops the head item and keeps the strip hidden.
     */
    public int into_panel=1; //进入直播面板（2隐藏）

    /**
     * Name and avatar are applied only when both are known, but the header itself becomes visible
     * regardless.
     */
    public void showIcon() {
        if (anchor_ll.getVisibility() == View.GONE) {
            anchor_ll.setVisibility(View.VISIBLE);
        }
        if (onlineUserInfo.getKhmc() != null && onlineUserInfo.getKhtx() != null) {

            tv_anchor_mc.setText(onlineUserInfo.getKhmc());
            Glide.with(getActivity()).load(onlineUserInfo.getKhtx()).placeholder(R.drawable.icon).into(anchor_img);
        }
    }
    /**
     * Started through the host activity with request code 686, so the result goes to the
     * activity's onActivityResult rather than to this fragment. The login page receives the room
     * id as fid.
     */
    public void toLoginWeb() {
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("type", "zb");
        intent.putExtra("fid", mFid);
        getActivity().startActivityForResult(intent, 686);
    }

    /**
     * Returns without doing anything after another device took over the account, or while a client
     * is already open.
     */
    public void initSocket() {
        if (isSocketLoginOut) return;
        if (client != null && client.isOpen()) return;
        try {
            // The URL carries the token, the room, mReconnect (which grows with each abnormal
            // close) and the device code from MyApplication.
            URI uri = URI.create("wss://wsim.livemall.example?token=" + token + "&room=" + mFid + "&reconnect=" + mReconnect + "&device=1&platform=myzx&device_token=" + MyApplication.open_code);
            client = new JWebSocketClient(uri) {
                @Override
                public void onMessage(String msg) {
                    Log.e("JWebSocketClient_msg", msg);
                    //打印出消息 进行对应的处理
                    if (TextUtils.equals(msg, "{\"type\":\"ping\"}")) {
                        // Ping frames, matched as exact text, end here before any parsing.
                        return;
                    }
                    try {
                        // Every other frame needs a data object; one without it throws, is logged
                        // and dropped.
                        JSONObject jsonObject = new JSONObject(msg).getJSONObject("data");


                        // Posted for every parsed frame; the handler updates the viewer count only
                        // when the payload has a count field.
                        toHandle(SOCKET_NUMBER, jsonObject.toString());
                        switch (jsonObject.getInt("type")) {
                            case 1:
                                // Types 1 and 1012 go through the delayed overload, so they reach
                                // the handler 200 ms later and can land after frames that arrived
                                // behind them.
                                toHandle(SOCKET_LOGIN, jsonObject.toString(),200);
                                break;
                            case 2:
                                // The chat payload sits under msg. For gifts the animation starts
                                // on the UI thread directly, while the line itself goes through
                                // SOCKET_SAVE.
                                JSONObject msg1 = jsonObject.getJSONObject("msg");
                                WsMessage message = gson.fromJson(msg1.toString(), WsMessage.class);
                                //是否是svga
                                if (TextUtils.equals(message.getImType(), "2")) {
                                    if (getActivity() != null && !getActivity().isFinishing()) {
                                        mContext.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadAnimation(message.getImURL());
                                            }
                                        });
                                    }
                                }
                                //获取回应IM
                                toHandle(SOCKET_SAVE, msg1.toString());
                                break;
                            case 8:
                                //主播信息
                                toHandle(SOCKET_ANCHOR, jsonObject.toString());
                                break;
                            case 9:
                                toHandle(SOCKET_LANDING, jsonObject.toString());
                                break;
                            case 11:
                                toHandle(SOCKET_EST11, jsonObject.toString());
                                break;
                            case 12:
                                toHandle(SOCKET_EST12, jsonObject.toString());
                                break;
                            case 13:
                                toHandle(SOCKET_EST13, jsonObject.toString());
                                break;
                            case 21:
                                //房间禁言
                                toHandle(SOCKET_EST, jsonObject.toString());
                                break;
                            case 22:
                                //房间解除禁言
                                toHandle(SOCKET_BAN, jsonObject.toString());
                                break;
                            case 23:
                                //个人禁言
                                toHandle(SOCKET_EST23, jsonObject.toString());
                                break;
                            case 24:
                                //个人解除禁言
                                toHandle(SOCKET_BAN24, jsonObject.toString());
                                break;
                            //抽奖开启
                            case 8060:
                               toHandle(SOCKET_STATRT_DRAW, jsonObject.toString());
                                break;
                            case 8061:
                                // DrawList is refilled here on the socket thread and read by
                                // SOCKET_END_DRAW on the main thread.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                DrawList.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject childJsonObject = jsonArray.getJSONObject(i);
                                    Drawpojo drawpojo = gson.fromJson(childJsonObject.toString(), Drawpojo.class);
                                    DrawList.add(drawpojo);
                                }
                                toHandle(SOCKET_END_DRAW, jsonObject.toString());
                                break;
                            case 8063://角标
                                toHandle(SOCKET_RIGHT_IMG, jsonObject.toString());
                                break;
                            case 8016://顶部
                                // The image URL is stored before the message is posted, so
                                // showTopimg reads the new value.
                                onlineUserInfo.setTop_img(jsonObject.getString("data"));
                                toHandle(SOCKET_TOP_IMG, jsonObject.toString());
                                break;
                            case 8017://角标

                                // Index 0 is the collapsed badge image and index 1 the expanded
                                // one; switchLeftImg shows index 1 while isLeftOpen is true. An
                                // array shorter than two throws, and the frame is dropped.
                                onlineUserInfo.setLeft_img(jsonObject.getJSONArray("data").getString(0));
                                onlineUserInfo.setLeft_bgImg(jsonObject.getJSONArray("data").getString(1));

                                toHandle(SOCKET_LEFT_IMG, jsonObject.toString());
                                break;
                            case 8018://广告讲解
                                toHandle(SOCKET_EXPLANTION, jsonObject.toString());
                                break;
                            case 8019://活动列表
                               JSONArray jsonArray3 = jsonObject.getJSONArray("data");
                              // 8019 replaces the whole activity list, on the main thread where
                              // its adapters read it. SOCKET_TOPPING then re-renders it without
                              // restarting the auto-scroll timer.
                              List<AdvertActivityInfo> activities = new ArrayList<>();
                              for (int i = 0; i < jsonArray3.length(); i++) {
                                  AdvertActivityInfo advertActivityInfo = gson.fromJson(jsonArray3.getJSONObject(i).toString(), AdvertActivityInfo.class);
                                  activities.add(advertActivityInfo);
                              }
                              // From the socket thread, runOnUiThread posts to the main looper
                              // ahead of the SOCKET_TOPPING message sent next, so the list is
                              // refilled before the handler re-renders it.
                              mContext.runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      AdvertAlist.clear();
                                      AdvertAlist.addAll(activities);
                                  }
                              });
                                toHandle(SOCKET_TOPPING, jsonObject.toString());
                                break;
                            case 8020://公告
                                JSONArray jsonArray2 = jsonObject.getJSONArray("data");
                                // New announcements join listAnnoun even while a cycle runs;
                                // showAnnoun is called only when no cycle is active.
                                for (int i = 0; i < jsonArray2.length(); i++) {
                                    OnlineAnnounPojo onlineAnnounPojo = gson.fromJson(jsonArray2.getJSONObject(i).toString(), OnlineAnnounPojo.class);
                                    listAnnoun.add(onlineAnnounPojo);
                                }
                                if(!isShowAnnou) {
                                    showAnnoun();
                                }
                                break;
                            case 1012:
                                toHandle(SOCKET_LOGINS, jsonObject.toString(), 200);
                                break;
                            case 1010:
                                JSONArray jsonArray4 = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray4.length(); i++) {
                                    // Type 1010 items are queued as type "0", which
                                    // SPECIAL_ADD_NEW shows with the circle image and the first
                                    // background. One start message follows the whole batch.
                                    special.add(new SpecialPojo("0",jsonObject.getJSONArray("data").getString(i)));
                                }
                                toHandle(SOCKET_PLACING_ORDER, jsonObject.toString());
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    // Only 1006, the abnormal-closure code, counts as a drop: mReconnect grows and
                    // SOCKET_RECONNECT is posted. Other closes, including close(1) from
                    // reconnectWs, do neither.
                    if (code == 1006) {
                        mReconnect++;
                        //code 1006 异常断线重连
                        toHandle(SOCKET_RECONNECT, "");
                    }
                }
            };
            // connect() returns at once; the handshake runs on the client's own thread.
            client.connect();
        } catch (Exception e) {
            showToast("链接错误");
            e.printStackTrace();
        }
        client.onWebsocketPong(client, new BinaryFrame());

    }

    public void toHandleLogin(String obj) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        Message msg = mHandler.obtainMessage();
        msg.what = SOCKET_LOGIN;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Messages are discarded once the host is gone or finishing, so frames routed through here
     * cannot reach a dead activity.
     */
    public void toHandle(int what, String obj) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * Same as the two-argument form, but delivered after delay milliseconds.
     */
    public void toHandle(int what, String obj, int delay) {
        if (getActivity() == null || getActivity().isFinishing()) return;
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, delay);
    }

    //发送聊天
    public void IMMessage(String json) {
        // Requires a network. With the socket down it asks reconnectWs for a connection, keeps
        // only this latest payload in mJson and checks once after 500 ms; if the socket is still
        // closed then, the payload stays stored but nothing else is scheduled. The input field is
        // cleared only on a direct send.
        if (!MyzxUtil.isNetworkConnected(mContext)) {
            showToast("当前网络不可用");
            return;
        }
        if (TextUtils.isEmpty(json)) return;
        if (client == null || !client.isOpen()) {
            //未连接
            reconnectWs();

            mJson = json;
            mHandler.postDelayed(reconnectRunnable, 500);

        } else {
            if (client != null && client.isOpen()) {
                client.send(json);
                etDialog.setText("");
            }
        }
    }

    /**
     * Winners are fetched with isShowWinner false, so the history popup stays hidden, though the
     * chained getRrawGet(1) still shows a running draw that has users. The socket is rechecked 500
     * ms later.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("DFFVIDEO", "onResume");
        isShowWinner=false;
        getRrawGet(0);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reconnectWs();
            }
        },500);

    }

    /**
     * With an empty bh it only copies the bh extra and returns without a request; a later call,
     * such as onStart while mx is still the placeholder, sends it. Network failures retry every 10
     * seconds while the host lives. On status 1, tx and mx are replaced on OkHttp's callback
     * thread; other statuses show the server's msg.
     */
    public void httpIcon() {

        if (TextUtils.isEmpty(bh) && TextUtils.isEmpty(bh)) {
            if (mContext != null && !mContext.isFinishing()) {
                bh = host("bh");
                bh = host("bh");
            }
            return;
        }

        MyHttpClient.toGet("https://api.livemall.example/myxsApi/myzx_getMrs.php?ktype=get_tx&bh=" + bh, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mContext.isFinishing()) {
                            Log.i("httpIcon", "头像获取失败");
                            httpIcon();
                        }
                    }
                }, 10000);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responseStr = response.body().string();
                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        tx = data.getString("tx");
                        mx = data.getString("mx");
                    } else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


    }

    //获取svga列表
    public void getSvgaData() {
        // The list is cleared at once and refilled on OkHttp's thread. Nothing refreshes the UI,
        // so the gift popup opens on the next tap; failures are silent.
        SVGAlist.clear();
        String end_url = "https://vlog.livemall.example/myzx/vlog/svga";
        MyHttpClient.toGet(end_url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reponse = response.body().string();
                try {
                    JSONObject json = new JSONObject(reponse);
                    JSONObject data = json.getJSONObject("data");
                    JSONArray jsonArray = data.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SvgaPojo svgaPojo = gson.fromJson(jsonObject.toString(), SvgaPojo.class);
                        SVGAlist.add(svgaPojo);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //
    public void getDataShopping() {

        // Accepts status 20000 or 200 together with data.code 200. Products are stored and then
        // the store request runs, so the popup appears only after both succeed.
        String end_url = "https://vlog.livemall.example/myzx/vlog/getLiveGoodsList?fid=" + mFid;
        MyHttpClient.toGet(end_url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss("OnlinePupop");
                showToast("网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reponse = response.body().string();
                try {
                    JSONObject json = new JSONObject(reponse);
                    int status = json.getInt("status");
                    if (status == 20000 || status == 200) {
                        JSONObject data = json.getJSONObject("data");
                        //code 200
                        if (data.getInt("code") == 200) {
                            JSONArray jsonArray = data.getJSONArray("result");
                            ProductAlist.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                ProductPojo productPojo = gson.fromJson(jsonObject.toString(), ProductPojo.class);
                                ProductAlist.add(productPojo);
                            }
                            getDataStore();
                        }

                    } else {
                        loadingDialog.dismiss("OnlinePupop");
                        showToast(json.getString("result"));

                    }
                } catch (JSONException e) {
                    loadingDialog.dismiss("OnlinePupop");
                    e.printStackTrace();
                }
            }
        });
    }

    //获取门店
    public void getDataStore() {

        // Fetches the first page of up to ten stores for the room, passing the viewer's
        // coordinates from MyApplication. Success hands off to SHOPPING_GO on the main thread,
        // which assembles ObjectAlist.
        String end_url = "https://vlog.livemall.example/myzx/vlog/getCompanyListByCourseId?fid=" + mFid + "&token=" + token + "&page=1&page_size=10&jd=" + MyApplication.jd + "&wd=" + MyApplication.wd;
        MyHttpClient.toGet(end_url, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loadingDialog.dismiss("OnlinePupop");
                showToast("网络异常");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String reponse = response.body().string();
                try {
                    JSONObject json = new JSONObject(reponse);
                    int status = json.getInt("status");
                    if (status == 20000 || status == 200) {
                        JSONObject data = json.getJSONObject("data");
                        //code 200
                        if (data.getInt("code") == 200) {
                            JSONArray jsonArray = data.getJSONArray("result");
                            StoreAlist.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                StorePojo storePojo = gson.fromJson(jsonObject.toString(), StorePojo.class);
                                StoreAlist.add(storePojo);
                            }
                            toHandle(SHOPPING_GO, "");
                        }

                    } else {
                        loadingDialog.dismiss("OnlinePupop");
                        showToast(json.getString("result"));
                    }
                } catch (JSONException e) {
                    loadingDialog.dismiss("OnlinePupop");
                    e.printStackTrace();
                }
            }
        });
    }

    //关注好友
    public void getFollow() {

        // Reads is_watched for the anchor and sets both the icon and is_follow from it; called
        // each time an anchor frame arrives.
        Map<String, String> map = new HashMap<>();
        map.put("khbh", onlineUserInfo.getKhbh());
        map.put("token", token);
        TaskCon taskCon = new TaskCon(token, "https://hf.livemall.example/vlog/view", map,
                new TaskCon.TaskHttpUrlCallback() {
                    @Override
                    public void Success(String results) {
                        if (mContext.isFinishing()) return;
                        try {
                            JSONObject json = new JSONObject(results);
                            int status = json.getInt("status");
                            if (status == 20000) {
                                JSONObject data = json.getJSONObject("data");
                                //code 200
                                if (data.getInt("code") == 200) {
                                    JSONObject result = data.getJSONObject("result");

                                    if (result.getBoolean("is_watched")) {
                                        iv_follow.setImageResource(R.drawable.follow_yes);
                                        is_follow=true;
                                    } else {
                                        iv_follow.setImageResource(R.drawable.follow_no);
                                        is_follow=false;
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void fail(String message) {
                        showToast("请求失败");
                    }
                });
        taskCon.execute();
    }

    /**
     * r is 1 to follow and 0 to unfollow. The icon and is_follow change only when data.code is
     * 200, while the server's result text is toasted for any status-20000 response.
     */
    public void setFollow(int r) {

        Map map = new HashMap<>();
        map.put("khbh", onlineUserInfo.getKhbh());
        map.put("token", token);
        map.put("type", "" + r);
        TaskCon taskCon = new TaskCon(token, "https://vlog.livemall.example/myzx/user/watch", map,
                new TaskCon.TaskHttpUrlCallback() {
                    @Override
                    public void Success(String results) {
                        if (mContext.isFinishing()) return;
                        try {
                            JSONObject json = new JSONObject(results);
                            int status = json.getInt("status");
                            if (status == 20000) {
                                JSONObject data = json.getJSONObject("data");
                                //code 200
                                if (data.getInt("code") == 200) {

                                    if (r == 1) {
                                        iv_follow.setImageResource(R.drawable.follow_yes);
                                        is_follow=true;
                                    } else {
                                        iv_follow.setImageResource(R.drawable.follow_no);
                                        is_follow=false;
                                    }
                                }
                                String result = data.getString("result");
                                showToast(result);

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void fail(String message) {

                    }
                });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);

    }

    //使用fid进行请求;
    public void setAnchorData() {
        // Replaces onlineUserInfo with the server's object, so values stored earlier from socket
        // types 8016 and 8017 survive only if this response carries them too. The course name
        // comes from the host extra, a profile that cannot sign switches the sign icon, and the
        // header, top image and left badge are redrawn.
        Map<String, String> map = new HashMap<>();
        map.put("fid", mFid);
        map.put("Token", token);
        TaskCon taskCon = new TaskCon(token, "https://hf.livemall.example/vlog/getLiveUserInfo", map,
                new TaskCon.TaskHttpUrlCallback() {
                    @Override
                    public void Success(String results) {
                        if (mContext.isFinishing()) return;
                        try {
                            JSONObject json = new JSONObject(results);
                            int status = json.getInt("status");
                            if (status == 20000) {
                                JSONObject data = json.getJSONObject("data");
                                if (data.getInt("code") == 200) {
                                    JSONObject result = data.getJSONObject("result");
                                    onlineUserInfo = gson.fromJson(result.toString(), OnlineUserInfo.class);
                                    onlineUserInfo.setCourse_name(host("CourseName"));
                                    if(!onlineUserInfo.isCan_sign()) {
                                        if(socket_sign!=null) {
                                            socket_sign.setImageResource(R.drawable.socket_sign_out);
                                        }
                                    }
                                    showIcon();
                                    showTopimg();
                                    switchLeftImg();
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void fail(String message) {

                    }
                });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    //关联门店的点击关注.
    public void setShoppingItemGuanzhu(int position) {
        // A followed store (guanzhu 1) sends type 22, any other sends 11. On success each followed
        // store is reset first and then the tapped one is set, so at most one store shows as
        // followed. With A followed, tapping B ends with A at 0 and B at 1; tapping A ends with A
        // at 0.
        StorePojo storePojo = (StorePojo) ObjectAlist.get(position);
        int type_guanzhu = storePojo.getGuanzhu();
        Map<String, String> map = new HashMap<>();
        map.put("ktype", "guanzhu");
        map.put("mrybh", storePojo.getMrybh());
        map.put("token", token);
        if (type_guanzhu == 1) {
            map.put("type", "22");
        } else {
            map.put("type", "11");
        }
        TaskCon taskCon = new TaskCon(token, "https://api-cn.livemall.example/mykh/mykhAPI_20181208/APP_User.php", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String results) {
                try {
                    if (mContext.isFinishing()) return;
                    JSONObject json = new JSONObject(results);
                    int status = json.getInt("status");
                    if (status == 200) {
                        if (shopping_adapter == null) return;
                        for (int i = 0; i < ObjectAlist.size(); i++) {
                            if (ObjectAlist.get(i) instanceof StorePojo) {
                                if (((StorePojo) ObjectAlist.get(i)).getGuanzhu() == 1) {
                                    ((StorePojo) ObjectAlist.get(i)).setGuanzhu(0);
                                    shopping_adapter.setItemChanged(i);
                                }
                            }
                        }

                        if (type_guanzhu == 1) {
                            ((StorePojo) ObjectAlist.get(position)).setGuanzhu(0);
                            showToast("取消成功");
                            shopping_adapter.setItemChanged(position);

                        } else {
                            showToast("关注成功");
                            ((StorePojo) ObjectAlist.get(position)).setGuanzhu(1);
                            shopping_adapter.setItemChanged(position);

                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {

            }
        });

        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    //签到
    public void setSign() {

        // Sends the sign config id, room, share content and viewer number. On code 200 the sign
        // icon changes; num below 1 or type 0 ends there. Otherwise type picks goods (1), activity
        // (2) or activity with lx MXH (3), and num 1 opens that single item while larger num opens
        // the list page: type 2 with num 3 opens the activity list filtered by mrybh.
        Map map = new HashMap<>();
        map.put("config_id", "" + onlineUserInfo.getSign_config_id());
        map.put("course_id", mFid);
        map.put("course_name", playShareContent);
        map.put("user_id", bh);

        TaskCon taskCon = new TaskCon(token, "https://vlog.livemall.example/myzx/sign/set", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String results) {
                try {
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    JSONObject json = new JSONObject(results);
                    int status = json.getInt("status");
                    if (status == 20000) {
                        JSONObject data = json.getJSONObject("data");
                        //code 200
                        String code = data.getString("code");
                        if (TextUtils.equals(code, "200")) {

                            if(socket_sign!=null) {
                                socket_sign.setImageResource(R.drawable.socket_sign_out);
                            }
                            if (!TextUtils.isEmpty(data.getString("result"))) {
                                JSONObject result = data.getJSONObject("result");
                                int type = result.getInt("type");
                                int num = result.getInt("num");
                                int mrybh= result.getInt("mrybh");
                                if (num < 1 || type == 0) {
                                    loadingDialog.dismiss("Online_sign");
                                    return;
                                }
                                Intent intent = new Intent();
                                switch (type) {
                                    case 1:
                                        if (num == 1) {
                                            String id = result.getString("id");
                                            showLiveWindow();
                                            intent.putExtra(SHOPPING_PUPOP, "my7s/my7s_goods.html?goods_id=" + id +"&from_type=1&from_key=" + onlineUserInfo.getFrom_key()+ "&special_id=0&limtime=0");
                                        } else {
                                            showLiveWindow();
                                            intent.putExtra(SHOPPING_PUPOP, "zb_allgoods.html?sign_config_id=" + onlineUserInfo.getSign_config_id()+ "&from_type=1&from_key=" + onlineUserInfo.getFrom_key());
                                        }
                                        break;
                                    case 2:
                                        if (num == 1) {
                                            String id = result.getString("id");
                                            showLiveWindow();
                                            intent.putExtra(SHOPPING_PUPOP, "activity_main.html?id=" + id +"&mrybh=" +  mrybh+ "&from_type=1&from_key=" + onlineUserInfo.getFrom_key());
                                        } else {
                                            showLiveWindow();
                                            intent.putExtra(SHOPPING_PUPOP, "zb_allhd.html?sign_config_id=" + onlineUserInfo.getSign_config_id()+"&mrybh=" + mrybh+ "&from_type=1&from_key=" + onlineUserInfo.getFrom_key());
                                        }
                                        break;
                                    case 3:
                                        if (num == 1) {
                                            String id = result.getString("id");
                                            showLiveWindow();
                                            intent.putExtra(SHOPPING_PUPOP, "activity_main.html?id=" + id +"&lx=MXH&mrybh=" + mrybh+ "&from_type=1&from_key=" + onlineUserInfo.getFrom_key());
                                        } else {
                                            showLiveWindow();
                                            intent.putExtra(SHOPPING_PUPOP, "zb_allhd.html?&lx=MXH&mrybh=" + mrybh+ "&from_type=1&from_key=" + onlineUserInfo.getFrom_key());
                                        }
                                        break;
                                }
                                intent.setAction("PLAY_MAIN");
                                sendBroadIntent(intent, MainActivity.class);
                            }
                        } else {
                            showToast(data.getString("result"));
                        }
                        loadingDialog.dismiss("Online_sign");
                    } else {
                        loadingDialog.dismiss("Online_sign");
                        showToast("请求异常2");
                    }
                } catch (JSONException e) {
                    loadingDialog.dismiss("Online_sign");
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                loadingDialog.dismiss("Online_sign");
                showToast("请求失败F");
            }
        });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    //发送广播
    public void sendBroadIntent(Intent intent, Class className) {
        // The broadcast carries the page path; the activity start uses a new empty intent, so
        // className receives no extras from here.
        getActivity().sendBroadcast(intent);
        Intent intentMain = new Intent(mContext, className);
        startActivity(intentMain);
    }

    //退到首页
    private void showExitDialog() {
        // On confirm, a viewer whose bh equals the anchor's khbh first sends a type "-1" message,
        // which makes each receiving client close its player in SOCKET_SAVE. The floating window
        // is then destroyed, an empty PLAY_MAIN broadcast is sent and the host finishes.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.exit_play_dialog_layout_t);
        Button confirmBt = dialog.findViewById(R.id.confirm_bt_id);

        Button cancelBt = dialog.findViewById(R.id.cancel_bt_id);

        confirmBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
               //如果是主播就直接下线直播
                if (TextUtils.equals(bh, onlineUserInfo.getKhbh())) {
                    WsMessage wsMessage = getWsMessage("退出直播");
                    wsMessage.setImType("-1");
                    if (client != null && client.isOpen()) {
                        client.send(gson.toJson(wsMessage, WsMessage.class));
                    }
                }
                //关闭 直接退出
                PlayVideoOnlineSocketActivity.FloatDestroy();
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    Intent intent = new Intent();
                    intent.putExtra(SHOPPING_PUPOP, "");
                    intent.setAction("PLAY_MAIN");
                    getActivity().sendBroadcast(intent);
                    getActivity().finish();
                }
            }
        });

        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
//开启公告
    public void showAnnoun() {
        // handler2 what 1 then reschedules itself until listAnnoun is empty.
        handler2.sendEmptyMessageDelayed(1,500);
    }

    /**
     * An empty top image hides the view rather than leaving an old image in place.
     */
    public void showTopimg(){
        if (!TextUtils.isEmpty(onlineUserInfo.getTop_img())) {
            video_play_top_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(onlineUserInfo.getTop_img()).into(video_play_top_img);
        } else {
            video_play_top_img.setVisibility(View.GONE);
        }
    }

    /**
     * h_id of the list item whose detail card was fetched last; "" at start and "0" after the card
     * is closed.
     */
    String current="";

    //获取对应产品的数据
    public void getProductData(String h_id) {

        // This endpoint reports success as code 0, unlike the status-20000 responses elsewhere. On
        // success the card is shown, bound and given a go button; otherwise the server message is
        // toasted and the card hidden.
        Map<String,String > map = new HashMap<>();
        map.put("h_id", h_id);
        map.put("fid", mFid);
        map.put("token", token);
        TaskCon taskCon = new TaskCon(token, "https://im.livemall.example/getHorseInfo", map,
                new TaskCon.TaskHttpUrlCallback() {
                    @Override
                    public void Success(String results) {
                        try {
                            if (mContext.isFinishing()) return;
                            JSONObject jsonObject = new JSONObject(results);
                            //判断code
                            if (jsonObject.getInt("code") == 0) {

                                SimpDataPojo simppojo =  gson.fromJson(jsonObject.getJSONObject("data").toString(), SimpDataPojo.class);

                                simp_data_ll.setVisibility(View.VISIBLE);
                               imBinding.setSimppojo(simppojo);
                                txtpurchased(simp_data_number,simppojo.getSale_num());
                                simp_data_go.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        long currentTimeMillis = System.currentTimeMillis();
                                        // The go button checks the shared lastClickTime against 2
                                        // s rather than 1.5 s.
                                        if (currentTimeMillis - lastClickTime < 2000) {
                                            return;
                                        }
                                        lastClickTime = currentTimeMillis;
                                        Intent intent = new Intent();
                                        showLiveWindow();
                                        intent.putExtra(SHOPPING_PUPOP, "activity_main.html?id=" + simppojo.getId()+ "&mrybh=" + simppojo.getMrybh()+ "&mrymc=" + simppojo.getMrymc()+ "&address=" + simppojo.getAddress()+ "&from_type=1&from_key=" + onlineUserInfo.getFrom_key()+ "&lx=" + simppojo.getHdlx());
                                        intent.setAction("PLAY_MAIN");
                                        sendBroadIntent(intent, MainActivity.class);
                                    }
                                });

                            } else {
                                showToast(jsonObject.getString("message"));
                                simp_data_ll.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void fail(String message) {
                        if (mContext.isFinishing()) return;
                    }
                });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }
    //操作已经抢卖数
    public void txtpurchased(TextView v,String number) {

        // The span runs from index 2 to one before the end, colouring only the number between the
        // two-character prefix and the one-character suffix. For number "15" the text has 5 chars,
        // and the span covers [2, 4).
        v.setTextColor(mContext.getResources().getColor(R.color.black2));
        String buyWw =  "已抢"+number+"件";
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(buyWw);
        //Set the color
        ForegroundColorSpan span = new ForegroundColorSpan(mContext.getResources().getColor(R.color.tx_yellow));
        style.setSpan(span, 2, buyWw.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        v.setMovementMethod(LinkMovementMethod.getInstance());
        v.setText(style);
        simp_data_number.setVisibility(View.VISIBLE);
    }
    //中奖信息
    public void getRrawGet(int t) {

        // t 0 loads the winners history and, on success, chains t 1, which loads the running draw;
        // t 1 does not chain further. Any other t requests the base URL alone.
        String end_url = "https://hf.livemall.example/";
        if (t==0) {
            end_url+="app_draw/getLiveAllBatchWinnerList";
        } else if (t==1) {
            end_url+="app_draw/getLastBatchStartContinueInfo";
        }
        Map<String, String> map = new HashMap<>();
        map.put("course_fid",mFid);
        map.put("course_name",host("CourseName"));

        map.put("token",token);
        TaskCon taskCon = new TaskCon(token, end_url, map,
                new TaskCon.TaskHttpUrlCallback() {
                    @Override
                    public void Success(String results) {

                        if (mContext.isFinishing()) return;
                        try {
                            JSONObject json = new JSONObject(results);
                            int status = json.getInt("status");
                            if (status == 20000) {
                                JSONObject data = json.getJSONObject("data");
                                //code 200
                                if (TextUtils.equals(data.getString("code"), "200")) {
                                // The popup title and image come from the last batch in the list,
                                // and an empty history clears both. The popup is shown only when
                                // isShowWinner is set.
                                if (t==0) {
                                    List<DrawPrizePojo> pojos = new ArrayList<>();
                                    JSONArray jsonArray = data.getJSONArray("result");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                                        DrawPrizePojo pojo = gson.fromJson(jsonObject.toString(), DrawPrizePojo.class);
                                        pojos.add(pojo);
                                    }
                                    mContext.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DrawPopup drawPopup = DrawPopup.init(mContext);
                                            drawPopup.endHistory(pojos);
                                            if(pojos.size()>0) {
                                                drawPopup.setTitle(pojos.get(pojos.size() - 1).getBatch_name());
                                                drawPopup.setImg(pojos.get(pojos.size() - 1).getBatch_pic_url());
                                            }else{
                                                drawPopup.setTitle("");
                                                drawPopup.setImg("");
                                            }
                                            if(isShowWinner){
                                                drawPopup.show();
                                            }
                                            getRrawGet(1);
                                        }
                                    });
                                } else if(t==1) {
                                    String homepic = "";
                                    String title = "";
                                    List<Drawpojo> drawpojos = new ArrayList<>();
                                    String result = data.getString("result");
                                    // A non-empty result with at least one user starts the rolling
                                    // popup; an empty result or an empty user list just stops the
                                    // rolling.
                                    if (!TextUtils.isEmpty(result)) {
                                        JSONObject resultJsonObject = data.getJSONObject("result");
                                        homepic = resultJsonObject.getString("batch_pic_url");
                                        title = resultJsonObject.getString("batch_name");
                                        JSONArray jsonArray = resultJsonObject.getJSONArray("user_list");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            Drawpojo drawpojo = gson.fromJson(jsonObject.toString(), Drawpojo.class);
                                            drawpojos.add(drawpojo);
                                        }
                                        if(drawpojos.size()>0) {
                                            String finalHomepic = homepic;
                                            String finalTitle = title;
                                            mContext.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DrawPopup drawPopup = DrawPopup.init(mContext);
                                                    drawPopup.setImg( finalHomepic);
                                                    drawPopup.setTitle(finalTitle);
                                                    drawPopup.startData(drawpojos);
                                                    drawPopup.show();
                                                }
                                            });
                                        }else{
                                            DrawPopup drawPopup = DrawPopup.init(mContext);
                                            drawPopup.setMove(false);
                                        }
                                    }else{
                                        DrawPopup drawPopup = DrawPopup.init(mContext);
                                        drawPopup.setMove(false);
                                    }
                                }
                                }else{
                                    showToast(data.getString("result"));
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure stops the rolling and ends the chain: asking again
                            // would get the same answer, endlessly.
                            DrawPopup drawPopup = DrawPopup.init(mContext);
                            drawPopup.setMove(false);
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void fail(String message) {

                    }
                });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    //邀请好友
    public void getShareSuccess() {
        // Shows the invite ranking popup; its share button dismisses the popup and shares with the
        // same parameters as the share icon.
        if (mContext.isFinishing()) return;
        Map<String, String> map = new HashMap<>();
        map.put("course_fid",mFid);
        map.put("course_name",host("CourseName"));

        map.put("token",token);
        TaskCon taskCon = new TaskCon(token, " https://hf.livemall.example/app_draw/getLiveShareSuccessSortList", map,
                new TaskCon.TaskHttpUrlCallback() {
                    @Override
                    public void Success(String results) {
                        try {
                            if (mContext.isFinishing()) return;
                            JSONObject json = new JSONObject(results);
                            int status = json.getInt("status");
                            if (status == 20000) {
                                JSONObject data = json.getJSONObject("data");
                                //code 200
                                if (TextUtils.equals(data.getString("code"), "200")) {
                                    List<LiveSharePojo> pojos = new ArrayList<>();
                                    JSONArray jsonArray = data.getJSONArray("result");
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                                            LiveSharePojo pojo = gson.fromJson(jsonObject.toString(), LiveSharePojo.class);
                                            pojos.add(pojo);
                                        }
                                    successPopup = ShareSuccessPopup.init(mContext);
                                    successPopup.setPojoList(pojos);
                                    successPopup.setImg(onlineUserInfo.getInvite_img());
                                    successPopup.setShareClick(new ShareSuccessPopup.OnShareClickListener() {
                                        @Override
                                        public void onClick() {
                                            successPopup.dismiss();
                                            if (TextUtils.isEmpty(playShareContent)) {
                                                playShareContent = " ";
                                            }
                                            UmengShareUtils shareUtils = new UmengShareUtils(getActivity(), playShareImage, playShareContent, playShareText, playShareDZ, SHARE_REWARD, mJsonBody);
                                            shareUtils.share();
                                        }
                                    });
                                    successPopup.show();
                                }else{
                                    showToast(data.getString("result"));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void fail(String message) {

                    }
                });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    //角标收缩;
    public void switchLeftImg(){
        // isLeftOpen true shows the expanded image loaded from left_bgImg, and false the collapsed
        // one from left_img; the field starts true.
        if(isLeftOpen){
            video_play_left_img2.setVisibility(View.VISIBLE);
            video_play_left_img1.setVisibility(View.GONE);
            Glide.with(mContext).load(onlineUserInfo.getLeft_bgImg()).into(video_play_left_img2);
        }else{
            video_play_left_img2.setVisibility(View.GONE);
            video_play_left_img1.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(onlineUserInfo.getLeft_img()).into(video_play_left_img1);
        }
    }

    //显示信息
    public void showToast(String message) {
        // Can be called from any thread. The finishing check is repeated inside the posted
        // runnable because the host can start finishing between posting and running.
        if (TextUtils.isEmpty(message)) return;
        if (mContext.isFinishing()) return;
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mContext.isFinishing()) {
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The field is cleared in finally even if close throws, so initSocket and reconnectWs will
     * build a new client.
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
     * While FloatWindow has a window registered the connection is kept; otherwise it is closed
     * here.
     */
    @Override
    public void onStop() {
        if (etDialog != null) {
            hideSoftInput(etDialog.getWindowToken());
        }
        if (FloatWindow.get() == null) {
            closeConnect();
        }
        super.onStop();
    }


    /**
     * Stops the heartbeat and all handler2 timers, then drops handler2. As in onStop, the socket
     * closes here only when no floating window exists.
     */
    @Override
    public void onDestroy() {

        unbinder.unbind();
        loadingDialog.dismiss("Online_sign");
        DrawPopup.close();
        ShareSuccessPopup.close();
        super.onDestroy();
        //关闭socket重连
        mHandler.removeCallbacks(heartBeatRunnable);

        handler2.removeMessages(0);
        handler2.removeMessages(1);
        handler2.removeMessages(SPECIAL_ADD_NEW);

        handler2.removeCallbacksAndMessages(null);
        handler2 = null;

        if (FloatWindow.get() == null) {
            closeConnect();
        }
    }

    /**
     * Falls back to the application instance before onAttach, so adapters built through getContext
     * do not receive null.
     */
    @Override
    public Context getContext() {
        return mContext == null ? MyApplication.getInstance() : mContext;
    }

    /**
     * getActivity already returns the host when onAttach runs, so mContext is the host from here
     * on.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = getActivity();
    }

    //登录状态
    public void setData(boolean b) {
        // Sets loginStatus without refreshing the entry bar; the next heartbeat or estIm call
        // applies it.
        loginStatus = b;
    }

    //弹框处理
    public void initDialog() {
        // A full-width bottom dialog holding the real input field. Both the IME send action and
        // Enter submit, while a logged-out viewer gets a local prompt line and the key event is
        // consumed. The save button ignores empty text, and any text in str is restored into the
        // field when the dialog is built.
        imDialog = new Dialog(mContext, R.style.dialog2);
        imDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        imDialog.setContentView(R.layout.new_popu_online_im);
        etDialog = imDialog.findViewById(R.id.et_sendmessage_dialog);
        tvSave = imDialog.findViewById(R.id.news_comment_save);
        etDialog.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!isAdded()) return false;
                if (!loginStatus) {
                    mySaveMag("请登录. . .");
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onSave(etDialog.getText().toString());
                    imDialog.dismiss();
                    return true;
                }
                return false;

            }
        });
        Window win = imDialog.getWindow();
        win.setBackgroundDrawableResource(android.R.color.transparent);
        win.setGravity(Gravity.BOTTOM);
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str = etDialog.getText().toString();

                if (TextUtils.isEmpty(str)) {
                    return;
                }

                onSave(str);
                str = "";
                etDialog.clearFocus();
                etDialog.setText("");

                imDialog.dismiss();
            }
        });

        if (!TextUtils.isEmpty(str)) {
            etDialog.setText(str);
            etDialog.setSelection(str.length());
        }
    }

    //显示弹框
    private void showDialog() {
        // Opens the dialog, focuses the field and schedules the keyboard; dismissing the dialog
        // later hides the keyboard through the listener dismissSofo installs.
        if (imDialog != null && !imDialog.isShowing()) {
            imDialog.show();
            etDialog.setFocusable(true);
            etDialog.setFocusableInTouchMode(true);
            etDialog.requestFocus();
            showSoft();
            dismissSofo(imDialog);
        }
    }

    //软键盘监听
    private void onKeyBoardListener() {
        // Hiding the keyboard also dismisses the input dialog, so the two close together.
        SoftKeyBoardListener.setListener(mContext, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("软键盘", "键盘显示 高度" + height);
                isShowKey = true;

            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("软键盘", "键盘隐藏 高度" + height);
                isShowKey = false;
                if (imDialog != null && imDialog.isShowing()) {
                    imDialog.dismiss();
                }
            }
        });
    }

    //显示软键盘
    private void showSoft() {
        // toggleSoftInput flips the keyboard's state, so the isShowKey check keeps an already
        // visible keyboard from being hidden by this call.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isShowKey) {
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);   //显示软键盘
                }
            }
        }, 300);

    }

    //隐藏软键盘
    private void dismissSofo() {
        // Mirror of showSoft: toggles only while the keyboard is showing, so an already hidden
        // keyboard is not reopened.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowKey)
                    ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS, 0);   // 隐藏软键盘
            }
        }, 300);

    }

    //隐藏软键盘
    private void dismissSofo(Dialog dlg) {
        if (dlg == null) return;
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissSofo();
            }
        });
    }

    /**
     * Hides the keyboard for the given window after 300 ms; a null token does nothing.
     */
    private void hideSoftInput(IBinder token) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (token != null) {
                    InputMethodManager manager = ((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE));
                    manager.hideSoftInputFromWindow(token, 0);
                }
            }
        }, 300);

    }

    /**
     * Shared by reconnectWs, which waits 5 seconds between attempts, and by the activity list's
     * 1-second tap debounce.
     */
    long lastClickTime1 = 0;
    long MIN_CLICK_DELAY_TIME1 = 5000;
    /**
     * Whether getRrawGet(0) shows the winners popup; set by the draw icon and by
     * SOCKET_STATRT_DRAW, cleared by onResume.
     */
    public boolean isShowWinner = false;

    /**
     * At most one attempt per 5 seconds. While mReconnect is 0 or 1 the client is closed with code
     * 1 and a new one built; once two abnormal closes have raised it to 2, the existing client is
     * reused, with connect for one never started and reconnect for one closing or closed. With no
     * client, a new one is built. Code 1 is not 1006, so this close does not make onClose post
     * another reconnect.
     */
    public void reconnectWs() {
        if(getActivity()==null || getActivity().isFinishing()) return;

        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime1 < MIN_CLICK_DELAY_TIME1) {
            return;
        }
        lastClickTime1 = currentTimeMillis;

      if(mReconnect==0 || mReconnect == 1){
          if (client != null && !client.isClosing()) {
              client.close(1);
          }
          initSocket();
      }else{
          if(isSocketLoginOut) return;
          if (client != null) {
              if (!client.isOpen()) {
                  if (client.getReadyState().equals(ReadyState.NOT_YET_CONNECTED)) {
                      try {
                          client.connect();
                      } catch (IllegalStateException e) {
                      }
                  } else if (client.getReadyState().equals(ReadyState.CLOSING) || client.getReadyState().equals(ReadyState.CLOSED)) {
                      client.reconnect();
                  }
              }
          }else{
              initSocket();
          }
      }
    }
    /**
     * Interval in milliseconds between heartbeat runs.
     */
    public long HEART_BEAT_RATE = 30000;//每隔x秒进行一次对长连接的心跳检测
    /**
     * Reschedules itself on each run, so one loop lasts until onDestroy removes it. While logged
     * in it restores the entry bar and either sends an empty text frame and a ping on an open
     * socket or asks for a reconnect; while logged out it shows the login label.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if(!isSocketLoginOut && loginStatus) {
                if(et_sendmessageLayout!=null) {
                    et_sendmessageLayout.setVisibility(View.VISIBLE);
                    to_login.setVisibility(View.GONE);
                }
                if (client != null && client.isOpen()) {
                    client.send("");
                    client.sendPing();
                } else if (client == null || client.getReadyState() != ReadyState.NOT_YET_CONNECTED) {
                    // 仍在连接中时等它连上
                    reconnectWs();
                }

            }else{
                if(et_sendmessageLayout!=null) {
                    et_sendmessageLayout.setVisibility(View.GONE);
                    to_login.setVisibility(View.VISIBLE);
                }
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };
    /**
     * Handles the what-codes on the looper it was created with; most view updates triggered by
     * socket frames happen in this switch.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // While the fragment is not added, only SOCKET_END_DRAW is kept in mHandlerwhat and
            // mHandlerobj; other codes are dropped.
            if(!isAdded()) {
                if(msg.what==SOCKET_END_DRAW) {
                    mHandlerwhat = msg.what;
                    mHandlerobj = (String) msg.obj;
                }
                return;
            }
            switch (msg.what) {
                case SOCKET_END_DRAW:
                    // The closing popup reads DrawList as the socket thread filled it for type
                    // 8061, and the payload's icon_img replaces the draw icon.
                    try {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        DrawPopup drawPopup = DrawPopup.init(mContext);
                        setRight(jsonObject.getString("icon_img"));
                        drawPopup.endPrize(DrawList);
                        drawPopup.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_STATRT_DRAW://开始抽奖
                    try {
                        // A new draw refills DrawList from the payload, shows the rolling popup
                        // and fetches winners with isShowWinner set.
                        DrawList.clear();
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject childJsonObject = jsonArray.getJSONObject(i);
                            Drawpojo drawpojo = gson.fromJson(childJsonObject.toString(), Drawpojo.class);
                            DrawList.add(drawpojo);
                        }
                        DrawPopup   drawPopup = DrawPopup.init(mContext);
                        drawPopup.setImg(jsonObject.getString("img"));
                        drawPopup.setTitle(jsonObject.getString("name"));
                        drawPopup.startData(DrawList);
                        drawPopup.show();
                        setRight(jsonObject.getString("icon_img"));
                        isShowWinner=true;
                        getRrawGet(0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_RIGHT_IMG://角标
                    try {
                        JSONObject jsonRight = new JSONObject((String) msg.obj).getJSONObject("data");
                        is_icon_sign = jsonRight.getInt("is_icon_sign");
                        is_icon_draw = jsonRight.getInt("is_icon_draw");
                        is_icon_invite = jsonRight.getInt("is_icon_invite");
                        setRight("");
                        // A null icon_position keeps the previous padding.
                        if (!jsonRight.isNull("icon_position")) {
                            icon_position = jsonRight.getInt("icon_position");
                            setRightImgLL(icon_position);
                        }
                        into_panel = jsonRight.getInt("into_panel");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_NUMBER:
                    if (getActivity() == null || getActivity().isFinishing()) return;
                    try {
                        JSONObject jsonNumber = new JSONObject((String) msg.obj);
                        setRenshu(jsonNumber.getInt("count"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_NON_EXISTEN:
                    getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    showToast(mContext.getString(R.string.live_has_been_end));
                    Intent myIntent = new Intent();
                    myIntent.putExtra(SHOPPING_PUPOP, "");
                    myIntent.setAction("PLAY_MAIN");
                    getActivity().sendBroadcast(myIntent);
                    getActivity().finish();
                    break;
                case SOCKET_SAVE:
                    // Types "1" and "2" join the chat. "-1" means the anchor left and closes this
                    // player, and any other type is ignored.
                    WsMessage list_wsMessage = gson.fromJson((String) msg.obj, WsMessage.class);
                    if (TextUtils.equals(list_wsMessage.getImType(), "1") || TextUtils.equals(list_wsMessage.getImType(), "2")) {
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        wsMessagelist.add(list_wsMessage);
                        SetChangedAdap();
                    } else if (TextUtils.equals(list_wsMessage.getImType(), "-1")) {
                        //关闭 直接退出
                        PlayVideoOnlineSocketActivity.FloatDestroy();
                        if (getActivity() == null || getActivity().isFinishing()) return;
                        getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                        showToast(mContext.getString(R.string.live_has_been_end));
                        Intent intent2 = new Intent();
                        intent2.putExtra(SHOPPING_PUPOP, "");
                        intent2.setAction("PLAY_MAIN");
                        getActivity().sendBroadcast(intent2);
                        getActivity().finish();
                    }
                    break;
                case SOCKET_LOGIN:
                    try {
                        JSONObject jsonLogin = new JSONObject((String) msg.obj);
                        setRenshu(jsonLogin.getInt("count"));
                        // Only type 1 frames add a join line, stored as message type "0" with the
                        // user's connect text.
                        if (jsonLogin.getInt("type") == 1) {

                            JSONObject list_json = jsonLogin.getJSONObject("user");
                            WsMessage login_wsMessage = new WsMessage();
                            login_wsMessage.setImType("0");
                            login_wsMessage.setImContent(list_json.getString("connect"));
                            login_wsMessage.setImUserName(list_json.getString("khmc"));
                            login_wsMessage.setImUserHead(list_json.getString("khtx"));
                            wsMessagelist.add(login_wsMessage);
                            SetChangedAdap();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_RECONNECT:
                    if (getActivity().isFinishing()) break;
                    // A reconnect is attempted only for an existing client that is not open; once
                    // closeConnect has cleared it, nothing happens here.
                    if (client == null || (client.isOpen() && client != null)) return;
                    reconnectWs();
                    break;
                // All mute codes set IS_EST and refresh the entry bar; 11, 12, 13 and 21 also show
                // a toast, while 23 does not.
                case SOCKET_EST11:
                    IS_EST = true;
                    showToast("该直播间被禁言");
                    estIm();
                    break;
                case SOCKET_EST12:
                    IS_EST = true;
                    showToast("您已被禁言");
                    estIm();
                    break;
                case  SOCKET_EST13:
                    IS_EST=true;
                    showToast("您已被永久禁言");
                    estIm();
                    break;
                case SOCKET_EST: //禁言
                    IS_EST = true;
                    showToast("该直播间被禁言");
                    estIm();
                    break;
                case SOCKET_EST23: //个人禁言
                    IS_EST = true;
                    estIm();
                    break;
                case SOCKET_BAN://解除禁言
                    IS_EST = false;
                    showToast("直播间被解除禁言");
                    estIm();
                    break;
                case SOCKET_BAN24://解除个人禁言
                    IS_EST = false;
                    showToast("您已被被解除禁言");
                    estIm();
                    break;
                // Type 8 fills the anchor's name, avatar, number and course, then refreshes the
                // follow state, badge flags and position, the draw icon and the activity list.
                case SOCKET_ANCHOR://信息
                    try {
                        JSONObject jsonAnchor = new JSONObject((String) msg.obj);
                        setRenshu(jsonAnchor.getInt("count"));
                        if (jsonAnchor.getInt("type") == 8) {
                            JSONObject list_json = jsonAnchor.getJSONObject("user");
                            onlineUserInfo.setKhmc(list_json.getString("khmc"));
                            onlineUserInfo.setKhtx(list_json.getString("khtx"));
                            onlineUserInfo.setKhbh(list_json.getString("khbh"));
                            onlineUserInfo.setCourse_name(list_json.getString("CourseName"));
                            getFollow();
                            tv_anchor_mc.setText(onlineUserInfo.getKhmc());
                            Glide.with(getActivity()).load(onlineUserInfo.getKhtx()).placeholder(R.drawable.icon).into(anchor_img);

                            joinLiveActType = list_json.getInt("joinLiveActType");

                            JSONArray jsonArray3 = list_json.getJSONArray("activity");
                            is_icon_sign = list_json.getInt("is_icon_sign");
                            is_icon_draw = list_json.getInt("is_icon_draw");
                            is_icon_invite = list_json.getInt("is_icon_invite");
                            int draw_type = list_json.getInt("draw_type");
                            into_panel = list_json.getInt("into_panel");
                            if (!list_json.isNull("icon_position")) {
                                icon_position = list_json.getInt("icon_position");
                                setRightImgLL(icon_position);
                            }

                            // draw_type 0, 1 or 2 picks the before, in or after URL. A missing
                            // draw_icon object or another draw_type leaves now_icon null, and
                            // setRight then keeps the current image.
                            String now_icon = null;
                            if (list_json.opt("draw_icon") instanceof JSONObject == true) {
                                JSONObject draw_icon_constinue = list_json.getJSONObject("draw_icon");
                                if (draw_type == 0) {
                                    now_icon = draw_icon_constinue.getString("before");
                                } else if (draw_type == 1) {
                                    now_icon = draw_icon_constinue.getString("in");
                                } else if (draw_type == 2) {
                                    now_icon = draw_icon_constinue.getString("after");
                                }
                            }
                            setRight(now_icon);

                            AdvertAlist.clear();
                            for (int i = 0; i < jsonArray3.length(); i++) {
                                AdvertActivityInfo ActivityInfo = gson.fromJson(jsonArray3.getJSONObject(i).toString(), AdvertActivityInfo.class);
                                AdvertAlist.add(ActivityInfo);
                            }

                            setActivity();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_TOP_IMG://顶部
                    showTopimg();
                    break;
                case SOCKET_LEFT_IMG://左侧角标
                    switchLeftImg();
                    break;
                case SOCKET_EXPLANTION://讲解
                    try {
                        // data is the h_id now being explained. The matching item is marked, and
                        // fetched only if it was not already explained; any other explained item
                        // is cleared. With items a, b, c where b is explained and data is c, b is
                        // cleared and c is marked and fetched.
                        JSONObject jsonObjectEXP = new JSONObject((String) msg.obj);
                        String data = jsonObjectEXP.getString("data");
                        for(int i=0;i<AdvertAlist.size();i++){
                            if(TextUtils.equals(AdvertAlist.get(i).getH_id(),data)){
                                if(AdvertAlist.get(i).getIs_explain()==0) {
                                    // 请求接口
                                    getProductData(AdvertAlist.get(i).getH_id());
                                }
                                AdvertAlist.get(i).setIs_explain(1);
                                AdvertAlist.get(i).setIsShow(true);
                                if(simpleAdapter!=null){
                                    simpleAdapter.notifyItem(i);
                                    simp_recyc.scrollToPosition(i);
                                }
                            }else if(AdvertAlist.get(i).getIs_explain()==1){
                                AdvertAlist.get(i).setIs_explain(0);
                                AdvertAlist.get(i).setIsShow(false);
                                if(simpleAdapter!=null){
                                    simpleAdapter.notifyItem(i);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_TOPPING://上浮
                    // With isScroll false, the next page selection stops auto-advance instead of
                    // re-arming it.
                    isScroll=false;
                    setActivity();
                    break;
                case SHOPPING_GO:

                    // Header rows are added only for non-empty sections; with both empty, a
                    // centered toast appears instead of the popup.
                    if (getActivity().isFinishing() ||client==null)return;
                    if (ProductAlist.size() > 0) {
                        ObjectPojo objectPojo = new ObjectPojo();
                        objectPojo.setType("-1");
                        objectPojo.setName("推荐产品");
                        ObjectAlist.add(objectPojo);
                        ObjectAlist.addAll(ProductAlist);
                    }
                    if (StoreAlist.size() > 0) {
                        ObjectPojo objectPojo = new ObjectPojo();
                        objectPojo.setType("-1");
                        objectPojo.setName("关联门店");
                        ObjectAlist.add(objectPojo);
                        ObjectAlist.addAll(StoreAlist);
                    }
                    if (ObjectAlist.size() < 1) {
                        toHandle(SOCKET_TOAST, "当前没有对应的门店和商品");
                    } else {
                        showPopShopping(shoppin_bag_img);
                    }
                    loadingDialog.dismiss("OnlinePupop");
                    break;
                case SOCKET_TOAST:
                    if (getActivity().isFinishing() || client==null)return;
                    Toast toast22 = Toast.makeText(getActivity(), (String) msg.obj, Toast.LENGTH_SHORT);
                    toast22.setGravity(Gravity.CENTER, 0, 0);
                    toast22.show();
                    break;
                case SOCKET_LOGINS:
                    try {
                        JSONObject jsonLoginrc = new JSONObject((String) msg.obj);
                        setRenshu(jsonLoginrc.getInt("count"));
                        // Each entry queues a type-"1" pinned line made of name plus content, and
                        // one start message is posted per entry.
                        if (jsonLoginrc.getInt("type") == 1012) {
                            JSONArray jsonArray = jsonLoginrc.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject childJsonObject = jsonArray.getJSONObject(i);
                                special.add(new SpecialPojo("1",childJsonObject.getString("khmc")+childJsonObject.getString("content")));
                                toHandle(SOCKET_PLACING_ORDER, "");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case SOCKET_PLACING_ORDER://前端推送
                    // Ignored while the queue is already cycling; SPECIAL_ADD_NEW clears the flag
                    // when the queue empties.
                    if(isShowSpecial) return;
                    handler2.sendEmptyMessage(SPECIAL_ADD_NEW);
                    break;
                //其他设备登录
               case SOCKET_LANDING:
                    try{
                        if(getActivity()==null || getActivity().isFinishing()) return;
                        // Setting isSocketLoginOut makes initSocket and reconnectWs refuse to run,
                        // so the socket is not reopened for an account taken over elsewhere; the
                        // host then finishes.
                        isSocketLoginOut=true;
                        final JSONObject jsonLanding = new JSONObject((String) msg.obj);
                        setRenshu(jsonLanding.getInt("count"));
                        if(jsonLanding.getInt("type")==9){
                            isSocketLoginOut=true;
                            showToast("当前账户在其他设备上登陆");
                        }
                        //关闭 直接退出
                        PlayVideoOnlineSocketActivity.FloatDestroy();
                        getActivity().finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Sends the payload IMMessage stored while the socket was down, if the socket has since
     * opened; it does not repost itself.
     */
    Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (client != null && client.isOpen()) {
                client.send(mJson);
                mHandler.removeCallbacks(reconnectRunnable);
                mJson = "";
            }
        }
    };

    /**
     * Same value as SOCKET_SAVE, but posted only to handler2, so the two never meet in one switch.
     */
    public static final int SPECIAL_ADD_NEW = 2;
    /**
     * Timed UI: what 0 advances the carousel, what 1 cycles announcements, and SPECIAL_ADD_NEW
     * cycles pinned messages. Nothing runs once the host is finishing.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mContext.isFinishing()) return;
            switch (msg.what) {
                case 0:
                    // Advances with wrap-around, so with three items, index 2 goes to 0; a single
                    // item does not move.
                    if(AdvertAlist.size()>1 && viewpager_socket_product!=null) {
                    currentItem =(currentItem+1)%AdvertAlist.size();

                    viewpager_socket_product.setCurrentItem(currentItem);
                }
                    break;
                case 1:
                    if (listAnnoun.size() == 0) {

                        isShowAnnou=false;
                        fragment_online_announcement.setAnimation( AnimationUtils.loadAnimation(mContext, R.anim.vertical_anim_out));
                        fragment_online_announcement.setVisibility(View.INVISIBLE);
                        return;
                    }
                    if (fragment_online_announcement.getVisibility()!= View.VISIBLE) {
                        isShowAnnou=true;
                        fragment_online_announcement.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.vertical_anim_parent_in));
                        fragment_online_announcement.setVisibility(View.VISIBLE);
                    }
                    handler2.removeMessages(1);
                    fragment_online_announcement_ts.setText(listAnnoun.get(0).getTitle());
                    // The next announcement waits auto_close seconds plus two, so auto_close 5
                    // gives 7000 ms; the head is removed after it is shown.
                    handler2.sendEmptyMessageDelayed(1, listAnnoun.get(0).getAuto_close()*1000+2000);
                    listAnnoun.remove(0);
                   break;
                // The head's type picks the background: "1" uses the second one without the circle
                // image, anything else the first one with it. The text is set before into_panel is
                // checked, even for 2.
                case SPECIAL_ADD_NEW:
                        if(special.size()<1){
                            isShowSpecial=false;
                            item_special_news.setVisibility(View.GONE);
                            item_special_news.clearAnimation();
                            return;
                        }else{
                            if(TextUtils.equals(special.get(0).getType(),"1")){
                                item_special_news.setBackgroundResource(R.drawable.semi_round_backgroud2);
                                circle_special_img.setVisibility(View.GONE);
                            }else{
                                item_special_news.setBackgroundResource(R.drawable.semi_round_backgroud1);
                                circle_special_img.setVisibility(View.VISIBLE);
                            }
                            play_special_text.setText(special.get(0).getText());
                            // The wait is computed before removal, so a queue of three keeps its
                            // items up for 1000, 1000 and then 2000 ms before the strip hides.
                            if(special.size()==1){
                                delayMillis=2000;
                            }else{
                                delayMillis=1000;
                            }
                            // into_panel 0 shows one item and does not reschedule, leaving
                            // isShowSpecial true, so later SOCKET_PLACING_ORDER posts are ignored.
                            if(into_panel==0){
                                //指向顶屏显示
                                isShowSpecial=true;
                                special.remove(0);
                                if(item_special_news.getVisibility()==View.GONE){
                                    item_special_news.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.vertical_anim_parent_in));
                                    item_special_news.setVisibility(View.VISIBLE);
                                }
                            }else if(into_panel==1){
                                isShowSpecial=true;
                                special.remove(0);
                                if(item_special_news.getVisibility()==View.GONE){
                                    item_special_news.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.vertical_anim_parent_in));
                                    item_special_news.setVisibility(View.VISIBLE);
                                }

                                handler2.sendEmptyMessageDelayed(SPECIAL_ADD_NEW, delayMillis);
                            }else if(into_panel==2){
                                isShowSpecial=false;
                                special.remove(0);
                                item_special_news.setVisibility(View.GONE);
                            }
                        }
                   break;
            }

        }
    };
    /**
     * Overwritten in SPECIAL_ADD_NEW before each use.
     */
    int delayMillis = 800;

}
