package com.ixradex.activity.permissions;

import android.support.annotation.NonNull;

import permissions.dispatcher.RuntimePermissions;

/**
 * 商家端启动权限申请：在定位、存储之外还申请通话记录和短信权限
 */
@RuntimePermissions
public class MerLaunchPermissionsActivity extends LaunchPermissionsActivity {

    @Override
    protected void requestLocationStroagePermission() {
        MerLaunchPermissionsActivityPermissionsDispatcher.reqLocationStroagePermissionWithPermissionCheck(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MerLaunchPermissionsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
