/*
 * Decides whether CameraPermissionsActivity already holds the camera permission and, if not, asks
 * the system for it under request code 0. The activity forwards the system's answer to
 * onRequestPermissionsResult(), which turns it into one of three outcomes on the activity: the
 * grant method, the retry dialog or the settings dialog.
 */
package com.ixradex.activity.permissions;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class CameraPermissionsActivityPermissionsDispatcher {
  private static final String[] PERMISSION_REQCAMERAPERMISSIONS = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_REQCAMERAPERMISSIONS = 0;

  private CameraPermissionsActivityPermissionsDispatcher() {
  }

  static void reqCameraPermissionsWithPermissionCheck(CameraPermissionsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQCAMERAPERMISSIONS)) {
      target.reqCameraPermissions();
    } else {
      // The answer arrives later through the activity's onRequestPermissionsResult(), not as a
      // return value here.
      ActivityCompat.requestPermissions(target, PERMISSION_REQCAMERAPERMISSIONS, REQUEST_REQCAMERAPERMISSIONS);
    }
  }

  static void onRequestPermissionsResult(CameraPermissionsActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQCAMERAPERMISSIONS:
        // A full grant runs the same method as the already-held path. Otherwise the rationale
        // check tells a plain denial from a never-ask-again one.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.reqCameraPermissions();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQCAMERAPERMISSIONS)) {
            target.notTipCameraPermissions();
          } else {
            target.rejectCameraPermissions();
          }
        }
        break;
      default:
        break;
    }
  }
}
