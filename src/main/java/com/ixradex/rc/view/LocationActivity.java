package com.ixradex.rc.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.search.MKAddrInfo;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;
import com.ixradex.activity.BaseActivity;
import com.ixradex.component.ExiuBaiduMapCtrl;
import com.ixradex.component.baidumap.EXGeoPoint;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.LBSInfo;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;


/**
 * 聊天中的位置：查看对方发来的位置，或选择位置发送
 */
public class LocationActivity extends BaseActivity {

    private static final String POINT = "LocationActivityPoint";
    private static RongIM.LocationProvider.LocationCallback mCallback;

    private ExiuBaiduMapCtrl mLocationCtrl;
    private boolean isSelect;

    public static void setStaticCallback(RongIM.LocationProvider.LocationCallback callback) {
        mCallback = callback;
    }

    public static void launchForWatch(Context context, net.draberex.components.baidumap.EXGeoPoint point) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra(POINT, point);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchForSelect(Context context) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_im_location;
    }

    @Override
    protected void initView() {
        net.draberex.components.baidumap.EXGeoPoint watch = (net.draberex.components.baidumap.EXGeoPoint) getIntent().getSerializableExtra(POINT);
        isSelect = watch == null;
        EXGeoPoint point;
        if (isSelect) {
            point = new EXGeoPoint(LBSInfo.getInstance().getLatitude(), LBSInfo.getInstance().getLongitude());
            point.setDesc(LBSInfo.getInstance().getAddrStr());
            mTitleHeader.setType(1).setRightText("发送");
        } else {
            point = new EXGeoPoint(watch.getLat(), watch.getLng());
            point.setDesc(watch.getDesc());
        }
        mTitleHeader.setTitle(isSelect ? "选择位置" : watch.getTitle());
        mLocationCtrl = (ExiuBaiduMapCtrl) findViewById(R.id.location_ctrl);
        mLocationCtrl.initView(ExiuApplication.getInstance().getBMapManager(), point,
                ExiuNetWorkFactory.getBaiduHttpInstance(), isSelect ? 2 : 1, getMainColor(), Const.getUSER().getAreaName());
        MKAddrInfo addrInfo = new MKAddrInfo();
        addrInfo.geoPt = point.toGeoPont();
        addrInfo.strAddr = point.getDesc();
        mLocationCtrl.setInputValue(addrInfo);
    }

    @Override
    protected void onClickRight() {
        if (isSelect && mCallback != null) {
            MKAddrInfo addrInfo = mLocationCtrl.getInputValue();
            mCallback.onSuccess(LocationMessage.obtain(addrInfo.geoPt.getLatitudeE6() / 1e6,
                    addrInfo.geoPt.getLongitudeE6() / 1e6, addrInfo.strAddr, null));
            mCallback = null;
        }
        finish();
    }
}
