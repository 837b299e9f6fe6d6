/*
 * Lets the user compose an image journal entry with a title, body text, up to nine pictures, and
 * optional links to a store, products, an activity and a topic. A new entry opens the photo picker
 * at once. An existing entry is loaded by its id, and its pictures are downloaded again into local
 * files. Picker screens report back through onActivityResult: the store result is kept as
 * returned, while activity, topic and product choices are fetched from the server to fill the
 * header and lists. Saving a draft and publishing share one chain: checkUpload validates,
 * getOSSAccessSts fetches temporary credentials, Upload sends imgList one file at a time, and
 * toUploadUrlHttp posts the form; a publish then calls toSaveJournal with the id the server
 * returns. Results from background work reach the views through mHandler messages, and the
 * saveRelease flag set before the chain starts decides how it ends.
 */
package com.evberix.com.ui.journal;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.FileWHPojo;
import com.evberix.com.pojo.JournalActivityPojo;
import com.evberix.com.pojo.JournalProductPojo;
import com.evberix.com.pojo.JournalStorePojo;
import com.evberix.com.pojo.TopicPojo;
import com.evberix.com.pojo.UploadFilePojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.BaseActvity;
import com.evberix.com.ui.adapter.MyJournalImageAdapter;
import com.evberix.com.ui.adapter.MyJournalImageProductAdapter;
import com.evberix.com.ui.adapter.MyJournalImageStoreAdapter;
import com.evberix.com.ui.dialog.BottomPopupWindow;
import com.evberix.com.ui.dialog.ConfimDialog;
import com.evberix.com.ui.dialog.LoadingDialog;
import com.evberix.com.ui.tool.MyPermissions;
import com.evberix.com.ui.tool.PermissInterface;
import com.evberix.com.util.CameraUtils;
import com.evberix.com.util.MyzxUtil;
import com.evberix.com.util.TakePhotoConfig;
import com.evberix.com.view.DividerItemDecoration;
import com.evberix.com.view.RecyclerViewNoBugLinearLayoutManager;
import com.muzhi.camerasdk.library.filter.util.ImageFilterUtil;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * onClick handles every view that initView registers, plus the delete icon in the header; all of
 * them go through one shared click throttle.
 */
public class MyJournalImageActivity extends BaseActvity implements View.OnClickListener {
    public static final String ACTIVITY_NAME = "日志页面";
    /**
     * Message codes for mHandler. UPLOAD_TOAST refreshes the progress count after a picture
     * uploads, UPLOAD_FAILED ends a failed upload chain, CAMERA_imageAdapter redraws the picture
     * strip once downloads finish, and CAMERA_IMG reopens the picker with the current pictures.
     */
    public static final int UPLOAD_TOAST = 1101;
    public static final int UPLOAD_FAILED = 1201;
    public static final int CAMERA_imageAdapter = 1211;
    public static final int CAMERA_IMG = 1212;
    /**
     * Used twice: as the OSS client endpoint in initUploadOSS, and as the prefix of each uploaded
     * file's stored URL, built as endpoint + "/" + object key.
     */
    String endpoint = "https://img.example";
    /**
     * Maps a picture's position in the saved file list to its downloaded local path, with null for
     * a failed download; imageArrived compares the map's size with the picture count to tell when
     * downloading is done.
     */
    private Map<Integer, String> imgMap = new HashMap<>();
    /**
     * Temporary credentials filled by getOSSAccessSts and passed to the STS credential provider in
     * initUploadOSS.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String Expiration;
    private String SecurityToken;
    /**
     * Rebuilt by initUploadOSS every time new credentials arrive, so each save attempt uploads
     * with a fresh client.
     */
    public OSS oss;
    /**
     * Local paths of the chosen pictures in display order. The picture adapter and the drag
     * callback are both given this list, and getOSSAccessSts copies it into UploadList. The picker
     * result swaps in a new list object.
     */
    private ArrayList<String> imgList = new ArrayList<>();
    /**
     * Upload queue: its head is the file being sent, and it is removed only after that upload
     * succeeds, so after a failure the failed path is still at the head.
     */
    private ArrayList<String> UploadList = new ArrayList<>();
    /**
     * One entry per successful upload, in upload order; serialized as file_list in toUploadUrlHttp
     * and used as the done count in the progress text.
     */
    private ArrayList<UploadFilePojo> imgFilePojoList = new ArrayList<>();
    /**
     * Pixel width and height for each uploaded picture, added by FileWHPojo before the upload
     * starts; serialized as file_setting.
     */
    private ArrayList<FileWHPojo> imgFileWHPojoList = new ArrayList<>();

    private EditText et_journal_title, et_comment;
    private RecyclerView journal_recycler;
    private MyJournalImageAdapter imageAdapter;
    /**
     * Settings handed to the photo picker and replaced by the object the picker sends back, so the
     * last returned image list and options carry into the next picker launch.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo = new CameraSdkParameterInfo();
    private RelativeLayout relation_store, relation_product, relation_activity;
    private TextView title_activity, title_activity2, title_topic2;
    private LinearLayout title_activity2_ll;
    private ImageView back_journal, activity_journal_delete, journal_draft;
    private TextView lournal_save, jorunal_title;
    private ItemTouchHelper mItemTouchHelper;
    private LoadingDialog loadingDialog;
    /**
     * saveRelease is true for publish and false for a draft; toUploadUrlHttp reads it to decide
     * whether to call toSaveJournal.
     */
    private boolean saveRelease = false, is_preview;
    /**
     * Stays true until a picture is removed or the picker is reopened; onKeyDown treats false as
     * an unsaved picture change.
     */
    private boolean UpdatePic = true;
    /**
     * JournalFid is empty for a new entry and is sent as fid when saving. The two link ids hold ""
     * when never set and "0" after the header delete icon clears them, and setEditJournal reads
     * "0" from the server as no link.
     */
    private String JournalFid = "", connect_activity_id = "", topic_id = "";
    /**
     * Filled only by setEditJournal. For a new entry they stay null, and onKeyDown compares the
     * current text against them.
     */
    public String title, description;
    private static final int REQUEST_CODE_GALLERY = 1002;
    public JournalActivityPojo activityPojo;
    public TopicPojo topicPojo;
    /**
     * The store picker result replaces the contents with one store, while getStore adds every
     * store in the server's answer.
     */
    public List<JournalStorePojo> storePojolist = new ArrayList<>();
    public List<JournalProductPojo> ProductPojoList = new ArrayList<>();
    /**
     * Store number: the saved entry's value in edit mode, refreshed from the first store row
     * before the store picker opens and passed to it as the checked store.
     */
    public String store_mry;
    /**
     * Product ids from the product picker or the saved entry, sent to the goods lookup;
     * toUploadUrlHttp overwrites it with the product adapter's current selection.
     */
    public String good_ids = "";
    public RecyclerView product_select_recycler, store_select_recycler;
    public MyJournalImageProductAdapter JournalProductListAdapter;
    public MyJournalImageStoreAdapter JournalStoreListAdapter;
    /**
     * product_page_count takes the page_count of the last goods response.
     */
    public int product_page_count, product_page = 1;
    /**
     * Request codes for the three link pickers; the photo picker uses the literal code 200.
     */
    public static final int REQUEST_CHOICE_STORE = 101;
    public static final int REQUEST_CHOICE_PRODUCT = 102;
    public static final int REQUEST_CHOICE_ACTIVITY = 103;

    /**
     * Locks the screen to portrait and reads the entry id and the preset activity and topic ids
     * from the intent. With no entry id the photo picker opens at once; otherwise setEditJournal
     * loads the saved entry. The activity and topic given in the intent are then fetched so the
     * header can show their names.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_journal_image);
        loadingDialog = new LoadingDialog(this, "正在上传图片");
        JournalFid = getIntent().getStringExtra("JournalFid");
        connect_activity_id = getIntent().getStringExtra("connect_activity_id");
        topic_id = getIntent().getStringExtra("topic_id");
        // Picker limits: at most nine images, camera tile shown, filter and crop steps on,
        // multiple selection.
        mCameraSdkParameterInfo.setMax_image(9);
        mCameraSdkParameterInfo.setShow_camera(true);
        mCameraSdkParameterInfo.setFilter_image(true);
        mCameraSdkParameterInfo.setCroper_image(true);
        mCameraSdkParameterInfo.setSingle_mode(false);
        mCameraSdkParameterInfo.setFilter_image(true);
        // A null id is normalized to "" so the fid field is sent empty for a new entry.
        if (TextUtils.isEmpty(JournalFid)) {
            JournalFid = "";
            Intent intent = new Intent();
            intent.setClassName(getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
            intent.putExtras(bundle);
            startActivityForResult(intent, 200);
            // The picture adapter is built before the picker returns because case 200 in
            // onActivityResult calls imageAdapter.notifyDataAll, which needs an adapter. In the
            // edit branch the adapter is built later by the CAMERA_imageAdapter message.
            setImageAdapter();
            addAction2(ACTIVITY_NAME, "ui.journal.MyJournalImageActivity", "");
        } else {
            setEditJournal(JournalFid);
        }
        initView();
        // Clears upload results left over from any earlier use of these lists.
        imgFileWHPojoList.clear();
        imgFilePojoList.clear();
        if (!TextUtils.isEmpty(connect_activity_id)) {
            getActivity();
        }
        if (!TextUtils.isEmpty(topic_id)) {
            getTopic(topic_id);
        }
        // These layout managers block vertical scrolling of the two link lists. When
        // setStoreAdapter or setProductAdapter first builds its adapter, it installs its own
        // layout manager, which replaces this one.
        mRecyclerSlideConflict(product_select_recycler);
        mRecyclerSlideConflict(store_select_recycler);
    }

    /**
     * Shared by every JSON callback here and by toUploadUrlHttp.
     */
    Gson gson = new Gson();

    /**
     * Shows the store list when storePojolist has entries and hides it when empty. The adapter is
     * created on the first non-empty call; later calls pass the list to notifyAllData.
     */
    public void setStoreAdapter() {
        if (storePojolist != null && storePojolist.size() != 0) {
            if (store_select_recycler.getVisibility() == View.GONE) {
                store_select_recycler.setVisibility(View.VISIBLE);
            }
            if (JournalStoreListAdapter == null) {
                JournalStoreListAdapter = new MyJournalImageStoreAdapter(this, storePojolist, false);
                store_select_recycler.setAdapter(JournalStoreListAdapter);
                RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                store_select_recycler.setLayoutManager(linearLayoutManager);
            } else {
                JournalStoreListAdapter.notifyAllData(storePojolist);
            }
        } else {
            store_select_recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Same show, create or refresh pattern as setStoreAdapter, for products, plus a per-row delete
     * handler. It ends by closing the "product_my" loading dialog on every path, including the
     * empty-list path, so a product lookup never leaves that dialog open.
     */
    public void setProductAdapter() {
        if (ProductPojoList != null && ProductPojoList.size() != 0) {
            if (product_select_recycler.getVisibility() == View.GONE) {
                product_select_recycler.setVisibility(View.VISIBLE);
            }
            if (JournalProductListAdapter == null) {
                JournalProductListAdapter = new MyJournalImageProductAdapter(this, ProductPojoList);
                product_select_recycler.setAdapter(JournalProductListAdapter);
                RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                product_select_recycler.setLayoutManager(linearLayoutManager);
                JournalProductListAdapter.setOnDeleteItemClickListener(new MyJournalImageProductAdapter.OnDeleteItemClickListener() {
                    @Override
                    public void onClick(int position) {
                        // The row's checked flag is set to "0" before the row leaves the list,
                        // then the removal is animated.
                        ProductPojoList.get(position).setIs_checked("0");
                        ProductPojoList.remove(position);
                        JournalProductListAdapter.notifyItemRemoved(position);
                        // Worked cases: one row deleted at position 0 leaves size 0, 0 - 0 == 0
                        // with an empty list, so the list is hidden. Three rows with position 2
                        // deleted leaves size 2, 2 - 2 == 0 but not empty, so everything is
                        // redrawn. Three rows with position 0 deleted leaves size 2, so rows 0 to
                        // 1 are rebound to their new positions.
                        if (ProductPojoList.size() - position == 0 && ProductPojoList.size() == 0) {
                            product_select_recycler.setVisibility(View.GONE);
                        } else {
                            if (ProductPojoList.size() - position == 0) {
                                JournalProductListAdapter.notifyDataSetChanged();
                                product_select_recycler.setVisibility(View.VISIBLE);
                            } else {
                                JournalProductListAdapter.notifyItemRangeChanged(position, ProductPojoList.size() - position);
                            }
                        }
                    }
                });
            } else {
                // When the adapter is reused, its selection map is emptied before the new list is
                // pushed.
                JournalProductListAdapter.getSelectMap().clear();
                JournalProductListAdapter.notifyAllData(ProductPojoList);
                loadingDialog.dismiss("product_my");
            }
        } else {
            product_select_recycler.setVisibility(View.GONE);
        }
        loadingDialog.dismiss("product_my");
    }

    /**
     * Three header states. With no activity and no topic, the grey prompt shows and the delete
     * icon is hidden. Otherwise the combined row and delete icon show, each name appears only when
     * its object is loaded, and the missing one is hidden.
     */
    public void setTitileActivity() {
        if (topicPojo == null && activityPojo == null) {
            title_activity2_ll.setVisibility(View.GONE);
            activity_journal_delete.setVisibility(View.GONE);
            title_activity.setVisibility(View.VISIBLE);
            title_activity.setText("选择你正在参加的活动，让大家一起来~");
            title_activity.setTextColor(getResources().getColor(R.color.lightgrey));
        } else {
            title_activity2_ll.setVisibility(View.VISIBLE);
            activity_journal_delete.setVisibility(View.VISIBLE);
            title_activity.setVisibility(View.GONE);
            if (activityPojo != null) {
                title_activity2.setText(activityPojo.getName());
                title_activity2.setTextColor(getResources().getColor(R.color.topic_select));
                title_activity2.setVisibility(View.VISIBLE);
            } else {
                title_activity2.setVisibility(View.GONE);
            }
            if (topicPojo != null) {
                title_topic2.setText(topicPojo.getTopic());
                title_topic2.setTextColor(getResources().getColor(R.color.tx_yellow));
                title_topic2.setVisibility(View.VISIBLE);
            } else {
                title_topic2.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Only RESULT_OK with a non-null intent is handled, so cancelling any picker leaves every
     * current selection unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case 200:
                        if (data.getExtras() != null) {
                            // The picker sends back its whole parameter object; imgList becomes
                            // that object's image list. A new ItemTouchHelper is attached with
                            // that list so dragging reorders the list now shown.
                            mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                            imgList = mCameraSdkParameterInfo.getImage_list();
                            imageAdapter.notifyDataAll(imgList);
                            mItemTouchHelper = new ItemTouchHelper(new mItemTouchCallBack(MyJournalImageActivity.this, journal_recycler, imgList, imageAdapter));
                            mItemTouchHelper.attachToRecyclerView(journal_recycler);
                        }
                        return;
                    case REQUEST_CHOICE_PRODUCT:
                        // The loading dialog opens only for a non-empty id list, but
                        // getProductSelectList runs either way, and every path through it closes
                        // "product_my".
                        good_ids = data.getExtras().getString(MyProductActivity.PRODUCT);
                        if (!TextUtils.isEmpty(good_ids)) {
                            loadingDialog.seTextShow("正在加载...", "product_my");
                        }
                        ProductPojoList.clear();
                        if (JournalProductListAdapter != null) {
                            JournalProductListAdapter.getSelectMap().clear();
                        }
                        getProductSelectList();
                        return;
                    case REQUEST_CHOICE_ACTIVITY:
                        // All four activity and topic values are cleared first, so a result
                        // without extras removes both links, and a result with extras fully
                        // replaces them.
                        connect_activity_id = "";
                        activityPojo = null;
                        topic_id = "";
                        topicPojo = null;
                        if (data.getExtras() != null) {
                            activityPojo = (JournalActivityPojo) data.getExtras().get(MyActivityActivity.ACTIVITY);
                            if (activityPojo != null) {
                                connect_activity_id = activityPojo.getId();
                                // getActivity reloads the activity by its id and redraws the
                                // header when the answer arrives.
                                getActivity();
                            }
                            topic_id = data.getExtras().getString(MyActivityActivity.TOPIC);
                            // getTopic also handles an empty or null topic id, redrawing the
                            // header without a request.
                            getTopic(topic_id);
                        } else {
                            setTitileActivity();
                        }
                        return;
                    case REQUEST_CHOICE_STORE:
                        break;
                    default:
                        return;
                }
                // Only the store result reaches this point. A missing store extra clears the
                // selected store.
                if (data.getExtras() != null && data.getExtras().get(MyStoreActivity.STORE) != null) {
                    if (data.getExtras().get(MyStoreActivity.STORE) != null) {
                        Object store = data.getExtras().get(MyStoreActivity.STORE);
                        storePojolist.clear();
                        storePojolist.add((JournalStorePojo) store);
                        setStoreAdapter();
                    }
                } else {
                    storePojolist.clear();
                    setStoreAdapter();
                }
            }
        }
    }

    /**
     * Two-second click throttle. lastClickTime is static, so it is shared by every instance of
     * this screen. Example: an accepted click at 10000 ms blocks one at 11500 ms (1500 < 2000),
     * and one at 12000 ms passes.
     */
    private static final int MIN_CLICK_DELAY_TIME = 2000;
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        if (curTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = curTime;
        switch (v.getId()) {
            case R.id.activity_journal_delete:
                activityPojo = null;
                topicPojo = null;
                // The ids become "0" rather than "". With both objects null, toUploadUrlHttp sends
                // these values as they are, and setEditJournal reads "0" as no link.
                connect_activity_id = "0";
                topic_id = "0";
                setTitileActivity();
                break;
            case R.id.back_journal:
                finish();
                break;
            case R.id.journal_draft:
                // A draft first asks for confirmation; ConfimDialogT runs checkUpload again before
                // starting the upload chain.
                is_preview = false;
                saveRelease = false;
                if (checkUpload()) {
                    ConfimDialogT("确定保存日志到草稿箱吗？");
                }
                break;
            case R.id.lournal_save:
                is_preview = false;
                // Publish goes straight into the chain under the "save" dialog tag; with
                // saveRelease true, toUploadUrlHttp then hands the saved id to toSaveJournal.
                saveRelease = true;
                if (checkUpload()) {
                    loadingDialog.seTextShow("正在发布中...", "save");
                    getOSSAccessSts();
                }
                break;
            case R.id.relation_activity:
                Intent activity_intent = new Intent(this, MyActivityActivity.class);
                // The activity picker gets the current activity id as checked, and the topic id
                // only when a topic object is loaded; otherwise it gets "".
                if (activityPojo == null) {
                    activity_intent.putExtra("checked_id", "");
                } else {
                    activity_intent.putExtra("checked_id", activityPojo.getId());
                }
                if (topicPojo == null) {
                    activity_intent.putExtra("topic_id", "");
                } else {
                    activity_intent.putExtra("topic_id", topic_id);
                }
                startActivityForResult(activity_intent, REQUEST_CHOICE_ACTIVITY);
                break;
            case R.id.relation_product:
                Intent product_intent = new Intent(this, MyProductActivity.class);
                // The product picker gets the ids currently selected in the product adapter, or ""
                // before any product list has been shown.
                if (JournalProductListAdapter == null) {
                    product_intent.putExtra("checked_good", "");
                } else {
                    product_intent.putExtra("checked_good", JournalProductListAdapter.getSelectMapGoodsId());
                }
                startActivityForResult(product_intent, REQUEST_CHOICE_PRODUCT);
                break;
            case R.id.relation_store:
                // With no store row, the last store_mry value is passed unchanged, which is the
                // saved entry's value in edit mode and null before any store is known.
                if (storePojolist.size() != 0) {
                    store_mry = storePojolist.get(0).getMrybh();
                }
                Intent intent = new Intent(this, MyStoreActivity.class);
                intent.putExtra("checked_mrybh", store_mry);
                startActivityForResult(intent, REQUEST_CHOICE_STORE);
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false:
     * empty title, no pictures, title over 30 characters, no network, empty body.
     * EditText.length() counts characters, so a 31-character title with pictures fails at the
     * third check.
     */
    public boolean checkUpload() {
        if (TextUtils.isEmpty(et_journal_title.getText().toString())) {
            showToast("标题不能全为空");
            return false;
        } else if (imgList.size() == 0) {
            showToast("请选择图片");
            return false;
        } else if (et_journal_title.length() > 30) {
            showToast("标题不能超过30字节");
            return false;
        } else if (!MyzxUtil.isNetworkConnected(this)) {
            showToast("当前网络不可用，请检查网络");
            return false;
        } else if (TextUtils.isEmpty(et_comment.getText().toString())) {
            showToast("内容不能全为空");
            return false;
        }
        return true;
    }

    /**
     * Builds an STS credential provider from the three fields filled by getOSSAccessSts and a new
     * OSS client for endpoint. It must run after those fields are set and before Upload.
     */
    public void initUploadOSS() {
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并行请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
    }

    /**
     * inJustDecodeBounds makes decodeFile read only the image header, so no pixel memory is
     * allocated. The size is appended to imgFileWHPojoList. A missing file adds nothing, and an
     * unreadable one leaves outWidth and outHeight at -1.
     */
    public void FileWHPojo(String path) {
        File file = new File(path);
        if (file.exists()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            FileWHPojo fileWHPojo = new FileWHPojo();
            fileWHPojo.setFile_height(imageHeight);
            fileWHPojo.setFile_width(imageWidth);
            imgFileWHPojoList.add(fileWHPojo);
        }
    }

    /**
     * Uploads one local picture and, on success, starts the next one from its completion callback,
     * so files go one after another in imgList order. Worked chain for three pictures: after the
     * first succeeds two remain and the second starts; after the third succeeds the queue is empty
     * and toUploadUrlHttp posts the form. A failure posts UPLOAD_FAILED and starts nothing more,
     * which ends the save attempt.
     */
    public void Upload(String p) {
        FileWHPojo(p);
        Random rand = new Random();
        int type = 0;
        // Object name is the current milliseconds, a random number from 0 to 99, "_android_", the
        // user number and ".jpg", so two pictures in the same millisecond differ only if their
        // random parts differ.
        String Filename = System.currentTimeMillis() + "_" + rand.nextInt(100) + "_android_" + MyApplication.khbh + ".jpg";
        String file_url_http = "myzx/mykh_log/" + ImageFilterUtil.getCurDateyyyyMMdd() + "/";
        // The object key is the dated folder plus the file name, uploaded into the fixed bucket
        // from the local path p.
        PutObjectRequest put = new PutObjectRequest("yqsimg", file_url_http + Filename, p);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                // The stored URL repeats the object key after endpoint, and file_type is recorded
                // as "0".
                UploadFilePojo uploadFilePojo = new UploadFilePojo();
                uploadFilePojo.setFile_name(Filename);
                uploadFilePojo.setFile_url(endpoint + "/" + file_url_http + Filename);
                uploadFilePojo.setFile_type(type + "");
                imgFilePojoList.add(uploadFilePojo);
                // The head is removed only after its result is recorded, so imgFilePojoList stays
                // in the same order as imgList.
                UploadList.remove(0);
                // The progress text goes through mHandler instead of being set here, so this
                // callback does not touch the dialog directly.
                Message message = mHandler.obtainMessage();
                message.what = UPLOAD_TOAST;
                mHandler.sendMessage(message);
                if (UploadList.size() > 0) {
                    Upload(UploadList.get(0));
                } else {
                    toUploadUrlHttp();
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                Message message = mHandler.obtainMessage();
                message.what = UPLOAD_FAILED;
                mHandler.sendMessage(message);
                if (serviceException != null) {
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }


    /**
     * Clears activityPojo, then asks the server for the activity with connect_activity_id. The
     * answer counts only when status is 20000 and data.code is "200"; the first result element
     * becomes activityPojo, and an empty array leaves it null. The header is redrawn for any
     * status-20000 answer, so a failed lookup shows the prompt again.
     */
    private void getActivity() {
        activityPojo = null;
        Map<String, String> map = new HashMap<>();
        map.put("id", connect_activity_id);
        map.put("name", "");
        TaskCon taskCon = new TaskCon("", "https://cms.example/publish/getAllPopActSimpleList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 20000) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(jsonObject.getString("code"), "200")) {
                            JSONArray array = jsonObject.getJSONArray("result");
                            if (array.length() > 0) {
                                activityPojo = gson.fromJson(array.getJSONObject(0).toString(), JournalActivityPojo.class);
                            }
                        } else {
                            showToast(jsonObject.getString("result"));
                        }
                        setTitileActivity();
                    } else {
                        showToast("请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {
                showToast("请求失败");
            }
        });
        taskCon.execute();
    }

    private void getTopic(String topicId) {
        // The topic is cleared and the header redrawn before the request, so an old topic name
        // does not stay visible while the new one loads.
        topicPojo = null;
        if (TextUtils.isEmpty(topicId)) {
            // no topic to fetch: the header shows what is left now
            setTitileActivity();
            return;
        }
        setTitileActivity();
        Map<String, String> map = new HashMap<>();
        map.put("id", topicId);
        TaskCon taskCon = new TaskCon("", "https://cms.example/topic/getAllTopicSimpleList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Same envelope as the activity lookup: status 20000, then data.code "200",
                    // then the first element of data.result.
                    if (jsonObject.getInt("status") == 20000) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(jsonObject.getString("code"), "200")) {
                            JSONArray array = jsonObject.getJSONArray("result");
                            if (array.length() > 0) {
                                topicPojo = gson.fromJson(array.getJSONObject(0).toString(), TopicPojo.class);
                            }
                        } else {
                            showToast(jsonObject.getString("result"));
                        }
                        setTitileActivity();
                    } else {
                        showToast("请求失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {
                showToast("请求失败");
            }
        });
        taskCon.execute();
    }

    private void getProductSelectList() {
        // The list is emptied first, and then refilled from the response. The request sends the
        // current good_ids with page 1 and page size 20.
        ProductPojoList.clear();
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.khbh);
        map.put("goods_ids", good_ids);
        map.put("token", MyApplication.token);
        map.put("page_size", "20");
        map.put("page", "1");
        TaskCon taskCon = new TaskCon("", "https://vlog.example/publish/getGoodsListByGoodsIds", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    if (jsonObject.getInt("status") == 20000) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(jsonObject.getString("code"), "200")) {
                            product_page_count = jsonObject.getInt("page_count");
                            JSONArray array = jsonObject.getJSONArray("result");
                            for (int i = 0; i < array.length(); i++) {
                                JournalProductPojo journalProductPojo = gson.fromJson(array.getJSONObject(i).toString(), JournalProductPojo.class);
                                // Every returned product is marked "1" (checked), because these
                                // are the products already chosen.
                                journalProductPojo.setIs_checked("1");
                                ProductPojoList.add(journalProductPojo);
                            }
                            setProductAdapter();
                            loadingDialog.dismiss("product_my");
                        } else {
                            loadingDialog.dismiss("product_my");
                            showToast("请求失败!");
                        }
                    } else {
                        loadingDialog.dismiss("product_my");
                        showToast("请求失败");
                    }
                } catch (JSONException e) {
                    loadingDialog.dismiss("product_my");
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                loadingDialog.dismiss("product_my");
                showToast("请求失败");
            }
        });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * Entry point of the save chain. On StatusCode 200 it stores the credentials, copies imgList
     * into the upload queue, and clears both result lists so a retry after a failed attempt does
     * not append to old entries. It then creates the client and starts the first upload. Every
     * caller runs checkUpload first, which rejects an empty imgList, so UploadList.get(0) has an
     * element. This endpoint reports success in StatusCode, not in the status field the other
     * requests use.
     */
    public void getOSSAccessSts() {
        Map<String, String> map = new HashMap<>();
        map.put("iphone", "Android");
        TaskCon taskCon = new TaskCon("", "https://syn.example/ossAPI/index.php/Home/AliCloud/signSts", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    loadingDialog.setTextShow("正在上传,获取凭证成功");
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("StatusCode") == 200) {
                        AccessKeyId = jsonObject.getString("AccessKeyId");
                        AccessKeySecret = jsonObject.getString("AccessKeySecret");
                        Expiration = jsonObject.getString("Expiration");
                        SecurityToken = jsonObject.getString("SecurityToken");
                        UploadList.clear();
                        UploadList.addAll(imgList);
                        imgFilePojoList.clear();
                        imgFileWHPojoList.clear();
                        initUploadOSS();
                        Upload(UploadList.get(0));
                    } else {
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                loadingDialog.dismiss();
                showToast(message);
            }
        });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }


    /**
     * Loads a saved entry by fid and fans out: product lookup, activity, topic, picture downloads
     * and store lookup, each started when its field is not "0". The "Eidt" dialog is closed here
     * only on errors; on success it closes when the CAMERA_imageAdapter message arrives after the
     * pictures are ready.
     */
    public void setEditJournal(String fid) {
        loadingDialog.seTextShow("加载中...", "Eidt");
        Map<String, String> map = new HashMap<>();
        map.put("fid", fid);
        map.put("userId", MyApplication.khbh);
        map.put("token", MyApplication.token);
        TaskCon taskCon = new TaskCon("", "https://cms.example/publish/getSelfPublishInfo", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    addAction0(ACTIVITY_NAME, "https://cms.example/publish/getSelfPublishInfo", map);
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 20000) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(jsonObject.getString("code"), "200")) {
                            jsonObject = jsonObject.getJSONObject("result");
                            good_ids = jsonObject.getString("connect_myqs_goods");
                            // "0" means the entry has no linked products.
                            if (!TextUtils.equals(good_ids, "0")) {
                                getProductSelectList();
                            }
                            title = jsonObject.getString("title");
                            description = jsonObject.getString("description");
                            connect_activity_id = jsonObject.getString("connect_activity_id");
                            topic_id = jsonObject.getString("topic_ids");
                            if (!TextUtils.equals(connect_activity_id, "0")) {
                                getSaveActivity(connect_activity_id);
                            }
                            if (!TextUtils.equals(topic_id, "0")) {
                                // TextUtils.equals(null, "0") is false, so a null topic id passes
                                // the first test; this check keeps it away from getTopic.
                                if (topic_id != null) {
                                    getTopic(topic_id);
                                }
                            }
                            store_mry = jsonObject.getString("connect_mrybh");
                            String file_list = jsonObject.getString("file_list");
                            // Pictures are downloaded before the store lookup starts; downImg
                            // empties the picture folder before writing new files.
                            downImg(file_list);
                            if (!TextUtils.equals(store_mry, "0")) {
                                getStore(store_mry);
                            }
                            // The text boxes get the same strings that title and description hold,
                            // so backing out without edits passes onKeyDown's unchanged-text test.
                            et_journal_title.setText(title);
                            et_comment.setText(description);
                        } else {
                            loadingDialog.dismiss("Eidt");
                            showToast(jsonObject.getString("result"));
                        }
                    } else {
                        loadingDialog.dismiss("Eidt");
                        showToast("请求失败");
                    }
                } catch (JSONException e) {
                    loadingDialog.dismiss("Eidt");
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                loadingDialog.dismiss("Eidt");
                showToast(message);
            }
        });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * This rebuilds local copies of a saved journal's images. The picture folder is emptied first,
     * then each URL is fetched on its own thread. The completion order is random, so results are
     * keyed by index in imgMap, and imgList is filled only once every index has arrived or failed;
     * a picture that fails is reported and left out.
     */
    public void downImg(String file_list) {
        try {
            if (isFinishing()) {
                return;
            }
            // Old local copies are deleted before the new downloads are written into the same
            // area.
            CameraUtils.deleteDir(this, TakePhotoConfig.getPICTURES(this));
            JSONArray array = new JSONArray(file_list);
            // An entry with no pictures still sends CAMERA_imageAdapter, so the "Eidt" loading
            // dialog closes and the empty strip is built.
            if (array.length() == 0) {
                Message message = mHandler.obtainMessage();
                message.what = CAMERA_imageAdapter;
                mHandler.sendMessage(message);
            } else {
                for (int i = 0; i < array.length(); i++) {
                    // finalI fixes this picture's index for its callbacks, which are keyed by it
                    // in imgMap.
                    int finalI = i;
                    new Thread() {
                        @Override
                        public void run() {
                            UploadFilePojo uploadFilePojo = null;
                            try {
                                uploadFilePojo = gson.fromJson(array.getJSONObject(finalI).toString(), UploadFilePojo.class);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Glide.with(MyJournalImageActivity.this).asBitmap().load(uploadFilePojo.getFile_url()).into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    String savePath = TakePhotoConfig.getCamerasdk(MyJournalImageActivity.this);
                                    // The bitmap is compressed before being saved to the path from
                                    // getCamerasdk, and that path is what imageArrived records.
                                    CameraUtils.saveBitmap(MyJournalImageActivity.this, CameraUtils.compressImage(resource), savePath);
                                    imageArrived(finalI, savePath, array.length());
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (isFinishing()) {
                                        return;
                                    }
                                    // counted as arrived without a file, so the others still show
                                    showToast("图片加载失败");
                                    imageArrived(finalI, null, array.length());
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }
                            });
                        }
                    }.start();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the local copy of image index (null when it failed). Once all count images have
     * arrived, the saved ones are added to imgList in their original order and the strip redrawn.
     */
    private void imageArrived(int index, String path, int count) {
        // Worked example with three pictures: index 2 arrives, then 0, then 1 fails with null; the
        // map size reaches 3, and imgList gains the paths for 0 and 2 in that order. imgList is
        // appended to, not replaced.
        imgMap.put(index, path);
        if (count == imgMap.size()) {
            for (int j = 0; j < count; j++) {
                if (imgMap.get(j) != null) {
                    imgList.add(imgMap.get(j));
                }
            }
            Message message = mHandler.obtainMessage();
            message.what = CAMERA_imageAdapter;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Fetches a saved entry's linked activity by id, sending token and user number as well. Unlike
     * getActivity, it does nothing when the screen is finishing and shows no message on a
     * non-"200" code. It takes the first result element and redraws the header.
     */
    public void getSaveActivity(String ac_id) {
        Map<String, String> map = new HashMap<>();
        map.put("token", MyApplication.token);
        map.put("id", ac_id);
        map.put("userId", MyApplication.khbh);
        TaskCon taskCon = new TaskCon("", "https://cms.example/publish/getAllPopActSimpleList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 20000) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(jsonObject.getString("code"), "200")) {
                            JSONArray array = jsonObject.getJSONArray("result");
                            activityPojo = gson.fromJson(array.getJSONObject(0).toString(), JournalActivityPojo.class);
                            setTitileActivity();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {
                showToast(result);
            }
        });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * The list is emptied first, then every store in the answer is added. setStoreAdapter runs for
     * any parsed answer, even a failed one, so an empty list hides the store rows. Nothing runs
     * once the screen is finishing.
     */
    private void getStore(String mrybh) {
        storePojolist.clear();
        Map<String, String> map = new HashMap<>();
        map.put("userId", MyApplication.khbh);
        map.put("connect_mrybh", mrybh);
        map.put("token", MyApplication.token);
        TaskCon taskCon = new TaskCon("", "https://cms.example/company/getTargetCompanyList", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 20000) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(jsonObject.getString("code"), "200")) {
                            JSONArray array = jsonObject.getJSONArray("result");
                            for (int i = 0; i < array.length(); i++) {
                                JournalStorePojo journalStorePojo = gson.fromJson(array.getJSONObject(i).toString(), JournalStorePojo.class);
                                storePojolist.add(journalStorePojo);
                            }
                        } else {
                            showToast("请求失败!");
                        }
                    } else {
                        showToast("请求失败");
                    }
                    setStoreAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String result) {
                showToast("请求失败");
            }
        });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * Publishes a saved entry by the fid returned from the save request. For status 20000, both
     * code branches show the server's message and close the screen through MainResultOK. Any other
     * status only closes the loading dialog, and the screen stays open.
     */
    public void toSaveJournal(String fid) {
        Map<String, String> map = new HashMap<>();
        map.put("iphone", "Android");
        map.put("token", MyApplication.token);
        map.put("fid", fid);
        map.put("userId", MyApplication.khbh);
        TaskCon taskCon = new TaskCon("", "https://cms.example/publish/pushPublish", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                try {
                    if (isFinishing()) {
                        return;
                    }
                    loadingDialog.dismiss("save");
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 20000) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(jsonObject.getString("code"), "200")) {
                            showToast(jsonObject.getString("result"));
                            MainResultOK();
                        } else {
                            showToast(jsonObject.getString("result"));
                            MainResultOK();
                        }
                    }
                    loadingDialog.dismiss("save");
                } catch (JSONException e) {
                    loadingDialog.dismiss("save");
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                loadingDialog.dismiss("save");
                showToast(message);
            }
        });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * Last step of the chain, run after every picture has uploaded. Plain spaces are stripped from
     * title and body, so "My trip" becomes "Mytrip". Only the title is then URL-encoded as UTF-8;
     * the body goes as stripped text.
     */
    public void toUploadUrlHttp() {
        String title = "" + et_journal_title.getText().toString();
        String description = et_comment.getText().toString();
        if (!TextUtils.isEmpty(title)) {
            title = title.replace(" ", "");
        }
        if (!TextUtils.isEmpty(description)) {
            description = description.replace(" ", "");
        }
        try {
            title = URLEncoder.encode(title, "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String mrybh = "";
        // The store number is sent only when the store adapter has a row left; otherwise the
        // field goes out empty.
        if (JournalStoreListAdapter != null) {
            mrybh = JournalStoreListAdapter.getSelect_Mrybh();
        }
        // The product adapter's current selection overrides good_ids, so rows deleted in the list
        // are not sent.
        if (JournalProductListAdapter != null) {
            good_ids = JournalProductListAdapter.getSelectMapGoodsId();
        }
        // Loaded objects supply the link ids. Without them, the fields go as they stand: "0" after
        // the header delete, "" if never set, or the value from the saved entry.
        if (activityPojo != null) {
            connect_activity_id = activityPojo.getId();
        }
        if (topicPojo != null) {
            topic_id = topicPojo.getId();
        }
        Map<String, String> map = new HashMap<>();
        map.put("fid", JournalFid);
        map.put("token", MyApplication.token);
        map.put("title", title);
        map.put("description", description);
        map.put("type", "0");
        map.put("connect_activity_id", connect_activity_id);
        map.put("topic_ids", topic_id);
        map.put("connect_mrybh", mrybh);
        map.put("connect_myqs_goods", good_ids);
        map.put("connect_url", "");
        map.put("userId", MyApplication.khbh);
        // A TypeToken carries the List element type, so Gson writes every UploadFilePojo field;
        // file_setting is built the same way from the size list.
        Type type = new TypeToken<List<UploadFilePojo>>() {
        }.getType();
        String file_list = gson.toJson(imgFilePojoList, type).toString();
        map.put("file_list", file_list);
        Type type2 = new TypeToken<List<FileWHPojo>>() {
        }.getType();
        String file_setting = gson.toJson(imgFileWHPojoList, type2).toString();
        map.put("file_setting", file_setting);
        TaskCon taskCon = new TaskCon("", "https://cms.example/publish/savePublish", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String result) {
                addAction0(ACTIVITY_NAME, "https://cms.example/publish/savePublish", map);
                try {
                    if (isFinishing()) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 20000) {
                        jsonObject = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(jsonObject.getString("code"), "200")) {
                            // The save answer's data field is the entry id. A publish passes it to
                            // toSaveJournal. A draft shows the message, then MainResultOK closes
                            // the screen with RESULT_OK.
                            if (saveRelease) {
                                toSaveJournal(jsonObject.getString("data"));
                            } else {
                                if (!is_preview) {
                                    showToast(jsonObject.getString("result"));
                                    MainResultOK();
                                    loadingDialog.dismiss("save");
                                }
                            }
                        } else {
                            showToast(jsonObject.getString("result"));
                            loadingDialog.dismiss();
                        }
                    } else {
                        showToast("服务器异常");
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String message) {
                loadingDialog.dismiss();
                showToast(message);
            }
        });
        taskCon.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    /**
     * Created while the activity is built on the main thread, so it is bound to the main looper
     * and its messages run there. Messages that arrive after the screen starts finishing are
     * ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case UPLOAD_TOAST:
                    // Shows uploaded count against the total picture count; after the second of
                    // five pictures it reads (2/5).
                    loadingDialog.setTextShow("正在上传，已成功(" + imgFilePojoList.size() + "/" + imgList.size() + ")...");
                    break;
                case UPLOAD_FAILED:
                    // After a failed upload the dialog closes and the user can start again;
                    // getOSSAccessSts rebuilds the queue from imgList on the next try.
                    loadingDialog.dismiss();
                    showToast("日志图片提交失败");
                    break;
                case CAMERA_imageAdapter:
                    // Closes the edit-load dialog and builds or refreshes the strip with the
                    // downloaded imgList.
                    loadingDialog.dismiss("Eidt");
                    setImageAdapter();
                    break;
                case CAMERA_IMG:
                    // Marks the pictures as changed and reopens the picker with imgList
                    // preselected; its result comes back through request code 200.
                    UpdatePic = false;
                    mCameraSdkParameterInfo.setImage_list(imgList);
                    Intent intent = new Intent();
                    intent.setClassName(getApplication(), "com.muzhi.camerasdk.PhotoPickActivity");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 200);
                    break;
            }
        }
    };

    /**
     * Back exits at once when both texts match what was loaded and no picture changed, or when
     * both fields are empty; otherwise it asks whether to save a draft. For a new entry title is
     * null, so TextUtils.equals("", null) is false and the empty-field test decides.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.equals(et_journal_title.getText().toString(), title) && TextUtils.equals(et_comment.getText().toString(), description) && UpdatePic) {
                finish();
                return false;
            } else {
                if (TextUtils.isEmpty(et_journal_title.getText().toString()) && TextUtils.isEmpty(et_comment.getText().toString())) {
                    finish();
                    return false;
                }
                ConfimDialogFinish("你还未保存为草稿，是否保存？");
            }
        }
        return false;
    }

    /**
     * Draft confirmation. The confirm button runs checkUpload again, then starts the chain under
     * the "preview" dialog tag.
     */
    public void ConfimDialogT(String message) {
        ConfimDialog confimDialog = new ConfimDialog(this, message);
        confimDialog.leftClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confimDialog.dismiss();
            }
        }).rightClick("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkUpload()) {
                    loadingDialog.seTextShow("正在保存中...", "preview");
                    getOSSAccessSts();
                }
                confimDialog.dismiss();
            }
        }).show();
    }

    /**
     * Shown when leaving with unsaved changes. Cancel discards and finishes. Confirm saves a draft
     * through the same chain, and the screen closes through MainResultOK once the save succeeds.
     */
    public void ConfimDialogFinish(String message) {
        ConfimDialog confimDialog = new ConfimDialog(this, message);
        confimDialog.leftClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confimDialog.dismiss();
                finish();
            }
        }).rightClick("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveRelease = false;
                is_preview = false;
                saveRelease = false;
                if (checkUpload()) {
                    loadingDialog.seTextShow("正在保存中...", "draft");
                    getOSSAccessSts();
                }
                confimDialog.dismiss();
            }
        }).show();
    }


    /**
     * Looks up views and registers this activity as their click listener; journal_recycler is
     * looked up in setImageAdapter instead.
     */
    private void initView() {
        jorunal_title = findViewById(R.id.jorunal_title);
        back_journal = findViewById(R.id.back_journal);
        back_journal.setOnClickListener(this);
        et_journal_title = findViewById(R.id.et_journal_title);
        et_comment = findViewById(R.id.et_comment);
        relation_store = findViewById(R.id.relation_store);
        relation_store.setOnClickListener(this);
        relation_product = findViewById(R.id.relation_product);
        relation_product.setOnClickListener(this);
        product_select_recycler = findViewById(R.id.product_select_recycler);
        store_select_recycler = findViewById(R.id.store_select_recycler);
        relation_activity = findViewById(R.id.relation_activity);
        relation_activity.setOnClickListener(this);
        title_activity = findViewById(R.id.title_activity);
        title_activity2 = findViewById(R.id.title_activity2);
        title_topic2 = findViewById(R.id.title_topic2);
        title_activity2_ll = findViewById(R.id.title_activity2_ll);
        activity_journal_delete = findViewById(R.id.activity_journal_delete);
        activity_journal_delete.setOnClickListener(this);
        journal_draft = findViewById(R.id.journal_draft);
        journal_draft.setOnClickListener(this);
        lournal_save = findViewById(R.id.lournal_save);
        lournal_save.setOnClickListener(this);
    }

    /**
     * Builds the horizontal picture strip once and later only pushes imgList to it. Long press
     * starts a drag only after mItemTouchHelper exists, which happens after the picker first
     * returns, so a loaded entry cannot be reordered until the picker has been used.
     */
    public void setImageAdapter() {
        journal_recycler = findViewById(R.id.journal_recycler);
        if (imageAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            journal_recycler.setLayoutManager(linearLayoutManager);
            journal_recycler.addItemDecoration(new DividerItemDecoration(this, 1));
            imageAdapter = new MyJournalImageAdapter(this, imgList, true);
            journal_recycler.setAdapter(imageAdapter);

            imageAdapter.setOnLongItemClickListener(new MyJournalImageAdapter.OnItemLongClickListener() {
                @Override
                public void onLongClick(RecyclerView.ViewHolder viewHolder, int position) {
                    if (mItemTouchHelper != null) {
                        mItemTouchHelper.startDrag(viewHolder);
                    }
                }
            });

            imageAdapter.setOnImageItemClickListener(new MyJournalImageAdapter.OnItemImageClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    switch (view.getId()) {
                        // The corner close button asks before deleting. A tap on the image opens a
                        // two-item popup: edit reopens the picker after the camera permission is
                        // granted, and delete asks before removing.
                        case R.id.close_journal:
                            closeImageConfimDialog(position);
                            break;
                        case R.id.journal_image:
                            BottomPopupWindow popupWindow = new BottomPopupWindow(MyJournalImageActivity.this, view);
                            popupWindow.setClickOne("编辑", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.mDismiss();
                                    // If the permission is refused, nothing happens and the picker
                                    // does not open.
                                    MyPermissions.init(MyJournalImageActivity.this).CameraPermission(new PermissInterface() {
                                        @Override
                                        public void Agree(List<String> list, boolean all) {
                                            Message message = mHandler.obtainMessage();
                                            message.what = CAMERA_IMG;
                                            mHandler.sendMessage(message);
                                        }

                                        @Override
                                        public void Refuse(List<String> list, boolean never) {

                                        }
                                    });
                                }
                            }).setClicktwo("删除", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    closeImageConfimDialog(position);
                                    popupWindow.mDismiss();
                                }
                            }).showPopWindow();
                            break;
                    }
                }
            });
            // The add tile reopens the picker through the same CAMERA_IMG message as edit.
            imageAdapter.setOnItemAddClickListener(new MyJournalImageAdapter.OnItemAddClickListener() {
                @Override
                public void onClick(int position) {
                    Message message = mHandler.obtainMessage();
                    message.what = CAMERA_IMG;
                    mHandler.sendMessage(message);
                }
            });

        } else {
            imageAdapter.notifyDataAll(imgList);
        }
    }

    /**
     * Removes the picture at the position captured when the row was clicked and redraws the whole
     * strip. UpdatePic becomes false, so backing out afterwards asks about saving.
     */
    public void closeImageConfimDialog(final int position) {
        ConfimDialog confimDialog = new ConfimDialog(MyJournalImageActivity.this, "是否删除");
        confimDialog.leftClick("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confimDialog.dismiss();
            }
        }).rightClick("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdatePic = false;
                imgList.remove(position);
                imageAdapter.notifyDataSetChanged();
                confimDialog.dismiss();
            }
        }).show();
    }


    /**
     * Makes a nested list stop scrolling vertically on its own and stop taking focus, so the outer
     * page scrolls it as a whole. Views that are not RecyclerViews are left unchanged.
     */
    public void mRecyclerSlideConflict(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(this) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
        }
    }

    /**
     * Shared end of a successful save or publish: clears the local picture folder, closes the
     * dialog, returns RESULT_OK with a local_url extra and finishes.
     */
    public void MainResultOK() {
        CameraUtils.deleteDir(this, TakePhotoConfig.getPICTURES(this));
        loadingDialog.dismiss();
        Intent data = new Intent();
        data.putExtra("local_url", "zb_index.html");
        setResult(RESULT_OK, data);
        finish();
    }


    /**
     * Closes any open dialog and deletes the local picture folder. It then asks the media scanner
     * to rescan that folder so the gallery stops listing the deleted files.
     */
    @Override
    protected void onDestroy() {
        loadingDialog.dismiss();
        CameraUtils.deleteDir(MyJournalImageActivity.this, TakePhotoConfig.getPICTURES(MyJournalImageActivity.this));
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(TakePhotoConfig.getPICTURES(MyJournalImageActivity.this))));
        sendBroadcast(intent);
        mHandler.removeMessages(0);
        super.onDestroy();
    }

    /**
     * Short toast for this screen, used by the network callbacks as well as the validation checks.
     */
    @Override
    public void showToast(String message) {
        Toast.makeText(MyJournalImageActivity.this, message, Toast.LENGTH_SHORT).show();
    }

}
