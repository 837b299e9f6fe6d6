/*
 * Shows a paged list of comments addressed to the current user, fetched 15 at a time, and lets the
 * user like a row or reply to it through a bottom input dialog. onCreate reads extras, builds the
 * views, reply dialog and keyboard listener, then asks getComment for page 1. getComment appends
 * parsed rows to the shared MediaList and calls setComment, which builds the adapter once or
 * notifies it of new data. page, MediaList, Refresh and ClickIndex are shared across callbacks:
 * pull-to-refresh and a posted reply reset page to 1 and clear the list before refetching,
 * scrolling to the end increments page, and ClickIndex marks the row that a like or reply targets.
 */
package com.evberix.com.ui.news;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.NewCommentPojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.MainActivity;
import com.evberix.com.ui.news.adapter.MyCommentAdapter;
import com.evberix.com.util.MyzxUtil;
import com.evberix.com.util.SoftKeyBoardListener;
import com.evberix.com.view.EndlessRecyclerOnScrollListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsCommentActivity extends BaseActvity implements View.OnClickListener {
    /**
     * Set when a pull-to-refresh starts so repeated pulls are ignored; setComment finishes the
     * refresh animation and clears it.
     */
    private boolean Refresh = false;
    public SmartRefreshLayout srlControl;
    private RecyclerView news_comment_list;
    private ImageView image_back;
    /**
     * Single backing list for the adapter holding every loaded page; getComment only appends, so
     * it must be cleared before page 1 is reloaded.
     */
    public List<NewCommentPojo> MediaList = new ArrayList<>();
    public MyCommentAdapter myCommentAdapter;
    /**
     * 1-based page number sent with each request; reset to 1 on refresh or after a reply,
     * incremented by the scroll listener and taken back when that load fails.
     */
    public int page = 1;
    public String khzh, khbh;
    public Dialog dialog;
    public TextView tvSave;
    public EditText edComment;
    /**
     * Holds the reply text from the save click until it is posted and cleared.
     */
    public String str;
    public TextView select_null;
    /**
     * Position of the row last liked or replied to, -1 until an item is clicked; CommentAgree and
     * PostComments index MediaList with it.
     */
    public int ClickIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_news_comment);
        MediaList.clear();
        khzh = getIntent().getStringExtra("khzh");
        khbh = getIntent().getStringExtra("khbh");
        initView();
        // Hiding the soft keyboard also closes the reply dialog through this listener.
        onKeyBoardListener();
        smartRefresh();
        // Without a connection only a toast is shown; the title action and first fetch are
        // skipped, though the refresh listener is already installed.
        if (!MyzxUtil.isNetworkConnected(this)) {
            showToast("当前网络不可用");
            return;
        }
        addAction0("收到的点赞和收藏", "", "");
        page = 1;
        getComment();
    }

    public static String STORE = "STORE";

    private void initView() {
        srlControl = (SmartRefreshLayout) findViewById(R.id.srl_control);
        news_comment_list = (RecyclerView) findViewById(R.id.news_comment_list);
        image_back = (ImageView) findViewById(R.id.image_back);
        select_null = findViewById(R.id.select_null);
        initListener();
    }

    public void initListener() {
        image_back.setOnClickListener(this);
        // The reply dialog is built once here and reused for every reply; edComment and tvSave
        // stay null until this runs.
        initDialog();
    }

    /**
     * When the list is empty, select_null is shown and the method returns before the adapter
     * exists, so the load-more listener is only attached after the first non-empty response.
     */
    public void setComment() {
        if (Refresh) {
            srlControl.finishRefresh();
            Refresh = false;
        }
        if (MediaList == null || MediaList.size() == 0) {
            news_comment_list.setVisibility(View.GONE);
            select_null.setVisibility(View.VISIBLE);
            return;
        } else {
            select_null.setVisibility(View.GONE);
        }
        if (news_comment_list.getVisibility() == View.GONE) {
            news_comment_list.setVisibility(View.VISIBLE);
        }
        // Adapter, scroll listener, layout manager and click listener are created only once; later
        // calls just notify the existing adapter.
        if (myCommentAdapter == null) {
            myCommentAdapter = new MyCommentAdapter(this, MediaList, false);
            news_comment_list.setAdapter(myCommentAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
            // Load state 3 means a fetch returned zero rows; otherwise the adapter is marked
            // loading and the next page is fetched and appended.
            news_comment_list.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
                @Override
                public void onLoadMore() {
                    // load state 3: no more data; 1: loading
                    if (myCommentAdapter.loadState == myCommentAdapter.LOADING_END)
                        return;
                    myCommentAdapter.setLoadState(myCommentAdapter.LOADING);
                    page++;
                    getComment();
                }
            });
            news_comment_list.setLayoutManager(linearLayoutManager);
            myCommentAdapter.setOnItemClickListener(new MyCommentAdapter.OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    switch (view.getId()) {
                        case R.id.comment_zan:
                            ClickIndex = position;
                            CommentAgree();
                            break;
                        // Any open dialog is dismissed first so showDialog, which only acts on a
                        // hidden dialog, can reopen it; the row is recorded and scrolled into
                        // view.
                        case R.id.comment_to_pinglun:
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            showDialog();
                            ClickIndex = position;
                            news_comment_list.scrollToPosition(position);
                            break;
                        // The target page is chosen by row type: "4" passes the key id, "5" also
                        // adds the token and the row's khbh; any other type starts MainActivity
                        // without a jp_url extra.
                        case R.id.journal_icon_img:
                            Intent intent = new Intent(NewsCommentActivity.this, MainActivity.class);
                            if (TextUtils.equals(MediaList.get(position).getType(), "4")) {
                                intent.putExtra("jp_url", "logmain.html?fid=" + MediaList.get(position).getKey_id());
                            } else if (TextUtils.equals(MediaList.get(position).getType(), "5")) {
                                intent.putExtra("jp_url", "zb_spmain.html?fid=" + MediaList.get(position).getKey_id() + "&Token=" + MyApplication.token + "&khbh=" + MediaList.get(position).getKhbh());
                            }
                            startActivity(intent);
                            break;
                    }
                }
            });
        } else {
            // Page 1 goes through notifyAllData and later pages through notifyData; both receive
            // the whole list because MediaList already holds all loaded pages.
            if (page == 1) {
                myCommentAdapter.notifyAllData(MediaList);
            } else {
                myCommentAdapter.notifyData(MediaList);
            }
        }
    }

    public void smartRefresh() {
        // The Refresh flag drops pulls while one is pending; after 100 ms the page is reset, the
        // list cleared and page 1 fetched, and setComment ends the animation.
        srlControl.setOnRefreshListener(refreshLayout -> {
            if (!Refresh) {
                Refresh = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        MediaList.clear();
                        getComment();
                    }
                }, 100);
            }
        });
        // Pull-up loading is disabled; paging comes only from the RecyclerView scroll listener.
        srlControl.setEnableLoadMore(false);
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
                setResult(0);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        myCommentAdapter = null;
        MediaList.clear();
        super.onDestroy();
    }

    /**
     * Requests the current page for MyApplication.khbh, not the khbh extra, with a page size of
     * 15, then appends the parsed rows and redraws through setComment.
     */
    final void getComment() {
        loadingDialog.seTextShow("正在加载...", "NewsUserList");
        Map<String, String> params = new HashMap<>();
        params.put("user_id", MyApplication.khbh);
        params.put("token", MyApplication.token);
        params.put("page_size", "15");
        params.put("page", page + "");
        new TaskCon("", "https://im.app.example/commentOfMe", params, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String s) {
                try {
                    // A response arriving after the activity starts finishing is dropped so no
                    // views are touched.
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("code") == 200) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // An empty page sets load state 3, which stops further onLoadMore calls;
                        // for example, if page 3 returns 0 rows, later scrolls no longer increment
                        // page. On a first empty page the adapter is still null, so only the empty
                        // view appears.
                        if (jsonArray.length() == 0) {
                            if (null != myCommentAdapter) {
                                myCommentAdapter.setLoadState(myCommentAdapter.LOADING_END);
                            }
                        }
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NewCommentPojo newCommentPojo = gson.fromJson(jsonArray.getJSONObject(i).toString(), NewCommentPojo.class);
                            MediaList.add(newCommentPojo);
                        }
                    } else {
                        // A non-200 code still reaches setComment, so the list is redrawn from
                        // what was already loaded.
                        showToast("请求失败");
                    }
                    loadingDialog.dismiss();
                    setComment();
                } catch (JSONException e) {
                    // On a parse error the list is redrawn from what was already loaded, and a
                    // pending refresh ends.
                    loadingDialog.dismiss();
                    e.printStackTrace();
                    setComment();
                }
            }

            @Override
            public void fail(String s) {
                loadingDialog.dismiss();
                showToast("请求失败");
                // A failed load-more asks for the same page again at the next scroll to the end.
                if (page > 1) page--;
                setComment();
            }
        }).execute();
    }

    /**
     * Posts a reply to the row at ClickIndex, sending its type, key id as bh, its id as parent_id,
     * its first_id and the commented user's khbh; ClickIndex must have been set by the reply click
     * before the dialog's save button is pressed.
     */
    private void PostComments(String comments) {
        if (ClickIndex > -1) {
            NewCommentPojo newCommentPojo = MediaList.get(ClickIndex);
        }
        Map<String, String> paramss = new HashMap<>();
        paramss.put("ktype", "save_comment");
        paramss.put("token", MyApplication.token);
        paramss.put("type", MediaList.get(ClickIndex).getType());
        paramss.put("content", comments);
        paramss.put("bh", MediaList.get(ClickIndex).getKey_id());
        paramss.put("parent_id", MediaList.get(ClickIndex).getId());
        paramss.put("first_id", MediaList.get(ClickIndex).getFirst_id());
        paramss.put("khbhed", MediaList.get(ClickIndex).getUser().getKhbh());
        new TaskCon("", "https://api.app.example/app/appAPI_20181208/APP_Activity_Order.php", paramss, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String s) {
                try {
                    // Dropped once the screen is leaving, like getComment's reply.
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject object = new JSONObject(s);
                    // Status is compared as the string "200" here, while CommentAgree reads it as
                    // an int.
                    if (TextUtils.equals(object.getString("status"), "200")) {
                        String msg = object.getString("msg");
                        // A successful reply reloads from page 1 so the new comment shows, then
                        // the server message is toasted.
                        page = 1;
                        MediaList.clear();
                        getComment();
                        showToast(msg);
                    } else {
                        showToast("请求失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String s) {
                showToast("请求失败");
            }
        }).execute();
    }

    /**
     * Toggles the like on the row at ClickIndex: action "0" when it is already liked, "1"
     * otherwise, with type fixed at "0".
     */
    private void CommentAgree() {
        Map<String, String> stringMapagree = new HashMap<>();
        stringMapagree.put("ktype", "comment_agree");
        stringMapagree.put("type", "0");
        stringMapagree.put("resource_id", MediaList.get(ClickIndex).getId());
        stringMapagree.put("token", MyApplication.token);
        if (MediaList.get(ClickIndex).isIs_agree()) {
            stringMapagree.put("action", "0");
        } else {
            stringMapagree.put("action", "1");
        }

        new TaskCon("", "https://api.app.example/app/appAPI_20181208/APP_MryList.php", stringMapagree, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String s) {
                try {
                    // Dropped once the screen is leaving: onDestroy has emptied MediaList and
                    // dropped the adapter.
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("status") == 200) {
                        String msg = object.getString("msg");
                        // The local flag flips only when status is 200 and msg is exactly
                        // "success"; for example is_agree true sends action "0" and becomes false,
                        // and only that row is redrawn.
                        if (TextUtils.equals(msg, "success")) {
                            MediaList.get(ClickIndex).setIs_agree(!MediaList.get(ClickIndex).isIs_agree());
                            myCommentAdapter.notifyItemChanged(ClickIndex);
                            showToast("操作成功");
                        }
                    } else {
                        showToast("请求失败");
                    }
                    // Runs for any parsed response; with page above 1 this reaches notifyData with
                    // the current list.
                    setComment();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void fail(String s) {
                showToast("请求失败");
            }
        }).execute();
    }

    /**
     * Builds a title-less dialog anchored to the bottom, full width and content height, with a
     * transparent background and no decor padding.
     */
    public void initDialog() {
        dialog = new Dialog(this, R.style.dialog2);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.new_popu_comment);
        edComment = (EditText) dialog.findViewById(R.id.et_sendmessage_dialog);
        tvSave = dialog.findViewById(R.id.news_comment_save);
        final Window dlgwin = dialog.getWindow();
        dlgwin.setBackgroundDrawableResource(android.R.color.transparent);

        dlgwin.setGravity(Gravity.BOTTOM);
        dlgwin.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dlgwin.setAttributes(lp);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored; otherwise the text is posted, the dialog closed and both
                // str and the field cleared so the next reply starts empty.
                str = edComment.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    return;
                }
                PostComments(edComment.getText().toString());
                dialog.dismiss();
                str = "";
                edComment.setText("");
            }
        });
        // Restores text held in str into the field with the cursor at its end; str is only written
        // by the save click.
        if (!TextUtils.isEmpty(str)) {
            edComment.setText(str);
            edComment.setSelection(str.length());
        }
        edComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Only acts when the dialog exists and is hidden, then focuses the input and asks for the
     * keyboard.
     */
    private void showDialog() {
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
            edComment.setFocusable(true);
            edComment.setFocusableInTouchMode(true);
            edComment.requestFocus();
            showSoft();
        }
    }

    private void showSoft() {
        // The keyboard request waits 100 ms so it runs after the dialog has been shown.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput flips the keyboard state, so it shows the keyboard only when it
                // is currently hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//显示软键盘
            }
        }, 100);
    }

    /**
     * Installs a dismiss listener on the given dialog that toggles the keyboard; a null dialog is
     * ignored.
     */
    private void dismissSofo(Dialog dialog) {
        if (dialog == null) return;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(2, 0); //隐藏软键盘
            }
        });
    }

    /**
     * For a RecyclerView, installs a layout manager that refuses vertical scrolling and turns off
     * nested scrolling and focus, so an enclosing container handles the scroll; other views are
     * left untouched.
     */
    public void mRecyclerSlideConflict(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView mRecycler = (RecyclerView) view;
            LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };

            mRecycler.setLayoutManager(layoutManager);
            mRecycler.setNestedScrollingEnabled(false);
            mRecycler.setHasFixedSize(true);
            //设置焦点
            mRecycler.setFocusable(false);
            mRecycler.setFocusableInTouchMode(false);
        }
    }

    private void onKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Log.e("软键盘", "键盘显示 高度" + height);
            }

            @Override
            public void keyBoardHide(int height) {
                Log.e("软键盘", "键盘隐藏 高度" + height);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void hideSoftInput(IBinder token) {
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 点击EditText之外的区域，自动隐藏键盘
     * 使用到了 hideSoftInput(token)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always continues to super, so the touch still
        // reaches the views underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
                if(null != dialog ) dialog.dismiss();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击区域是否在EditText之外
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Tests the touch against the focused EditText's bounds in window coordinates; the
        // comparisons are strict, so a touch exactly on an edge counts as outside, e.g. left 0 and
        // width 300 with x 300 returns true. A null or non-EditText focus returns false.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

}
