package com.ixradex.activity.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ixradex.util.dialog.RepickDialog;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 授权的界面
 */
@RuntimePermissions
public class CameraPermissionsActivity extends Activity{

    /**
     * The listener is kept in a static field, so only one request can be pending at a time. A
     * second show() before the first activity is destroyed replaces the first listener.
     */
    public static void show(Context context, PermissionListener listener){
        mPermissionListener = listener;
        Intent intent = new Intent(context, CameraPermissionsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOwnListener = mPermissionListener;
        // The check starts as soon as the activity is created. If the camera is already granted,
        // the listener runs and the activity finishes without showing anything.
        CameraPermissionsActivityPermissionsDispatcher.reqCameraPermissionsWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here drops the caller's listener when the activity ends. A denied or cancelled
        // request therefore never calls onComplete. A rotated activity keeps it for its new
        // instance, and a listener that a later show() set stays for that show()'s activity.
        if (isFinishing() && mPermissionListener == mOwnListener)
            mPermissionListener = null;
    }

    private static PermissionListener mPermissionListener;
    private PermissionListener mOwnListener;

    /**
     * Runs only once CAMERA is granted, either right away or after the system dialog.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void reqCameraPermissions(){
        if(mPermissionListener != null)
            mPermissionListener.onComplete();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the grant, deny and never-ask methods are never reached and the
        // activity stays open.
        CameraPermissionsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 拒绝
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void rejectCameraPermissions(){
        new RepickDialog(this,false ).showThree("需要允许相机权限才能正常使用相机功能~", "获取",
                new RepickDialog.RepickClickButtonListenerAdapter() {
                    @Override
                    public void clickRightButton() {
                        // Retrying runs the full check again, so another denial comes back through
                        // one of the two dialogs.
                        CameraPermissionsActivityPermissionsDispatcher.reqCameraPermissionsWithPermissionCheck(CameraPermissionsActivity.this);
                    }

                    @Override
                    public void clickLeftButton() {
                        finish();
                    }
                });
    }

    /**
     * Here the system no longer shows its own dialog, so the app details screen in Settings is the
     * only way to grant the permission.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void notTipCameraPermissions(){
        new RepickDialog(this,false ).showThree("需要允许相机权限才能正常使用相机功能~", "去设置",
                new RepickDialog.RepickClickButtonListenerAdapter() {
                    @Override
                    public void clickRightButton() {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        // The activity finishes before the user returns from Settings, so a grant
                        // made there does not reach the listener.
                        finish();
                    }

                    @Override
                    public void clickLeftButton() {
                        finish();
                    }
                });
    }
}
