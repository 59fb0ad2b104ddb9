/*
 * Runs Android runtime permission requests through one shared instance. checkPermission picks a
 * permission group and request code by type and asks only for the missing permissions, or calls
 * onSuccess at once when none are missing. The system's answer must then be passed to
 * onRequestPermissionsResult, which calls onSuccess or, after a toast or settings dialog,
 * onFailed. The activity, callback, group and code live in fields between the two calls, so only
 * the latest request can be answered.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    /**
     * The instance is created when getInstance first loads this holder class, which the JVM does
     * once and thread-safely.
     */
    private static class PermissionHolder {
        private static PermissionUtils instance = new PermissionUtils();
    }
    private PermissionUtils() {

    }
    public static PermissionUtils getInstance() {
        return PermissionHolder.instance;
    }
    /**
     * Set by each checkPermission call and used later for rationale checks, toasts and the
     * settings dialog.
     */
    private Activity mActivity;
    private final String TAG = "PermissionUtils";
    // 定义接口申请的常量定义
    public static final int INIT = 1; // 默认初始申请的权限
    public static final int LOGIN = 2; // 登录相关：需要用到的权限
    public static final int AUDIO = 3; // 使用语音相关需要用到的权限

    /**
     * Keeps its last value. A type other than INIT, LOGIN or AUDIO reuses the previous group and
     * code, or, on a first call, checks the empty group and succeeds at once.
     */
    private String[] permissions_Group  =  new String[]{};
    private int PERMISSION_REQUEST_CODE ;// 申请的唯一标识定义
    // 用于存储本次请求的申请权限的回调
    private PermissionCallBack permissionCallBack ;

    /**
     * 申请有关权限
     */
    public void checkPermission(Activity mActivity, int type, PermissionCallBack permissionCallBack) {
        Log.d(TAG, "checkPermission");

        this.mActivity = mActivity;
        this.permissionCallBack = permissionCallBack;
        // Below API 23, permissions are granted at install time, so the callback succeeds without
        // asking.
        if(Build.VERSION.SDK_INT >= 23) {
            if(type == INIT) {
                permissions_Group = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO,Manifest.permission.READ_PHONE_STATE};
                PERMISSION_REQUEST_CODE = 10010;
            }else if(type == LOGIN) {
                permissions_Group = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE};
                PERMISSION_REQUEST_CODE = 10086;
            }
            else if(type == AUDIO) {
                permissions_Group = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO};
                PERMISSION_REQUEST_CODE = 10011;
            }

            // 目前已有的，需要申请的权限列表
            List<String> needRequest = new ArrayList<String>();
            for(String item : permissions_Group) {
                int checkPermission = mActivity.checkSelfPermission(item);
                if(checkPermission != PackageManager.PERMISSION_GRANTED){
                    needRequest.add(item);
                    Log.d(TAG, "needRequest add");
                }
            }
            // In this branch onSuccess runs synchronously, before checkPermission returns.
            if(needRequest.size() == 0 || needRequest.isEmpty()) {// 权限都已经有了，那么直接调用SDK
                Log.d(TAG, "checkPermission权限都已允许");
                permissionCallBack.onSuccess();
            } else { // 还有权限需要请求
                Log.d(TAG, "checkPermission有权限未允许");
                String[] request = needRequest.toArray(new String[needRequest.size()]);
                // The answer arrives later and is handled only if the activity forwards it to
                // onRequestPermissionsResult.
                mActivity.requestPermissions(request, PERMISSION_REQUEST_CODE);
            }
        } else {
            permissionCallBack.onSuccess();
        }
    }

    /**
     * 申请结果的回调处理
     */
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResultCode：" + requestCode);
        // A result whose code differs from the latest request's code is ignored, so the answer to
        // an earlier, overwritten request is dropped.
        if(requestCode == PERMISSION_REQUEST_CODE) {
            List<String> reasons = new ArrayList<String>();// 被拒绝的说明理由列表
            List<String> donotTriggerList = new ArrayList<String>(); // 拒绝并且选择了不再提示的权限列表
            // 0：PERMISSION_GRANTED，其他值表示被拒绝
            for(int i=0;i<permissions.length;i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // True means the permission was denied but can be asked for again. False after
                    // a denial means the user chose not to be asked again, or the system blocks
                    // the prompt.
                    if(mActivity.shouldShowRequestPermissionRationale(permissions[i])) {
                        reasons.add(permissions[i]);
                        Log.d(TAG, "拒绝Permissions");
                    } else {
                        donotTriggerList.add(permissions[i]);
                        Log.d(TAG, "勾选不再询问Permissions");
                    }
                }
            }
            // An interrupted request answers with empty arrays, which grants nothing.
            if(permissions.length > 0 && reasons.size() <= 0 && donotTriggerList.size() <= 0) {// 权限都允许了
                if(reasons.size() == 0 && donotTriggerList.size() == 0) {
                    Log.d(TAG, "onRequestPermissionsResult权限都已允许");
                    permissionCallBack.onSuccess();

                }
            }else { // 有被拒绝的权限

                // The initial group (10010) opens the settings dialog, and the login and voice
                // groups show a toast. For example, a LOGIN request with READ_PHONE_STATE denied
                // shows the login toast, then calls onFailed.
                if (PERMISSION_REQUEST_CODE == 10010 ){
                    openAppDetails();
                }else if(PERMISSION_REQUEST_CODE == 10086){
                    Toast.makeText(mActivity, "游戏所需相关权限未允许，可能造成游戏无法正常运行", Toast.LENGTH_LONG).show();
                }else if (PERMISSION_REQUEST_CODE == 10011)
                {
                    Toast.makeText(mActivity, "使用语音的权限未允许，将无法正常使用语音功能", Toast.LENGTH_LONG).show();
                }
                // Fires right away in every denial case, even while the settings dialog is still
                // open.
                permissionCallBack.onFailed();// 操作被拒绝时，调用失败回调

            }
        }
    }
    /**
     * 申请结果的接口回调
     */
    public interface PermissionCallBack {
        /**
         * May run inside checkPermission itself or later from onRequestPermissionsResult.
         */
        void onSuccess();
        /**
         * Called only from onRequestPermissionsResult.
         */
        void onFailed();
    }
    /**
     * Offers to open the system app details screen, and Cancel just closes the dialog. Grants made
     * in Settings are not reported through PermissionCallBack.
     */
    private void openAppDetails(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setTitle("游戏授权提示");
        dialog.setMessage("游戏需要“存储空间”，“电话” 和 “麦克风”权限，未允许可能造成游戏无法正常运行！");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("前往设置手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + mActivity.getPackageName()));
                // The settings screen opens as a new task that keeps no history and stays out of
                // recents.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mActivity.startActivity(intent);
            }
        });
        AlertDialog mAlertDialog =  dialog.create();
        mAlertDialog.show();
    }

}
