/*
 * Loads the signed-in user's profile from the server, shows it in editable views, and saves each
 * field back as soon as it changes instead of through a single submit. The sex spinner, the
 * birthday picker and the image pickers each send their own save; name and introduction are sent
 * when the soft keyboard hides or the back button is pressed. A new head or background image goes
 * through pick or camera, then a UCrop crop, then an OSS upload, and its public link is saved once
 * the upload succeeds. onCreate runs the profile fetch and the STS credential fetch side by side,
 * and myPojo (the loaded profile) and oss (the upload client) stay null until each one succeeds,
 * which the edit handlers check before saving or uploading. Every save goes through
 * setSingleInfoColumn, which adds the user id and account to whatever partial map it is given.
 */
package com.evberix.com.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.hjq.permissions.XXPermissions;
import com.evberix.com.MyApplication;
import com.evberix.com.R;
import com.evberix.com.pojo.IndividualsPojo;
import com.evberix.com.taske.TaskCon;
import com.evberix.com.ui.dialog.ConfimDialog;
import com.evberix.com.ui.tool.MyPermissions;
import com.evberix.com.ui.tool.PermissInterface;
import com.evberix.com.util.CameraUtils;
import com.evberix.com.util.GetImagePath;
import com.evberix.com.util.GlideRoundTransform;
import com.evberix.com.util.MyzxUtil;
import com.evberix.com.util.SoftKeyBoardListener;
import com.evberix.com.util.TakePhotoConfig;
import com.evberix.com.view.DatePicker.CustomDatePicker;
import com.muzhi.camerasdk.library.filter.util.ImageFilterUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

//1.获取个人资料   getSingleInfoColumn
//2.修改个人资料   saveSingleInfoColumn
public class SetIndividualsActivity extends BaseActvity implements View.OnClickListener {
    /**
     * Code sent to the server for sex: "1" for spinner position 0 and "2" for position 1; initData
     * copies it from the profile and the spinner listener overwrites it.
     */
    public String sex = "1";
    Gson gson = new Gson();
    /**
     * Spinner entries, filled in initListener; their order fixes the position-to-code mapping used
     * in onItemSelected and initData.
     */
    public List<String> sex_list = new ArrayList<>();

    /**
     * Passed to OSSClient in initUploadOSS as the upload endpoint.
     */
    String endpoint = "https://img.app-cdn.example";

    public TextView tv_submit;
    /**
     * Profile parsed from getSingleInfoColumn; null until that request succeeds. Edit handlers
     * update it right after sending a save, so the next comparison against the views sees the
     * value just sent.
     */
    public IndividualsPojo myPojo;
    public EditText update_brief_ed, update_name_ed;
    public TextView update_phone_tx, update_password_ed;
    public TextView update_birthday_tx;
    public ImageView user_head_update, base_back, user_background_update;
    /**
     * The Path fields hold cropped local files; the Url fields hold the public links that Upload
     * returns at once, before the upload has finished.
     */
    public String userHeadOutPath, userBackgroundoOutPath, userHeadOutUrl, userBackgroundoOutUrl;
    public Spinner spinner_sex;
    public RelativeLayout update_password_rl;

    /**
     * Output URI from CameraUtils.takePhoto, read back when request code 6 returns to
     * onActivityResult.
     */
    public Uri uriPhoto;
    public static final int REQUESTCODE_PICK = 2;        // 相册选图标记
    public static final int REQUESTCODE_CUTTING = 4;     //  图片裁切标记
    /**
     * Values stored in camera to say whether the next cropped image becomes the background or the
     * head image.
     */
    public static final int bg = 1000, head = 1001;
    /**
     * Destination file of the latest crop; set before the crop starts and read when its result
     * returns.
     */
    public String outPath;
    public RelativeLayout user_background_ll;
    /**
     * Which image (head or bg) the pending pick is for; any other value makes onActivityResult
     * upload nothing.
     */
    private int camera;
    private CustomDatePicker customDatePicker;
    /**
     * Birthday as "yyyy-MM-dd"; reset from myPojo each time the picker opens and replaced by the
     * picked date.
     */
    private String birthday = "";
    private PopupWindow mPop;

    //上传文件到OSS
    public OSS oss;
    /**
     * Message codes for mHandler; only UPLOAD_FAILED does any work there.
     */
    public static final int UPLOAD_TOAST = 1101;
    public static final int UPLOAD_FAILED = 1201;

    /**
     * STS临时凭证，由服务端接口返回
     */
    private String AccessKeyId, AccessKeySecret, Expiration, SecurityToken;

    /**
     * Created while the activity is constructed on the main thread, so it runs messages on the
     * main looper; OSS failure callbacks post here to touch the dialog from the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the page starts finishing are dropped, so no dialog or
            // toast is used on a closing page.
            if (isFinishing()) return;
            switch (msg.what) {

                case UPLOAD_TOAST:
                    break;

                case UPLOAD_FAILED:
                    loadingDialog.dismiss();
                    showToast("日志图片提交失败");
                    break;

            }
        }

    };

    /**
     * Page label passed to addAction0 along with each save request.
     */
    public static final String ACTIVITY_NAME = "修改个人资料页面";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_individuals);
        // initView must come first because the listeners it installs need the bound views;
        // initDialog then creates customDatePicker, which onClick uses.
        initView();
        initDialog();
        // Only warns; both requests below are still started without a network.
        if (!MyzxUtil.isNetworkConnected(this)) {
            showToast("当前网络不可用");
        }

        // The profile fetch and the STS credential fetch run independently, so either may finish
        // first; uploads check both myPojo and oss before starting.
        getSingleInfoColumn();
        getOSSAccessSts();
        onKeyBoardListener();
    }

    /*修改个人设置*/
    public void setUpdate() {
        // Validates the name, copies the current view values into myPojo and sends all six fields
        // in one save. Image links are copied only when non-empty, so a profile keeps its stored
        // links when no new image was uploaded.
        if (!isCheck()) {
            return;
        }
        if (!TextUtils.isEmpty(userHeadOutUrl)) {
            myPojo.setKhtx(userHeadOutUrl);
        }
        if (!TextUtils.isEmpty(userBackgroundoOutUrl)) {
            myPojo.setBackground_img(userBackgroundoOutUrl);
        }
        myPojo.setSex(sex);
        myPojo.setKhmc(update_name_ed.getText().toString());
        myPojo.setBirthday(birthday);
        myPojo.setKhzh(update_phone_tx.getText().toString());
        myPojo.setIntroduction(update_brief_ed.getText().toString());
        Map<String, String> map = new HashMap<>();
        map.put("khtx", myPojo.getKhtx());
        map.put("khmc", myPojo.getKhmc());
        map.put("birthday", myPojo.getBirthday());
        map.put("sex", myPojo.getSex());
        map.put("introduction", myPojo.getIntroduction());
        map.put("background_img", myPojo.getBackground_img());
        setSingleInfoColumn(map);
    }

    /**
     * Accepts a non-empty name of at most 8 characters, counted as String.length(); for example a
     * 9-character name shows a toast and returns false.
     */
    public boolean isCheck() {
        String name = update_name_ed.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return false;
        }
        if (name.length() > 8) {
            showToast("姓名不能超过8个字");
            return false;
        }
        return true;
    }

    /**
     * Returns true as soon as any new image path exists or any field in the views differs from
     * myPojo; returns false only when all match. It dereferences myPojo, so the profile must have
     * loaded.
     */
    public boolean whetherUpdate() {
        if (!TextUtils.isEmpty(userHeadOutPath)) {
            return true;
        }
        if (!TextUtils.isEmpty(userBackgroundoOutPath)) {
            return true;
        }
        if (!TextUtils.equals(myPojo.getKhmc(), update_name_ed.getText().toString())) {
            return true;
        }
        if (!TextUtils.equals(myPojo.getBirthday(), update_birthday_tx.getText().toString())) {
            return true;
        }
        if (!TextUtils.equals(myPojo.getSex(), sex)) {
            return true;
        }
        if (!TextUtils.equals(myPojo.getIntroduction(), update_brief_ed.getText().toString())) {
            return true;
        }
        return false;
    }

    /*修改个人资料*/
    private void setSingleInfoColumn(Map<String, String> map) {
        // Every save funnels through here, so the user id and account are always added,
        // overwriting any of these keys the caller put in the map.
        // An upload that ends after the page is gone still saves, without the dialog (no window).
        if (!isDestroyed()) loadingDialog.seTextShow("正在提交...", "NewsUserList");
        map.put("userId", MyApplication.khbh);
        map.put("khzh", myPojo.getKhzh());
        new TaskCon("", "https://cms.app-api.example/customer/saveSingleInfoColumn", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String Data) {
                try {
                    // Recorded before the isFinishing check, so the action is logged even when the
                    // page closed while the request ran.
                    addAction0(ACTIVITY_NAME, "https://cms.app-api.example/customer/saveSingleInfoColumn", map);
                    if (isFinishing()) return;
                    JSONObject jsonObject = new JSONObject(Data);
                    int status = jsonObject.getInt("status");
                    // Two levels of result: status 20000 means the request was handled, and
                    // data.code "200" means the save was accepted; in both inner cases the
                    // server's result text is shown.
                    if (status == 20000) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        loadingDialog.dismiss();
                        if (TextUtils.equals(data.getString("code"), "200")) {
                            showToast(data.getString("result"));
                        } else {
                            showToast(data.getString("result"));
                        }
                    } else {
                        showToast("请求失败");
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // A malformed response is only logged; no toast is shown.
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String Error) {
                loadingDialog.dismiss();
                showToast("请求失败");
            }
        }).execute();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_back://返回
                // Hiding the keyboard and sending pending name and introduction edits before
                // finish keeps text typed while the keyboard was still open.
                hideFromWind(update_name_ed);
                hideFromWind(update_brief_ed);
                submitNameBrief();
                finish();
                break;
            case R.id.update_password_ed://修改密码
                startActivity(new Intent(this, ChangePassActivity.class));
                break;
            case R.id.update_password_rl:
                startActivity(new Intent(this, ChangePassActivity.class));
                break;
            case R.id.user_head_update://修改用户头像
                // The head image asks for the all-files permission first; if it is missing, a
                // confirm dialog lets the user continue anyway, and "yes" goes on to gethponeImg,
                // which asks for file permission through MyPermissions. The background path skips
                // this dialog.
                if (XXPermissions.hasPermission(this, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
                    gethponeImg(head);
                } else {
                    ConfimDialog confimDialog = new ConfimDialog(this, "是否前往系统手动打开文件管理权限");
                    confimDialog.leftClick("否", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confimDialog.dismiss();
                        }
                    });
                    confimDialog.rightClick("是", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            gethponeImg(head);
                            confimDialog.dismiss();
                        }
                    });
                    confimDialog.show();
                }
                break;
            case R.id.user_background_update://修改个人背景
                gethponeImg(bg);
                break;
            case R.id.update_birthday_tx://修改出生日期
                // Prefills the picker from the stored birthday when it parses as yyyy-MM-dd; an
                // empty, null or unparsable value falls back to 1900-01-01, the picker's lower
                // bound.
                if (myPojo != null && !TextUtils.isEmpty(myPojo.getBirthday())) {
                    if (!customDatePicker.isValidDate(myPojo.getBirthday(), "yyyy-MM-dd")) {
                        birthday = "1900-01-01";
                    } else {
                        birthday = myPojo.getBirthday();
                    }
                } else {
                    birthday = "1900-01-01";
                }
                customDatePicker.show(birthday);
                break;
        }
    }

    /**
     * Records which image is being changed, then asks for file permission; only when it is granted
     * does the source popup appear. The same value is stored again inside the callback, so a later
     * click cannot change the target before the popup shows.
     */
    public void gethponeImg(int camera) {
        this.camera = camera;
        MyPermissions.init(SetIndividualsActivity.this).FilePermission(new PermissInterface() {
            @Override
            public void Agree(List<String> permissions, boolean all) {
                SetIndividualsActivity.this.camera = camera;
                showPopWindow();
            }

            @Override
            public void Refuse(List<String> permissions, boolean all) {
                if (all) {
                    showToast("被永久拒绝授权，请手动授予权限");
                } else {
                    showToast("获取权限失败，无法获得相机和文件读取权限");
                }
            }
        });
    }

    /**
     * Fills the views from myPojo. sex is copied before the spinner selection is set, so the
     * selection event that follows matches myPojo and sends no save. Codes other than "1" or "2"
     * leave the spinner where it is.
     */
    public void initData() {
        if (myPojo != null) {
            initDataGlideImage();
            update_phone_tx.setText(myPojo.getKhzh());
            update_brief_ed.setText(myPojo.getIntroduction());
            update_name_ed.setText(myPojo.getKhmc());
            update_birthday_tx.setText(myPojo.getBirthday());
            sex = myPojo.getSex();
            if (TextUtils.equals(sex, "1")) {
                spinner_sex.setSelection(0);
            } else if (TextUtils.equals(sex, "2")) {
                spinner_sex.setSelection(1);
            }
        }
    }

    private void initDialog() {
        // The picker needs its bounds as "yyyy-MM-dd HH:mm", so the current time is formatted to
        // the minute even though only the date is used.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        final String now = sdf.format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Picked dates are dropped without a network, so the view keeps showing the stored
                // date.
                if (!MyzxUtil.isNetworkConnected(SetIndividualsActivity.this)) {
                    showToast("当前网络不可用");
                    return;
                }
                // 资料尚未加载成功时无法保存
                if (myPojo == null) return;
                // The picker returns date and time; for "1995-03-08 00:00" this keeps
                // "1995-03-08".
                birthday = time.split(" ")[0];
                update_birthday_tx.setText(birthday);
                // Picking the stored date again sends no request.
                if (TextUtils.equals(myPojo.getBirthday(), update_birthday_tx.getText().toString())) return;
                Map<String, String> map = new HashMap<>();
                map.put("birthday", birthday);
                setSingleInfoColumn(map);
                // The local copy takes the new date right away, without waiting for the server's
                // reply.
                myPojo.setBirthday(birthday);
            }
        }, "1900-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    private void showPopWindow() {
        // A popup as wide as the screen and 450 pixels high, anchored at the bottom, offering
        // camera, album or cancel.
        View popWindow = LayoutInflater.from(SetIndividualsActivity.this).inflate(R.layout.take_round_photo_pop_window, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        mPop = new PopupWindow(popWindow, width, 450, true);
        TextView cameraText, albumsText, cancelText;
        cameraText = (TextView) popWindow.findViewById(R.id.take_round_photo_pop_window_camera);
        albumsText = (TextView) popWindow.findViewById(R.id.take_round_photo_pop_window_albums);
        cancelText = (TextView) popWindow.findViewById(R.id.take_round_photo_pop_window_cancel);
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                MyPermissions.init(SetIndividualsActivity.this).CameraPermission(new PermissInterface() {
                    @Override
                    public void Agree(List<String> permissions, boolean all) {
                        // Request code 6 matches the camera case in onActivityResult.
                        uriPhoto = CameraUtils.takePhoto(SetIndividualsActivity.this, 6);
                    }

                    @Override
                    public void Refuse(List<String> permissions, boolean all) {
                        if (all) {
                            showToast("被永久拒绝授权，请手动授予权限");
                        } else {
                            showToast("获取权限失败，无法获得相机权限");
                        }
                    }
                });
            }
        });
        albumsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*相册*/
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The album result returns under REQUESTCODE_PICK and goes straight to the UCrop
                // step.
                startActivityForResult(intent, REQUESTCODE_PICK);
                mPop.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
        mPop.showAtLocation(user_head_update, Gravity.BOTTOM, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled pick, photo or crop leaves everything
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_PICK:// 直接从相册获取
                    // Some pickers return no data URI; without one there is nothing to crop.
                    if (data == null || data.getData() == null) return;
                    startPhotoUCrop(data.getData());
                    break;
                case REQUESTCODE_CUTTING:// 取得裁剪后的图片
                    if (data == null) return;
                    // The cropped file at outPath is uploaded; the head or bg target chosen
                    // earlier in camera decides which profile field gets the link.
                    if (!TextUtils.isEmpty(outPath)) {
                        if (!MyzxUtil.isNetworkConnected(this)) {
                            showToast("当前网络不可用");
                            return;
                        }
                        // 资料或上传凭证尚未获取成功时无法上传
                        if (myPojo == null || oss == null) {
                            showToast("日志图片提交失败");
                            return;
                        }
                        // A camera value other than head or bg uploads nothing. The link is saved
                        // once the upload has succeeded (see Upload).
                        if (camera == head) {
                            userHeadOutPath = outPath;
                            userHeadOutUrl = Upload(userHeadOutPath, "khtx");//上传OSS并获取链接
                        } else if (camera == bg) {
                            userBackgroundoOutPath = outPath;
                            userBackgroundoOutUrl = Upload(userBackgroundoOutPath, "background_img");
                        }
                    }
                    break;
                case 6:// 调用相机拍照
                    // No stored camera URI means the capture was never started here, so there is
                    // nothing to crop.
                    if (uriPhoto == null) return;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        startPhotoUCrop(uriPhoto);
                    } else {
                        startPhotoUCrop(uriPhoto);
                    }
                    break;
                case UCrop.REQUEST_CROP:
                    // UCrop wrote its result to outPath, set in startPhotoUCrop before the crop
                    // started.
                    if (!TextUtils.isEmpty(outPath)) {
                        if (!MyzxUtil.isNetworkConnected(this)) {
                            showToast("当前网络不可用");
                            return;
                        }
                        // 资料或上传凭证尚未获取成功时无法上传
                        if (myPojo == null || oss == null) {
                            showToast("日志图片提交失败");
                            return;
                        }
                        // Upload returns the link at once, so the Url field holds it even if the
                        // upload later fails; the profile itself is saved only in Upload's success
                        // callback.
                        if (camera == head) {
                            userHeadOutPath = outPath;
                            userHeadOutUrl = Upload(userHeadOutPath, "khtx");//上传OSS并获取链接
                        } else if (camera == bg) {
                            userBackgroundoOutPath = outPath;
                            userBackgroundoOutUrl = Upload(userBackgroundoOutPath, "background_img");
                        }
                    }
                    break;
                case UCrop.RESULT_ERROR:
                    Toast.makeText(this, "剪切异常", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // The superclass still gets every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {

        // Builds a system crop intent for a 1:1, 300 by 300 JPEG written to outPath; its result
        // returns under REQUESTCODE_CUTTING.
        outPath = TakePhotoConfig.photoSavePath + TakePhotoConfig.photoSaveName;
        // 调用系统裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        File tempFile = new File(outPath);
        // The crop app writes to outPath, so the parent folders are created first.
        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = Uri.fromFile(new File(outPath));
            intent.putExtra("noFaceDetection", false);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.setDataAndType(uri, "image/*");//uri是已经选择的图片Uri
        } else {
            Uri imageUri = Uri.fromFile(new File(outPath));
            intent.putExtra("noFaceDetection", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // On KitKat up to just below N the content URI is turned into a file path through
                // GetImagePath and passed as a file URI.
                String url = GetImagePath.getPath(this, uri);
                Uri uri1 = Uri.fromFile(new File(url));
                intent.setDataAndType(uri1, "image/*");
            } else {
                intent.setDataAndType(uri, "image/*");
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    public void startPhotoUCrop(Uri uri) {
        // The fixed file name in the external cache folder means each crop overwrites the previous
        // one; outPath must be set here because onActivityResult reads it after the crop returns.
        outPath = TakePhotoConfig.getExternalCacheDir(this.getApplicationContext()) + TakePhotoConfig.photoSaveName;
        Uri destUri = Uri.fromFile(new File(outPath));
        //1.创建options对象
        UCrop.Options options = new UCrop.Options();
        //2.配置options
		options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
		options.setToolbarTitle("移动和缩放");
		options.setCropGridStrokeWidth(1);
		options.setCropFrameStrokeWidth(2);
        options.setMaxScaleMultiplier(4);
        options.setHideBottomControls(false);
        options.setShowCropGrid(false);
        options.setShowCropFrame(false);//设置图片上是否有边框
        options.setCircleDimmedLayer(true);//设置是否要显示圆形图
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
		options.setDimmedLayerColor(Color.parseColor("#AA000000"));
		options.setToolbarColor(Color.parseColor("#000000"));
		options.setStatusBarColor(Color.parseColor("#000000"));
		options.setCropGridColor(Color.parseColor("#ffffff"));
		options.setCropFrameColor(Color.parseColor("#ffffff"));
        //3、uCrop的开始方法
        UCrop.of(uri, destUri)
				.withAspectRatio(1, 1)//设置比例
				.withMaxResultSize(320, 320)//设置最大宽高
				.withOptions(options)//设置options对象
				.start(this);
    }

    //获取个人资料
    private void getSingleInfoColumn() {
        // Only warns; the request is still sent and its fail callback will report the error.
        if (!MyzxUtil.isNetworkConnected(this)) {
            showToast("当前网络不可用");
        }
        loadingDialog.seTextShow("正在加载...", "NewsUserList");
        Map<String, String> map = new HashMap<>();
        // Sends the user id and token from MyApplication; the result object is parsed by Gson into
        // IndividualsPojo.
        map.put("userId", MyApplication.khbh);
        map.put("token", MyApplication.token);
        new TaskCon("", "https://cms.app-api.example/customer/getSingleInfoColumn", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String Data) {
                try {
                    // A response that arrives after the page closes is ignored, so no views are
                    // filled.
                    if (isFinishing()) return;
                    JSONObject jsonObject = new JSONObject(Data);
                    int status = jsonObject.getInt("status");
                    if (status == 20000) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (TextUtils.equals(data.getString("code"), "200")) {
                            myPojo = gson.fromJson(data.getJSONObject("result").toString(), IndividualsPojo.class);
                            // initData runs only after myPojo is set, which is what lets the edit
                            // handlers start saving.
                            initData();
                        } else {
                            showToast(data.getString("result"));
                        }
                    } else {
                        showToast("请求失败");
                    }
                    // The dialog closes for each status outcome; a JSON parse error leaves it
                    // open.
                    loadingDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String Error) {
                loadingDialog.dismiss();
                showToast("请求失败");
            }
        }).execute();
    }

    public void initListener() {
        // tv_submit is wired to onClick as well, where no case matches its id, so clicking it does
        // nothing.
        tv_submit.setOnClickListener(this);
        base_back.setOnClickListener(this);
        user_head_update.setOnClickListener(this);
        user_background_update.setOnClickListener(this);
        update_birthday_tx.setOnClickListener(this);
        update_password_ed.setOnClickListener(this);
        update_password_rl.setOnClickListener(this);
        sex_list.clear();
        sex_list.add("男");
        sex_list.add("女");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.info_popup_item, R.id.tv_info_popup, sex_list);
        //  将adapter加载到Spinner_sex中
        spinner_sex.setAdapter(adapter);
        // With myPojo null, selection events before the profile loads send nothing.
        spinner_sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!MyzxUtil.isNetworkConnected(SetIndividualsActivity.this)) {
                    showToast("当前网络不可用");
                    return;
                }
                Map<String, String> map = new HashMap<>();
                // Position 0 maps to "1" and position 1 to "2"; a save is sent only when the code
                // differs from myPojo, which is updated before sending so repeated events do not
                // resend it.
                switch (position) {
                    case 0:
                        sex = "1";
                        map.put("sex", sex);
                        if (myPojo != null && !TextUtils.equals(sex, myPojo.getSex())) {
                            myPojo.setSex(sex);
                            setSingleInfoColumn(map);
                        }
                        break;
                    case 1:
                        sex = "2";
                        map.put("sex", sex);
                        if (myPojo != null && !TextUtils.equals(sex, myPojo.getSex())) {
                            myPojo.setSex(sex);
                            setSingleInfoColumn(map);
                        }
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void initView() {
        // Binds the views and then installs the listeners, so it must run after setContentView.
        base_back = (ImageView) findViewById(R.id.base_back);
        user_head_update = (ImageView) findViewById(R.id.user_head_update);
        user_background_update = (ImageView) findViewById(R.id.user_background_update);
        update_password_rl = (RelativeLayout) findViewById(R.id.update_password_rl);
        update_password_ed = (TextView) findViewById(R.id.update_password_ed);
        user_background_ll = (RelativeLayout) findViewById(R.id.user_background_ll);
        update_name_ed = (EditText) findViewById(R.id.update_name_ed);
        update_phone_tx = (TextView) findViewById(R.id.update_phone_tx);
        update_brief_ed = (EditText) findViewById(R.id.update_brief_ed);
        update_birthday_tx = (TextView) findViewById(R.id.update_birthday_tx);
        spinner_sex = (Spinner) findViewById(R.id.spinner_sex);
        tv_submit = (TextView) findViewById(R.id.tv_submit);

        update_name_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });
        initListener();
    }

    /**
     * 用服务端下发的STS凭证初始化OSSClient
     */
    public void initUploadOSS() {
        // Builds the client from the STS fields filled by getOSSAccessSts; until it runs, oss is
        // null and image results show an upload failure instead of uploading.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, AccessKeySecret, SecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        // 连接超时，默认15秒。
        conf.setConnectionTimeout(15 * 1000);
        // socket超时，默认15秒。
        conf.setSocketTimeout(15 * 1000);
        // 最大并发请求数，默认5个。
        conf.setMaxConcurrentRequest(5);
        // 失败后最大重试次数，默认2次。
        conf.setMaxErrorRetry(2);
        // The client is created with the endpoint and credentials only; the ClientConfiguration
        // built above is not passed to it.
        oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
    }

    /*上传OSS
     * 需要参数
     * filePath  本地的路径
     * field     上传成功后保存链接的资料字段（khtx 或 background_img）
     * 返回上传后的访问链接
     * */
    public String Upload(String filePath, final String field) {
        // The file name combines the time in milliseconds, a random number from 0 to 99 and the
        // user id, for example "<millis>_42_android_my<khbh>.jpg", so two uploads in the same
        // millisecond rarely collide; it sits under a per-day folder.
        Random random = new Random();
        String fileName = System.currentTimeMillis() + "_" + random.nextInt(100) + "_android_my" + MyApplication.khbh + ".jpg";
        String objectKey = "myzx/mykh_log/" + ImageFilterUtil.getCurDateyyyyMMdd() + "/" + fileName;
        final String url = "https://img.app-cdn.example/" + objectKey;

        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest("yqsimg", objectKey, filePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; the page shows no progress.
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // The upload runs off the UI thread; success saves the link and refreshes the images through
        // runOnUiThread and failure goes through mHandler, because both callbacks arrive on an SDK
        // thread.
        oss.asyncPutObject(put, new
                OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("PutObject", "UploadSuccess");

                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The profile takes the link only now that its object exists, also
                                // when the page has closed meanwhile; then the images reload from
                                // myPojo.
                                if (TextUtils.equals(field, "khtx")) {
                                    myPojo.setKhtx(url);
                                } else {
                                    myPojo.setBackground_img(url);
                                }
                                Map<String, String> map = new HashMap<>();
                                map.put(field, url);
                                setSingleInfoColumn(map);
                                initDataGlideImage();
                            }
                        });
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        // 请求异常
                        if (clientException != null) {
                            // 本地异常如网络异常等
                            clientException.printStackTrace();
                        }
                        // Failure is reported through mHandler, which dismisses the dialog and
                        // shows a toast on the main thread; the server error details are only
                        // logged.
                        Message message = mHandler.obtainMessage();
                        message.what = UPLOAD_FAILED;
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
        // Returns the public URL immediately, before the asynchronous upload finishes; the profile
        // saves it only in onSuccess. The URL is built from the same objectKey given to the put
        // request, so both always refer to the same object.
        return url;
    }

    //获取OSS上传信息
    public void getOSSAccessSts() {
        // Sends a platform tag and expects StatusCode 200 with the four STS fields; on success it
        // stores them and builds the OSS client.
        Map<String, String> map = new HashMap<>();
        map.put("iphone", "Android");
        new TaskCon("", "https://sts.app-api.example/ossAPI/index.php/Home/AliCloud/signSts", map, new TaskCon.TaskHttpUrlCallback() {
            @Override
            public void Success(String Data) {
                try {
                    // Changes the loading dialog text whenever a response arrives, before the
                    // status is checked.
                    loadingDialog.setTextShow("正在上传,获取凭证成功");
                    JSONObject jsonObject = new JSONObject(Data);
                    int statusCode = jsonObject.getInt("StatusCode");
                    if (statusCode == 200) {
                        AccessKeyId = jsonObject.getString("AccessKeyId");
                        AccessKeySecret = jsonObject.getString("AccessKeySecret");
                        Expiration = jsonObject.getString("Expiration");
                        SecurityToken = jsonObject.getString("SecurityToken");
                        initUploadOSS();
                    } else {
                        loadingDialog.dismiss();
                    }
                } catch (JSONException e) {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void fail(String Error) {
                loadingDialog.dismiss();
                showToast(Error);
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
    }

    private void onKeyBoardListener() {
        //键盘监听
        SoftKeyBoardListener.setListener(this,
                new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                    @Override
                    public void keyBoardShow(int height) {
                        Log.e("软键盘", "键盘显示 高度" + height);
                    }

                    @Override
                    public void keyBoardHide(int height) {
                        Log.e("软键盘", "键盘隐藏 高度" + height);
                        // Closing the keyboard is the moment name and introduction edits are sent.
                        submitNameBrief();
                    }
                });
    }

    /**
     * Sends name and introduction only when at least one differs from myPojo, and only the
     * non-empty ones; for example a cleared name with a changed introduction sends just
     * introduction, while myPojo takes both values as typed.
     */
    public void submitNameBrief() {
        if (!MyzxUtil.isNetworkConnected(this)) {
            showToast("当前网络不可用");
            return;
        }
        // 资料尚未加载成功时无可比较的数据
        if (myPojo == null) return;
        if (TextUtils.equals(myPojo.getKhmc(), update_name_ed.getText().toString()) &&
                TextUtils.equals(myPojo.getIntroduction(), update_brief_ed.getText().toString())) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(update_name_ed.getText().toString()))
            map.put("khmc", update_name_ed.getText().toString());
        if (!TextUtils.isEmpty(update_brief_ed.getText().toString()))
            map.put("introduction", update_brief_ed.getText().toString());
        if (map.size() == 0) return;
        setSingleInfoColumn(map);
        myPojo.setKhmc(update_name_ed.getText().toString());
        myPojo.setIntroduction(update_brief_ed.getText().toString());
    }

    /**
     * Reloads both images from myPojo's links, so myPojo must be non-null; an empty link leaves
     * that view unchanged.
     */
    public void initDataGlideImage() {
        intoGlideRadius(user_background_update, myPojo.getBackground_img());
        intoGlideTrans(user_head_update, myPojo.getKhtx());
    }

    public void intoGlideRadius(ImageView img, String url) {
        // An empty link keeps whatever image the view already shows.
        if (TextUtils.isEmpty(url)) return;
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.pic_defualt)
                .transform(new CenterCrop(), new GlideRoundTransform(this, 10))
                .into(img);
    }

    public void intoGlideTrans(ImageView img, String url) {
        // The head image is drawn as a circle, with the same placeholder while loading.
        if (TextUtils.isEmpty(url)) return;
        Glide.with(this)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .placeholder(R.drawable.pic_defualt)
                .into(img);
    }

    @Override
    protected void onDestroy() {
        // Drops the list, picker and popup references before the superclass teardown.
        sex_list.clear();
        sex_list = null;
        customDatePicker = null;
        mPop = null;
        super.onDestroy();
    }
}
