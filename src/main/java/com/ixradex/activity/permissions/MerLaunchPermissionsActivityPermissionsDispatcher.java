/*
 * Checks and requests, for MerLaunchPermissionsActivity, one set of seven runtime permissions
 * under request code 3. These are location, external storage, call log and SMS permissions. It
 * routes the system's answer to one of three methods on that activity, chosen by whether the
 * permissions were granted and whether the system will still show its request dialog.
 */
package com.ixradex.activity.permissions;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MerLaunchPermissionsActivityPermissionsDispatcher {
  private static final String[] PERMISSION_REQLOCATIONSTROAGEPERMISSION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.WRITE_CALL_LOG", "android.permission.READ_SMS", "android.permission.READ_CALL_LOG"};

  private static final int REQUEST_REQLOCATIONSTROAGEPERMISSION = 3;

  private MerLaunchPermissionsActivityPermissionsDispatcher() {
  }

  static void reqLocationStroagePermissionWithPermissionCheck(MerLaunchPermissionsActivity target) {
    // The target's method is called at once only when all seven permissions are already held.
    // Otherwise the answer comes back through onRequestPermissionsResult() with code 3.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQLOCATIONSTROAGEPERMISSION)) {
      target.reqLocationStroagePermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQLOCATIONSTROAGEPERMISSION, REQUEST_REQLOCATIONSTROAGEPERMISSION);
    }
  }

  static void onRequestPermissionsResult(MerLaunchPermissionsActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQLOCATIONSTROAGEPERMISSION:
        // If any entry is denied, the request counts as a denial. The rationale check then picks
        // notTipLocationStroagePermission() when the system will no longer ask, and
        // rejectLocationStroagePermission() otherwise.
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
        // Results for any other request code are ignored.
        break;
    }
  }
}
