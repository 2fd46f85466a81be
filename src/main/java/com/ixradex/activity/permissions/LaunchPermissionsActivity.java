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
 * 启动时定位及存储权限申请
 */
@RuntimePermissions
public class LaunchPermissionsActivity extends Activity {

    public static void show(Context context, PermissionListener listener) {
        mPermissionListener = listener;
        Intent intent = new Intent(context, LaunchPermissionsActivity.class);
        context.startActivity(intent);
    }

    private static PermissionListener mPermissionListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestLocationStroagePermission();
    }

    protected void requestLocationStroagePermission() {
        LaunchPermissionsActivityPermissionsDispatcher.reqLocationStroagePermissionWithPermissionCheck(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPermissionListener = null;
    }

    @NeedsPermission({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    void reqLocationStroagePermission() {
        if (mPermissionListener != null)
            mPermissionListener.onComplete();
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LaunchPermissionsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 拒绝
     */
    @OnPermissionDenied({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    void rejectLocationStroagePermission() {
        new RepickDialog(this, false).showThree("需要允许定位和存储权限才能正常使用~", "获取",
                new RepickDialog.RepickClickButtonListenerAdapter() {
                    @Override
                    public void clickRightButton() {
                        requestLocationStroagePermission();
                    }

                    @Override
                    public void clickLeftButton() {
                        finish();
                    }
                });
    }

    /**
     * 不再提示
     */
    @OnNeverAskAgain({
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    })
    void notTipLocationStroagePermission() {
        new RepickDialog(this, false).showThree("需要允许定位和存储权限才能正常使用~", "去设置",
                new RepickDialog.RepickClickButtonListenerAdapter() {
                    @Override
                    public void clickRightButton() {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void clickLeftButton() {
                        finish();
                    }
                });
    }
}
