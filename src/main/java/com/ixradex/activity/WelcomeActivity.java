/*
 * Launch screen. It starts the initialization service, shows a splash image as the window
 * background and asks for location and storage permissions, then moves on after a short delay. The
 * splash URL comes from preferences when cached and otherwise from AdHelper; in the cached case it
 * is also refreshed for the next launch. After 900 ms, unless the activity is finishing, it opens
 * the main activity for the current identity and finishes, or shows the guide fragment when the
 * stored guide version is older than the current one. Location starts once the permissions are
 * held, or after the permission screen completes.
 */
package com.ixradex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.activity.permissions.LaunchPermissionsActivity;
import com.ixradex.activity.permissions.PermissionListener;
import com.ixradex.fragment.GuideFragment;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.service.InitIntentService;
import com.ixradex.util.AdHelper;
import com.ixradex.util.CityHelper;
import com.ixradex.util.CommonUtil;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;

import java.util.TimerTask;

import net.draberex.component.utils.ExiuCallBack;
import net.draberex.components.sdk.BaseApplication;

/**
 * 启动页
 */
public class WelcomeActivity extends FragmentActivity {

    private static final String TAG = "WelcomeActivity";

    /**
     * Checks the flags in the order Acr, CarOwner, Data, Exp, Mer; if none match, the intent has
     * no target class.
     */
    public static Intent getActIntent() {
        Intent intent = new Intent();
        if (Const.isAcr()) {
            intent.setClass(ExiuApplication.getContext(), AcrMainActivity.class);
        } else if (Const.isCarOwner()) {
            intent.setClass(ExiuApplication.getContext(), CarOwnerMainActivity.class);
        } else if (Const.isData()) {
            intent.setClass(ExiuApplication.getContext(), DataMainActivity.class);
        } else if (Const.isExp()) {
            intent.setClass(ExiuApplication.getContext(), ExpMainActivity.class);
        } else if (Const.isMer()) {
            intent.setClass(ExiuApplication.getContext(), MerMainActivity.class);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //启动数据等初始化服务
        startService(new Intent(this, InitIntentService.class));
        // Set from CityHelper's current value before locating starts.
        ClientCommonInfo.getInstance().setAreaCode(CityHelper.getAreaCode());
        String bitImg = SPHelper.getInstance().getString("splash");
        // With no cached URL, the image is fetched now and shown when the callback arrives. With a
        // cached one it shows at once, and the call with no argument refreshes the cache.
        if (TextUtils.isEmpty(bitImg)) {
            AdHelper.INSTANCE.getSplashImg(new ExiuCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    getSplashImg(result);
                }
            });
        } else {
            getSplashImg(bitImg);
            AdHelper.INSTANCE.getSplashImg(); //为下次准备
        }
        //启动页停留时间，以及跳转到指定的界面
        CommonUtil.postDelayed(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed task runs off the UI thread and is posted back to it; the
                        // finishing check stops it from starting screens after the user has left.
                        if (!isFinishing()) {
                            //未看过当前版本的引导页时展示引导
                            if (Const.isData() || (SPHelper.getInstance().getInt("Guide", 0) >= Const.getGuideVersion())) {
                                KLog.e(TAG, "/// onCreate  start activity ");
                                Intent in = getActIntent();
                                startActivity(in);
                                finish();
                            } else {
                                KLog.e(TAG, "/// onCreate  start guide ");
                                setContentView(com.ixradex.R.layout.activity_guide);
                                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                transaction.replace(net.draberex.R.id.container, new GuideFragment());
                                // Allows state loss because the commit may come after the activity
                                // has saved its state during the delay.
                                transaction.commitAllowingStateLoss();
                            }
                        }
                    }
                });
            }
        }, 900);
        //定位及存储权限
        String[] permission = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Below Android M checkPermissionList always returns true, so location starts at once.
        if (!checkPermissionList(permission)) {
            LaunchPermissionsActivity.show(this, new PermissionListener() {
                @Override
                public void onComplete() {
                    startOnceLocate();
                }
            });
        } else {
            startOnceLocate();
        }


    }

    private void getSplashImg(String imageUrl) {
        // Loads through the application context, so the request is not tied to this activity's
        // lifecycle. The bitmap is sized for a 720x1280 target and replaces the window background
        // when ready.
        Glide.with(BaseApplication.getInstance())
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(720, 1280) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        getWindow().setBackgroundDrawable(new BitmapDrawable(resource));
                    }
                });
    }

    /**
     * All four permissions must be held; it returns false at the first one not granted.
     */
    private boolean checkPermissionList(String[] permissions) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                int permissionCheck = checkSelfPermission(permission);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void startOnceLocate() {
        //启动百度定位
        LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
            @Override
            public void onStartLocate() {
                KLog.e(TAG, "/// startOnceLocate  回调 onStartLocate");
            }

            @Override
            public void onReceive(BDLocation location) {
                KLog.e(TAG, "/// startOnceLocate  回调 onReceive");
                // A null location, or one missing the province or the city, triggers one retry
                // with no callback, so a second failure is not retried.
                if (location == null || TextUtils.isEmpty(location.getProvince()) || TextUtils.isEmpty(location.getCity())) {//定位失败再次定位
                    LBSHelper.getInstance().startOnceLocate(null);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        KLog.e(TAG, "/// onDestroy");
        super.onDestroy();
    }
}
