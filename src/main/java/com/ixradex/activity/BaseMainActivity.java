/*
 * Shared base for the role-specific main activities. It keeps the most recently created instance
 * in a static field, and picks a theme color and a button background from the current identity
 * flags in Const. The back key goes first to the first visible fragment, then to a two-press exit
 * on the root screen. In debug builds the volume keys open the config dialog or switch Bugtags
 * mode. Subclasses call checkPermission, which reports permissions already granted at once and
 * requests the rest; that path and onRequestPermissionsResult both feed the empty
 * onPermissionGranted and onPermissionDenied hooks.
 */
package com.ixradex.activity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;

import com.bugtags.library.Bugtags;
import com.ixradex.Const;
import com.ixradex.DevConfig;
import com.ixradex.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.util.BugtagsHelper;
import com.ixradex.util.SPHelper;
import com.ixradex.util.UIHelper;
import com.ixradex.util.UmengHelper;

import java.util.ArrayList;
import java.util.List;

import net.draberex.components.utils.ToastUtil;

/**
 * 主页面的基类
 */
public abstract class BaseMainActivity extends
        BaseActivity {

    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that same instance,
     * so a newer main activity created before the old one is destroyed keeps the reference.
     */
    private static BaseMainActivity mActivity;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet, so
     * the first press always shows the toast.
     */
    private long exitTime = 0;

    /**
     * 不建议使用
     **/
    @Deprecated
    public static BaseMainActivity getActivity() {
        // Returns null before any main activity is created and after the current one is destroyed.
        return mActivity;
    }

    /**
     * 当前身份对应的颜色
     **/
    public static int getMainColor() {
        // This is the default when no flag matches, and the first true flag wins. The Mer, Data,
        // Exp and Acr branches read resources through getActivity(), so they need a live main
        // activity; the CarOwner and Obd branches go through UIHelper instead.
        int color = UIHelper.getColor(R.color._242121);
        if (Const.isMer()) {
            color = getActivity().getResources().getColor(R.color._5fbe2c);
        } else if (Const.isData()) {
            color = getActivity().getResources().getColor(R.color._0a76fd);
        } else if (Const.isExp()) {
            color = getActivity().getResources().getColor(R.color._008cd6);
        } else if (Const.isAcr()) {
            color = getActivity().getResources().getColor(R.color._d8232c);
        } else if (Const.isCarOwner()) {
            color = UIHelper.getColor(R.color._f4712d);
        } else if (Const.isObd()) {
            color = UIHelper.getColor(R.color._078cd3);
        }
        return color;
    }

    public static int getCommonCornerBtBgr() {
        // Green is both the default and the Mer choice; flags are checked in the same order as in
        // getMainColor.
        int bgr = R.drawable.selector_btn_green;
        if (Const.isMer()) {
            bgr = R.drawable.selector_btn_green;
        } else if (Const.isData()) {
            bgr = R.drawable.selector_btn_blue;
        } else if (Const.isExp()) {
            bgr = R.drawable.selector_btn_blue;
        } else if (Const.isAcr()) {
            bgr = R.drawable.selector_btn_red;
        } else if (Const.isCarOwner()) {
            bgr = R.drawable.selector_btn_orange;
        } else if (Const.isObd()) {
            bgr = R.drawable.selector_btn_obd;
        }
        return bgr;
    }

    public static String getImToken(String imToken) {
        // Only a null argument falls back to the value stored under ImToken in the individual
        // preferences, or an empty string if none; an empty-string argument is returned as is.
        return imToken != null ? imToken : SPHelper.getIndividualInstance().getString("ImToken", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that code reached from the base class's onCreate
        // already sees this instance through getActivity.
        mActivity = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }


    /**调试菜单**/
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The shortcuts fire only on the down action, so one press triggers once, and only when
        // the back stack is empty. The event still goes on to normal dispatch below.
        if (DevConfig.DEBUG) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (event.getAction() == KeyEvent.ACTION_DOWN && isLastFragment()) {
                        DevConfig.showConfigDialog(this);
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (event.getAction() == KeyEvent.ACTION_DOWN && isLastFragment()) {
                        BugtagsHelper.shift(DevConfig.MODE);
                    }
                    break;
            }
        }
        // Every key event is passed to Bugtags, in debug and release alike.
        Bugtags.onDispatchKeyEvent(this, event);
        boolean flag = false;
        // An exception from framework dispatch is printed and the event is reported as consumed.
        try{
            flag = super.dispatchKeyEvent(event);
        }catch (Exception e){
            e.printStackTrace();
            flag = true;
        }
        return flag;
    }

    /**
     * Handles the press for the first visible fragment only. A BaseFragment whose own
     * onBackPressed returns true consumes it. Otherwise, on an empty back stack the fragment named
     * OwnerStoreProductDetailFragment2 closes the activity at once and any other fragment uses the
     * two-press exit; with a non-empty stack the default pop runs. With no visible fragment the
     * default behavior runs.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (Fragment frament : fragmentList) {
            if (frament != null && frament.isVisible()) {
                if (frament instanceof BaseFragment && ((BaseFragment) frament).onBackPressed()) {

                } else if (isLastFragment() && frament.getClass().getSimpleName().equals("OwnerStoreProductDetailFragment2")) {
                    // Matched by simple class name; this screen finishes without the two-press
                    // prompt and reports the process end to Umeng.
                    this.finish();
                    UmengHelper.onKillProcess(DevConfig.MODE);
                } else if (isLastFragment()) {
                    doubleExit();
                } else {
                    super.onBackPressed();
                }
                return;
            }
        }
        super.onBackPressed();
    }

    private boolean isLastFragment() {
        // Zero entries means the current screen is the root one.
        return getSupportFragmentManager().getBackStackEntryCount() == 0;
    }

    private void doubleExit() {
        // Example: presses at 10000 and 11500 ms are 1500 apart, under 2000, so the second one
        // exits; a press at 13000 instead would be 3000 after the first, so the toast shows again
        // and the timer resets.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            ToastUtil.showShort(getString(R.string.click_twice_to_exit));
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            UmengHelper.onKillProcess(DevConfig.MODE);
            // Ends the whole process, not just this activity.
            System.exit(0);
        }
    }

    /**
     * Each permission already granted calls onPermissionGranted right away, and the rest are
     * requested in one batch. Below Android M nothing is requested, so permissions not granted get
     * no callback.
     */
    protected void checkPermission(String[] permissions) {
        List<String> notGrantedPermission = new ArrayList<>();
        for (String permission : permissions) {
            int status = ContextCompat.checkSelfPermission(this, permission);
            if (status == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else {
                notGrantedPermission.add(permission);
            }
        }
        if (!notGrantedPermission.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The handler below does not filter by request code, so results of every permission
            // request this activity makes reach the same hooks.
            this.requestPermissions(
                    notGrantedPermission.toArray(new String[notGrantedPermission.size()]),
                    404);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The two arrays are walked in parallel by index; a result that is neither granted nor
        // denied calls neither hook, and empty arrays call nothing.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                onPermissionGranted(permission);
            } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                onPermissionDenied(permission);
            }
        }
    }

    /**
     * Empty hooks for subclasses; they may be called once per permission from either path above.
     */
    protected void onPermissionGranted(String permission) {

    }

    protected void onPermissionDenied(String permission) {

    }
}
