/*
 * Asks for one of two runtime permission groups and reports a full grant to a caller's
 * PermissionListener: contacts plus call log, or microphone. show() stores the listener in a
 * static field and starts this activity with a type extra. onCreate() picks the request, and
 * PhonePermissionsActivityPermissionsDispatcher either grants it at once or asks the system, then
 * routes the answer back here. A grant calls onComplete() and finishes; a denial shows a retry
 * dialog, and a permanent denial offers the app's system settings page.
 */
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
 * 电话权限申请
 */
@RuntimePermissions
public class PhonePermissionsActivity extends Activity {

    /**
     * Values for show()'s type argument. onCreate() reads the type back from the intent and falls
     * back to CALL_INFO when the extra is missing.
     */
    public final static int CALL_INFO = 0;
    public final static int MIC = 2;
    /**
     * Extra key under which show() passes the request type to onCreate().
     */
    private final static String KEY = "PhonePermissionsActivityPerTypeKey";

    /**
     *
     * @param context
     * @param listener 授权的监听
     * @param tye - {CALL_INFO 通话权限, MIC 麦克风权限}
     */
    public static void show(Context context, PermissionListener listener, int tye){
        // The listener is kept in a static field, shared by both request types. A later show()
        // replaces it.
        mPermissionListener = listener;
        Intent intent = new Intent(context, PhonePermissionsActivity.class);
        intent.putExtra(KEY, tye);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remembers the listener this instance was started for, so onDestroy() clears the static
        // field only if no later show() has replaced it.
        mOwnListener = mPermissionListener;
        // With no extra the contacts and call-log request is used. A value other than CALL_INFO or
        // MIC matches no case, so no request starts and the activity stays open.
        int tye = getIntent().getIntExtra(KEY, CALL_INFO);
        switch (tye){
            case CALL_INFO:
                // Grants at once if all three permissions are held, or asks the system; in that
                // case the answer arrives in onRequestPermissionsResult().
                PhonePermissionsActivityPermissionsDispatcher.reqConCallLogPermissionWithPermissionCheck(this);
                break;
            case MIC:
                PhonePermissionsActivityPermissionsDispatcher.reqMicPermissionWithPermissionCheck(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing here means a denied or cancelled request never calls onComplete. A rotated
        // activity keeps it for its new instance, and a listener that a later show() set stays
        // for that show()'s activity.
        if (isFinishing() && mPermissionListener == mOwnListener)
            mPermissionListener = null;
    }

    /**
     * Shared by show() and every instance of this activity. It becomes null when a finishing
     * instance clears the listener it was started with.
     */
    private static PermissionListener mPermissionListener;
    private PermissionListener mOwnListener;

    // -------------------------------------- 申请----------------------------------
    /**
     * 授权联系人
     */
    @NeedsPermission({
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG
    })

    void reqConCallLogPermission(){
        // Reached only with all three permissions granted, either straight from the check or from
        // the result callback. The static field can be null, for example when show() was given
        // null, so it is tested first.
        if(mPermissionListener != null)
            mPermissionListener.onComplete();
        // Finishing right after the callback ends the request, and onDestroy() then releases the
        // listener.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher uses the request code to tell the two requests apart and calls the grant,
        // denial or never-ask-again method.
        PhonePermissionsActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 拒绝
     */
    @OnPermissionDenied({
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG
    })
    void rejectConCallLogPermission(){
        // Shown when the user denied but the system will still show its request dialog. The right
        // button runs the same check again, and the left one finishes without calling the
        // listener.
        new RepickDialog(this,false ).showThree("需要允许电话相关权限才能正常使用电话功能~", "获取",
                new RepickDialog.RepickClickButtonListenerAdapter() {
                    @Override
                    public void clickRightButton() {
                        PhonePermissionsActivityPermissionsDispatcher.reqConCallLogPermissionWithPermissionCheck(PhonePermissionsActivity.this);
                    }

                    @Override
                    public void clickLeftButton() {
                        finish();
                    }
                });
    }

    @OnNeverAskAgain({
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG
    })
    void notTipConCallLogPermission(){
        // Shown when the system will no longer ask. The right button opens this app's details page
        // in system settings.
        new RepickDialog(this,false ).showThree("需要允许电话相关权限才能正常使用电话功能~", "去设置",
                new RepickDialog.RepickClickButtonListenerAdapter() {
                    @Override
                    public void clickRightButton() {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                        // The activity finishes as soon as settings opens, so a grant made there
                        // reaches no listener. The caller must call show() again.
                        finish();
                    }

                    @Override
                    public void clickLeftButton() {
                        finish();
                    }
                });
    }

    // -------------------------------------麦克风申请-----------------------------------
    /**
     * 麦克风
     */
    @NeedsPermission({
            Manifest.permission.RECORD_AUDIO
    })
    void reqMicPermission(){
        // Same grant path as the contacts request, but it needs RECORD_AUDIO only.
        if(mPermissionListener != null)
            mPermissionListener.onComplete();
        finish();
    }

    /**
     * 拒绝
     */
    @OnPermissionDenied({
            Manifest.permission.RECORD_AUDIO
    })
    void rejectMicPermission(){
        new RepickDialog(this,false ).showThree("需要允许麦克风权限才能正常拨打电话~", "获取",
                new RepickDialog.RepickClickButtonListenerAdapter() {
                    @Override
                    public void clickRightButton() {
                        // Retrying goes back through the check, so a grant made meanwhile calls
                        // reqMicPermission() directly.
                        PhonePermissionsActivityPermissionsDispatcher.reqMicPermissionWithPermissionCheck(PhonePermissionsActivity.this);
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
            Manifest.permission.RECORD_AUDIO
    })
    void notTipMicPermission(){
        new RepickDialog(this,false ).showThree("需要允许麦克风权限才能正常拨打电话~", "去设置",
                new RepickDialog.RepickClickButtonListenerAdapter() {
                    @Override
                    public void clickRightButton() {
                        // Same settings route as the contacts case: this app's details page, then
                        // finish without calling the listener.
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
