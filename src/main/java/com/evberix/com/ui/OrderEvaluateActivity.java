/*
 * Lets the user rate an ordered product with stars, write a review and attach picked images, then
 * posts the review. Pressing publish checks the stars and text, fetches temporary storage
 * credentials, builds an OSS client, then scales and uploads each picked image. Only when the
 * shared upLoadNum reaches the image count does mHandler call submit, which sends the review with
 * the upload records and pixel sizes as JSON. fPathToUrlMap lives as long as the activity, so a
 * retry after a failure reuses images whose upload was not marked failed.
 */
package com.evberix.com.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.FileWHPojo;
import com.evberix.com.pojo.UploadFilePojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.adapter.MyJournalImageAdapter;
import com.evberix.com.ui.adapter.OrderEvaluateImageAdapter;
import com.evberix.com.ui.journal.mItemTouchCallBack;
import com.evberix.com.util.CameraUtils;
import com.evberix.com.util.TakePhotoConfig;
import com.evberix.com.view.StarBar;
import com.muzhi.camerasdk.library.filter.util.ImageFilterUtil;
import com.muzhi.camerasdk.library.utils.PhotoUtils;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.muzhi.camerasdk.utils.CameraManager;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on back and publish both go through onClick, which drops taps that come too close
 * together.
 */
public class OrderEvaluateActivity extends BaseActvity implements View.OnClickListener{
    @BindView(R.id.evaluate_black_img)
    ImageView evaluate_black_img;//返回
    @BindView(R.id.evaluate_recyc)
    RecyclerView evaluate_recyc;
    @BindView(R.id.evaluate_save)
    TextView evaluate_save;//发布
    @BindView(R.id.starbar_tv)
    TextView starbar_tv;//优略
    @BindView(R.id.evaluate_starbar)
    StarBar evaluate_starbar;//星级
    /**
     * Last whole-number star value, read by initStarbarTv to pick the label text.
     */
    public int starbar_num=5;
    @BindView(R.id.product_name)
    TextView product_name;
    @BindView(R.id.product_img)
    ImageView product_img;
    @BindView(R.id.evaluate_et)
    EditText evaluate_et;
    /**
     * Filled from the json intent extra in initGetData; these stay null when the extra is empty.
     */
    private String imgUrl;
    private String goods_name;
    private String order_sn;
    private String goods_id;
    private String json;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Local paths of the picked images, in display order. The picker result replaces this list
     * outright, so the adapter and drag helper must be handed the new one.
     */
    private ArrayList<String> imageList = new ArrayList<>();
    /**
     * One width and height entry per existing image, filled during beforeUpload and sent as
     * file_setting.
     */
    private ArrayList<FileWHPojo> imgFileWHPojoList= new ArrayList<>();
    /**
     * Upload records in image order, sent as file_arr.
     */
    private ArrayList<UploadFilePojo> urlList= new ArrayList<>();
    // Counted on the main thread and on the upload threads at once, so it is atomic.
    private AtomicInteger upLoadNum = new AtomicInteger();
    OrderEvaluateImageAdapter imageAdapter;
    Gson gson=new Gson();
    /**
     * Maps an original image path to its upload record. A record whose is_upload is true is reused
     * without a second upload; onFailure sets it false so the next attempt uploads that image
     * again.
     */
    public Map<String, UploadFilePojo> fPathToUrlMap = new HashMap<>();
    public static final int CAMERA_imageAdapter = 1211;
    /**
     * Picker settings; onActivityResult replaces them with the returned settings, which carry the
     * chosen image list.
     */
    private CameraSdkParameterInfo mCameraSdkParameterInfo= new CameraSdkParameterInfo();
    /**
     * Temporary credentials stored by getOSSAccessSts and read by initUploadOSS.
     */
    private String AccessKeyId,AccessKeySecret,Expiration,SecurityToken;
    String endpoint ="https://img.example";
    //阿里上传图片
    public OSS oss;
    /**
     * Message codes for mHandler: progress text, all images counted, and a failed upload.
     */
    public static final int UPLOAD_TOAST=1101;
    public static final int UPLOAD_COMPLETE=1102;

    public static final int UPLOAD_FAILED=1201;
    /**
     * Created on the main thread, so upload callbacks from other threads post here instead of
     * touching the dialog themselves. Messages that arrive once the activity is finishing are
     * dropped.
     */
    private Handler mHandler =new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case UPLOAD_TOAST:
                    // With five images and two counted, the text shows (2/5).
                    loadingDialog.setTextShow("正在上传，已成功("+upLoadNum.get()+"/"+imageList.size()+")...");
                    break;
                case UPLOAD_COMPLETE:
                    loadingDialog.setTextShow("正在提交数据");
                    // Only reached once every image is counted, so urlList and imgFileWHPojoList
                    // are complete when submit reads them.
                    submit();
                    break;
                case UPLOAD_FAILED:
                    loadingDialog.dismiss();
                    showToast("日志图片提交失败");
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        // Must run before initGetData and DataAdaper, which both use the bound views.
        ButterKnife.bind(this);
        initGetData();
        evaluate_black_img.setOnClickListener(this);
        evaluate_save.setOnClickListener(this);
        // imageAdapter is still null here, so this call creates the adapter and its listeners.
        DataAdaper();
        imageList.clear();
        urlList.clear();
        imgFileWHPojoList.clear();
        initStarbarTv();
        //星级变化时更新评价文字
        evaluate_starbar.setOnStarChangeListener(new StarBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {
                // Truncates the mark, so 3.5 becomes 3 and the label follows whole stars.
                starbar_num= (int) mark;
                initStarbarTv();
            }
        });
        evaluate_starbar.setStarMark(0.0f);//设置当前选择的分数
    }
    //提交
    public void submit(){
        // Whole-star count as text, so a mark of 4.0 is sent as 4.
        String xingji=""+(int)evaluate_starbar.getStarMark();
        Map<String, String> map = new HashMap<>();
        map.put("goods_id",goods_id);
        map.put("order_sn",order_sn);
        map.put("star_num",xingji);
        map.put("content",evaluate_et.getText().toString());
        // With images, both lists go as JSON arrays in image order; with none, both keys carry
        // empty strings.
        if (imageList.size()>0){
            Type type = new TypeToken<List<UploadFilePojo>>(){}.getType();
            map.put("file_arr",gson.toJson(urlList,type).toString());
            Type type1 = new TypeToken<List<FileWHPojo>>(){}.getType();
            map.put("file_setting",gson.toJson(imgFileWHPojoList,type1).toString());
        }else {
            map.put("file_arr","");
            map.put("file_setting","");
        }

        // The screen closes with RESULT_OK only when status is 20000 and data.code is 200.
        new TaskCon("", "https://cms.example/mall/saveGoodsComment", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String data) {
                if (isFinishing()) {
                    return;
                }
                try {
                    JSONObject jsonObject=new JSONObject(data);
                    // Any other status, another code or unparseable data closes the dialog and
                    // leaves the screen open for a retry.
                    if (jsonObject.getInt("status")==20000){
                        JSONObject dataObject=jsonObject.getJSONObject("data");
                        if (TextUtils.equals(dataObject.getString("code"),"200")){
                            CameraUtils.deleteDir(OrderEvaluateActivity.this, TakePhotoConfig.getPICTURES(OrderEvaluateActivity.this));//清空相机的缓存路径，
                            closeInputMethod(evaluate_et);//关闭软键盘
                            showToast("评论成功");
                            loadingDialog.dismiss("save");
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            showToast(dataObject.getString("result"));
                            loadingDialog.dismiss();
                        }
                    }else {
                        showToast("服务器异常");
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    showToast("评论失败");
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }
            @Override
            public void fail(String data) {
                loadingDialog.dismiss();
                showToast(data);
            }
        }).execute();
    }
    /**
     * The first call creates the adapter and its listeners. Later calls push the current imageList
     * to the adapter and attach a new drag helper bound to that list.
     */
    public void DataAdaper() {
        if (imageAdapter == null) {
            if (evaluate_recyc.getVisibility()==View.GONE){
                evaluate_recyc.setVisibility(View.VISIBLE);
            }
            imageAdapter=new OrderEvaluateImageAdapter(OrderEvaluateActivity.this, imageList,true);
            evaluate_recyc.setAdapter(imageAdapter);
            imageAdapter.setOnLongItemClickListener(new OrderEvaluateImageAdapter.OnItemLongClickListener() {
                @Override
                public void onLongClick(RecyclerView.ViewHolder holder, int position) {
                    // Layout positions 0 and 1 never start a drag; other items are reordered by
                    // long press through mItemTouchHelper.
                    if (holder.getLayoutPosition() != 0&&holder.getLayoutPosition()!=1) {
                        mItemTouchHelper.startDrag(holder);
                    }
                }
            });
            //item点击
            imageAdapter.setOnImageItemClickListener(new OrderEvaluateImageAdapter.OnItemImageClickListener() {
                @Override
                public void onClick(View view, int p) {
                    switch (view.getId()) {
                        case R.id.close_evaluate_item:
                            // Removes p only while it still indexes imageList, so a stale position
                            // is ignored.
                            if (imageList.size() > p) {
                                imageList.remove(p);
                                imageAdapter.notifyDataSetChanged();
                            }
                            break;
                    }
                }
            });
            //点击
            imageAdapter.setOnItemAddClickListener(new MyJournalImageAdapter.OnItemAddClickListener() {
                @Override
                public void onClick(int position) {
                    toPhoto();
                }
            });
        } else {
            imageAdapter.notifyDataAll(imageList);
            mItemTouchHelper = new ItemTouchHelper(new mItemTouchCallBack(OrderEvaluateActivity.this, evaluate_recyc, imageList, imageAdapter));
            mItemTouchHelper.attachToRecyclerView(evaluate_recyc);
        }
    }

    /**
     * Reads goods_id, goods_name, order_sn and imgUrl in that order. A missing key throws, which
     * is only logged, and leaves the later fields null.
     */
    public void initGetData(){
        json =getIntent().getStringExtra("json");
        try {
            if (!TextUtils.isEmpty(json)){
                JSONObject object=new JSONObject(json);
                goods_id=object.getString("goods_id");
                goods_name=object.getString("goods_name");
                order_sn=object.getString("order_sn");
                imgUrl=object.getString("imgUrl");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even when parsing failed, with whatever values were set.
        GlideIntoRound(imgUrl,product_img);
        product_name.setText(goods_name);
        // The picker allows up to five images, shows the camera, selects several at once and skips
        // the filter and crop steps.
        mCameraSdkParameterInfo.setMax_image(5);
        mCameraSdkParameterInfo.setShow_camera(true);
        mCameraSdkParameterInfo.setFilter_image(false);
        mCameraSdkParameterInfo.setCroper_image(false);
        mCameraSdkParameterInfo.setSingle_mode(false);
    }
    public void toPhoto() {
        Intent intent = new Intent();
        intent.setClassName(getApplication(),"com.muzhi.camerasdk.PhotoPickActivity");
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", mCameraSdkParameterInfo);
        intent.putExtras(bundle);
        // Passes the settings returned by the last pick; the result comes back to onActivityResult
        // with request code 200.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data keeps the current images.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 200:
                if (data.getExtras() != null) {
                    mCameraSdkParameterInfo = (CameraSdkParameterInfo) data.getExtras().getSerializable("extra_camerasdk_parameter");
                    // The picker's list becomes imageList, so both the adapter and a new drag
                    // helper are given the new list.
                    imageList = mCameraSdkParameterInfo.getImage_list();
                    imageAdapter.notifyDataAll(imageList);
                    mItemTouchHelper = new ItemTouchHelper(new mItemTouchCallBack(OrderEvaluateActivity.this, evaluate_recyc, imageList,imageAdapter));
                    mItemTouchHelper.attachToRecyclerView(evaluate_recyc);
                }
                break;
        }
    }
    /**
     * Taps within 1000 ms of the last accepted tap are ignored, so a double tap on publish cannot
     * start two uploads.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickTime = currentTime;
        switch (v.getId()){
            case R.id.evaluate_black_img://返回
                finish();
                break;
            case R.id.evaluate_save://发表
                String evaluate=evaluate_et.getText().toString();
                //判断xingj级是否选择
                //判断是否输入了内容

                float xingj=evaluate_starbar.getStarMark();
                // Stars are checked before text. Each failing check shows its toast and returns
                // before any network call.
                if (xingj==0f){
                    showToast("请选择星级");
                    return;
                }
                if (TextUtils.isEmpty(evaluate)){
                    showToast("请输入评论内容");
                    return;
                }
                loadingDialog.seTextShow("正在上传图片中...","save");
                // Resets the shared counter and the record list so a retry counts from zero.
                upLoadNum.set(0);
                urlList.clear();
                getOSSAccessSts();
                break;
        }
    }
    /**
     * On StatusCode 200 the credentials are stored, the OSS client is built and beforeUpload
     * starts. Any other status or a parse error only closes the dialog.
     */
    public void getOSSAccessSts(){
        Map<String, String> map = new HashMap<>();
        map.put("iphone","Android");
        // Started with AsyncTask.THREAD_POOL_EXECUTOR, not the plain execute that submit uses.
        new TaskCon("","https://sts.example/ossAPI/index.php/Home/AliCloud/signSts", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String data) {
                try {
                    loadingDialog.setTextShow("正在上传,获取凭证成功");
                    JSONObject jsonObject=new JSONObject(data);
                    if (jsonObject.getInt("StatusCode")==200){
                        //凭证的访问id，凭证密钥，凭证token以及过期时间
                        AccessKeyId=jsonObject.getString("AccessKeyId");
                        AccessKeySecret=jsonObject.getString("AccessKeySecret");
                        Expiration=jsonObject.getString("Expiration");
                        SecurityToken=jsonObject.getString("SecurityToken");
                        // The client must exist before beforeUpload, because Upload calls
                        // oss.asyncPutObject on it.
                        initUploadOSS();
                        // Both lists are cleared so beforeUpload rebuilds them side by side in
                        // image order.
                        urlList.clear();
                        imgFileWHPojoList.clear();
                        beforeUpload();
                    }else {
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }
            @Override
            public void fail(String fail) {
                loadingDialog.dismiss();
                showToast(fail);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,0);
    }
    /**
     * Walks imageList in order and adds one entry per existing file to imgFileWHPojoList and
     * urlList, so both lists follow the image order. Images already cached in fPathToUrlMap with
     * is_upload true are counted straight away instead of being uploaded again. Any other existing
     * file is scaled and then uploaded. upLoadNum is shared by the cached and the fresh paths, and
     * UPLOAD_COMPLETE is sent when it equals imageList.size(), or at once when there is no image.
     */
    public void beforeUpload(){
        // The loop below then does nothing, so this is the only completion message.
        if (imageList.isEmpty()) mHandler.sendEmptyMessage(UPLOAD_COMPLETE);
        for (int i = 0; i < imageList.size(); i++) {
            //拿到图片的宽和高
            FileWHPojo(imageList.get(i));
            //1看集合里面是否存在已经上传的
            UploadFilePojo uploadFilePojo = fPathToUrlMap.get(imageList.get(i));
            // With three images where the first was already uploaded, the first is counted here (1
            // of 3, progress); the other two count up in onSuccess, and the one reaching 3 posts
            // completion.
            if (null != uploadFilePojo && uploadFilePojo.isIs_upload()) {
                urlList.add(uploadFilePojo);
                if (upLoadNum.incrementAndGet() == imageList.size()) {
                    Message message= mHandler.obtainMessage();
                    message.what=UPLOAD_COMPLETE;
                    mHandler.sendMessage(message);
                    loadingDialog.dismiss();
                }else {
                    Message message= mHandler.obtainMessage();
                    message.what=UPLOAD_TOAST;
                    mHandler.sendMessage(message);
                }
            } else {
                //没有上传成功的就去上传
                //上传图片（之前压缩过的地址）
                File file = new File(imageList.get(i));
                if (file.exists()) {
                    // The scaled copy is uploaded, but the map is keyed by the original path so
                    // the next attempt finds the record.
                    String scaledPath = loadUrlImageSize(imageList.get(i));//缩放地址
                    // Upload returns its record before the transfer ends; the count goes up later
                    // in its callback.
                    UploadFilePojo uploadRecord=Upload(scaledPath);
                    urlList.add(uploadRecord);
                    fPathToUrlMap.put(imageList.get(i), uploadRecord);
                }
            }
        }
    }
    /**
     * Caps images at 2400 by 2400 pixels.
     */
    public String loadUrlImageSize(String src) {
        return  loadUrlImageSize(src, 2400, 2400);
    }

    /**
     * Returns src unchanged when the image fits, the path of a scaled and compressed copy when it
     * does not, or an empty string when the file is missing.
     */
    public String loadUrlImageSize(String src, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        int imageWidth,imageHeight;
        File file = new File(src);
        if (file.exists()) {
            long fileSize = file.length();
            // A bounds-only decode fills outWidth and outHeight without loading pixels.
            BitmapFactory.decodeFile(src, options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
            int inSampleSize = 1;
            float widthRatio = 1.0f * imageWidth / reqWidth;
            float heightRatio = 1.0f * imageHeight / reqHeight;
            // Rounds the larger ratio up: 4000 by 3000 against 2400 gives 1.67 and 1.25, so
            // inSampleSize is 2 and the decode is about 2000 by 1500.
            inSampleSize = (int)Math.ceil(Math.max(widthRatio, heightRatio));//向上取整
            // An image within 2400 on both sides gives 1 and is uploaded as is.
            if (inSampleSize > 1) {
                //压缩（根据WH计算出的大小）
                options.inJustDecodeBounds = false;
                options.inSampleSize = inSampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(src, options);

                bitmap = CameraManager.compressImage(bitmap);
                // The saved copy's path replaces src and is the file that gets uploaded.
                src = PhotoUtils.saveAsBitmapNoalbum(OrderEvaluateActivity.this,bitmap);
            }
            return src;
        } else {
            showToast("未找到图片");
            return "";
        }
    }

    /**
     * The object key is a date folder plus a name built from the current millis, a random 0 to 99
     * and MyApplication.khbh, and the upload starts asynchronously. The record is marked uploaded
     * before the transfer finishes; onFailure sets it back.
     */
    public UploadFilePojo Upload(String filePath) {

        //生成 文件 的名称
        Random random = new Random();
        String fileName = System.currentTimeMillis() +"_"+random.nextInt(100)+ "_android_"+ MyApplication.khbh+".jpg";

        //文件路径放到了哪个文件夹下面
        String filep ="myzx/mykh_log/"+ImageFilterUtil.getCurDateyyyyMMdd()+"/";
        // Address recorded for the server; its path is the same object key.
        String url = "https://img.example/" + filep + fileName;
        //上传的文件
        UploadFilePojo upl = new UploadFilePojo();
        upl.setFile_name(fileName);
        upl.setFile_url(url);
        upl.setFile_type("0");
        upl.setObjectKey(filep + fileName);
        upl.setIs_upload(true);
        // Thumbnail_path holds the scaled local file, not the original path.
        upl.setThumbnail_path(filePath);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("example-bucket", filep + fileName, filePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        // These callbacks do not run on the main thread, so they only post messages to mHandler.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                // The success that brings the count to imageList.size() posts completion; each
                // earlier one posts progress.
                if (upLoadNum.incrementAndGet() == imageList.size()) {
                    Message message= mHandler.obtainMessage();
                    message.what=UPLOAD_COMPLETE;
                    mHandler.sendMessage(message);
                } else {
                    Message message= mHandler.obtainMessage();
                    message.what=UPLOAD_TOAST;
                    mHandler.sendMessage(message);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                //标记上传失败的图片，下次重新上传
                for (int k = 0; k < imageList.size(); k++) {
                    // The callback only knows the request, so the record is found by object key
                    // and marked not uploaded, and beforeUpload uploads that image again next
                    // time.
                    UploadFilePojo up=fPathToUrlMap.get(imageList.get(k));
                    if (up != null && TextUtils.equals(request.getObjectKey(),up.getObjectKey())){
                        up.setIs_upload(false);
                        fPathToUrlMap.put(imageList.get(k),up);
                    }
                }
                // Posted for client and service exceptions alike.
                Message message= mHandler.obtainMessage();
                message.what=UPLOAD_FAILED;
                mHandler.sendMessage(message);
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
        return upl;
    }
    /**
     * Builds the client from the STS credentials and endpoint; a new client is created on each
     * publish with the latest credentials.
     */
    public void initUploadOSS() {
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000); // 连接超时
        conf.setSocketTimeout(15000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
    }

    //初始化星级
    public void initStarbarTv(){
        // Maps 0 to 5 stars to a label; any other value leaves the text unchanged.
        switch (starbar_num){
            case 0:
                starbar_tv.setText("");
                break;
            case 1:
                starbar_tv.setText("非常差");
                break;
            case 2:
                starbar_tv.setText("差");
                break;
            case 3:
                starbar_tv.setText("一般");
                break;
            case 4:
                starbar_tv.setText("很好");
                break;
            case 5:
                starbar_tv.setText("非常好");
                break;
        }
    }
    /**
     * Reads the image's pixel size with a bounds-only decode and appends it to imgFileWHPojoList;
     * a missing file adds nothing. Sizes come from the original file, not the scaled copy.
     */
    public void FileWHPojo(String filePath){
        File file=new File(filePath);
        if (file.exists()){
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int imgWidth = options.outWidth;
            int imgHeight = options.outHeight;
            FileWHPojo fileWHPojo=new FileWHPojo();
            fileWHPojo.setFile_height(imgHeight);
            fileWHPojo.setFile_width(imgWidth);
            imgFileWHPojoList.add(fileWHPojo);
        }
    }
    @Override
    protected void onDestroy() {
        // Closes the dialog before teardown so it is not left on a window that is going away.
        loadingDialog.dismiss();
        super.onDestroy();
    }
}
