/*
 * Checks and requests PhonePermissionsActivity's two permission groups and routes the system's
 * answers back to it. Each WithPermissionCheck method either calls the grant method at once, when
 * every listed permission is held, or asks the system under its own request code.
 * onRequestPermissionsResult() uses that code to choose between the grant, denial and
 * never-ask-again methods for the matching group.
 */
package com.ixradex.activity.permissions;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PhonePermissionsActivityPermissionsDispatcher {
  /**
   * These arrays alone decide what is checked and requested, so they must match the permissions
   * named on the activity's annotated methods.
   */
  private static final String[] PERMISSION_REQCONCALLLOGPERMISSION = new String[] {"android.permission.READ_CONTACTS", "android.permission.READ_CALL_LOG", "android.permission.WRITE_CALL_LOG"};

  /**
   * Distinct codes, 4 here and 5 for the microphone, let the one result callback tell the two
   * requests apart.
   */
  private static final int REQUEST_REQCONCALLLOGPERMISSION = 4;

  private static final String[] PERMISSION_REQMICPERMISSION = new String[] {"android.permission.RECORD_AUDIO"};

  private static final int REQUEST_REQMICPERMISSION = 5;

  private PhonePermissionsActivityPermissionsDispatcher() {
  }

  static void reqConCallLogPermissionWithPermissionCheck(PhonePermissionsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQCONCALLLOGPERMISSION)) {
      target.reqConCallLogPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQCONCALLLOGPERMISSION, REQUEST_REQCONCALLLOGPERMISSION);
    }
  }

  static void reqMicPermissionWithPermissionCheck(PhonePermissionsActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQMICPERMISSION)) {
      target.reqMicPermission();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_REQMICPERMISSION, REQUEST_REQMICPERMISSION);
    }
  }

  /**
   * Example: code 4 with any entry not granted and no rationale left calls
   * notTipConCallLogPermission(); if a rationale is still offered, rejectConCallLogPermission()
   * runs instead.
   */
  static void onRequestPermissionsResult(PhonePermissionsActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_REQCONCALLLOGPERMISSION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.reqConCallLogPermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQCONCALLLOGPERMISSION)) {
            target.notTipConCallLogPermission();
          } else {
            target.rejectConCallLogPermission();
          }
        }
        break;
      case REQUEST_REQMICPERMISSION:
        // The microphone result follows the same three-way choice, tested against RECORD_AUDIO
        // only.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.reqMicPermission();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_REQMICPERMISSION)) {
            target.notTipMicPermission();
          } else {
            target.rejectMicPermission();
          }
        }
        break;
      default:
        // Codes from other requests of the activity fall through here and are ignored.
        break;
    }
  }
}
