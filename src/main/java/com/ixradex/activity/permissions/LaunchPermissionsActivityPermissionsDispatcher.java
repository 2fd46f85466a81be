package com.ixradex.activity.permissions;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class LaunchPermissionsActivityPermissionsDispatcher {
  private static final String[] PERMISSION_REQLOCATIONSTROAGEPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_REQLOCATIONSTROAGEPERMISSION = 2;

  private LaunchPermissionsActivityPermissionsDispatcher() {
  }

  static void reqLocationStroagePermissionWithPermissionCheck(LaunchPermissionsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQLOCATIONSTROAGEPERMISSION)) {
      target.reqLocationStroagePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQLOCATIONSTROAGEPERMISSION, REQUEST_REQLOCATIONSTROAGEPERMISSION);
    }
  }

  static void onRequestPermissionsResult(LaunchPermissionsActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQLOCATIONSTROAGEPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.reqLocationStroagePermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQLOCATIONSTROAGEPERMISSION)) {
            target.notTipLocationStroagePermission();
          } else {
            target.rejectLocationStroagePermission();
          }
        }
        break;
      default:
        break;
    }
  }
}
