/*
 * Requests groups of Android runtime permissions through XXPermissions and holds back repeat
 * requests after a refusal. Each request method sets PermissType, may check isApply, builds a
 * permission list and passes it to setPermissionList, whose callback forwards the result to a
 * PermissInterface. A refusal stores the current time in SharedEditor under the PermissType key,
 * and isApply later reads that time to decide whether enough hours have passed. An instance serves
 * one request, since either result clears mActivity.
 */
package com.evberix.com.ui.tool;

import android.app.Activity;
import android.os.Build;
import android.widget.Toast;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public  class MyPermissions {

    /**
     * 直播权限
     */
    public  final String LIVE = "Live";
    public  final String ADDRESS = "ADDRESS";
    public  final String HEAD = "HEAD";
    public  final String FILE = "FILE";
    public  final String CAMERA = "CAMERA";

    //权限被拒绝后再次申请前的间隔阈值，与 isApply 中的计算结果比较
    public int DIS = 48;

    /**
     * Set first by each request method and read again when the refusal callback runs, so it must
     * still hold this request's key at that point.
     */
    public String PermissType;
    public Activity mActivity;

    public MyPermissions(Activity mActivity) {
        this.mActivity = mActivity;}

    public static MyPermissions init(Activity activity) {
        return new MyPermissions(activity);
    }


    public void showToast(String str){
        // Shows the toast only while the activity is alive.
        if(mActivity != null && !mActivity.isFinishing() )
            Toast.makeText(mActivity,str,Toast.LENGTH_SHORT).show();
    }

    //确认能否再次申请权限
    public boolean isApply(){
        if(mActivity != null && !mActivity.isFinishing() ) {
            // Zero means no refusal is stored for this key, so the first request goes through.
            long time = SharedEditor.init(mActivity).get(PermissType,(long)0);
            // Hours since the last refusal, compared with DIS (48 hours).
            int hours = (int) ((System.currentTimeMillis() - time)/3600000);
            // Integer division truncates: a refusal 49.5 hours ago gives 49 > 48 and is allowed,
            // while 48.9 hours gives 48 and is still blocked.
            if(time == 0 || hours > DIS)
                return true;
        }
        // Also false when the activity is gone or finishing, so every caller that checks it skips
        // the request.
        return false;
    }

    //直播权限
    public void LivePermissionList(PermissInterface callback){
        this.PermissType = LIVE;
        if(!isApply())return;
        List<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.RECORD_AUDIO");
        permissionList.add("android.permission.CAMERA");

        setPermissionList(callback,permissionList);
    }

    //读取位置权限
    public void AddressPermission(PermissInterface callback){
        this.PermissType = ADDRESS;
        showToast("555555555555555555555");
        if(!isApply())return;
        List<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.ACCESS_FINE_LOCATION");
        permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
        //后台获取位置权限   Android 10.0（29）之前不需要申请这个权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) permissionList.add("android.permission.ACCESS_BACKGROUND_LOCATION");

        setPermissionList(callback,permissionList);
    }

    //头像权限（存储与相机）
    public void HeadPermission(PermissInterface callback){
        this.PermissType = HEAD;
        if(!isApply()){
            showToast("已拒绝定位权限，无法进行定位");
            return;
        }
        List<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.MANAGE_EXTERNAL_STORAGE");
        permissionList.add("android.permission.CAMERA");

        setPermissionList(callback,permissionList);
    }

    //读取sd卡权限
    public void FilePermission(PermissInterface callback){
        // Unlike the methods above, this has no isApply check, so the request is made even within
        // the waiting period, though a refusal still stores its time under FILE.
        this.PermissType = FILE;
        List<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.MANAGE_EXTERNAL_STORAGE");

        setPermissionList(callback,permissionList);
    }

    //读取相机权限
    public void CameraPermission(PermissInterface callback){
        this.PermissType = CAMERA;
        List<String> permissionList = new ArrayList<>();
        permissionList.add("android.permission.CAMERA");

        setPermissionList(callback,permissionList);
    }


    public void setPermissionList(PermissInterface callback,List<String> permissionList){
        if(mActivity != null && !mActivity.isFinishing() ) {
            XXPermissions.with(mActivity).permission(permissionList)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            callback.Agree(granted,all);
                            // Clearing the activity makes later calls on this instance do nothing,
                            // since isApply and setPermissionList both require it.
                            mActivity = null;
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean never) {
                            // A refusal of background location alone records nothing and calls no
                            // callback. For example, denied [ACCESS_BACKGROUND_LOCATION] is
                            // ignored, while [ACCESS_BACKGROUND_LOCATION, CAMERA] is stored and
                            // reported.
                            if( denied.size() != 1 || !denied.contains("android.permission.ACCESS_BACKGROUND_LOCATION")){
                                // Runs before mActivity is cleared below, because SharedEditor
                                // needs it as the Context.
                                SharedEditor.init(mActivity).putEditor(PermissType,System.currentTimeMillis());
                                callback.Refuse(denied,never);
                            }
                            mActivity = null;
                        }
                    });
        }
    }
}
