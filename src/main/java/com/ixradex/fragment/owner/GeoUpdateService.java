package com.ixradex.fragment.owner;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.net.netutils.GsonHelper;
import com.ixradex.util.LBSHelper;
import com.ixradex.util.SPHelper;

import net.draberex.components.utils.ExiuCallBack;

/**
 * Polls the location on a timer and reports it when the device has moved far enough. The interval
 * defaults to 120000 ms (2 min) and the distance defaults to 100. DistanceUtil measures in metres.
 */
public class GeoUpdateService extends Service {
    public static final String GeoUpdateDistance = "GeoUpdateDistance";
    public static final String GeoUpdateInterval = "GeoUpdateInterval";
    private static final String GeoUpdateLocation = "GeoUpdateLocation";
    private static final String GeoUpdateTime = "GeoUpdateTime";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final int interval = SPHelper.getInstance().getInt(GeoUpdateInterval, 1000 * 60 * 2);
        final int distance = SPHelper.getInstance().getInt(GeoUpdateDistance, 100);
        final Handler handler = new Handler();
        // The first locate happens one interval after onCreate. Each run reschedules itself before
        // locating, so the loop keeps going even if no location callback arrives.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //循环
                handler.postDelayed(this, interval);
                LBSHelper.getInstance().startOnceLocate(new LBSHelper.LBSCallBack() {
                    @Override
                    public void onStartLocate() {

                    }

                    @Override
                    public void onReceive(BDLocation result) {
                        if (result != null) {
                            long value = System.currentTimeMillis();
                            String oldLocationJson = SPHelper.getInstance().getString(GeoUpdateLocation, "");
                            long oldTime = SPHelper.getInstance().getLong(GeoUpdateTime, 0L);
                            // The first fix, with nothing stored yet, is only saved and never
                            // reported.
                            if (!TextUtils.isEmpty(oldLocationJson)) {
                                BDLocation old = GsonHelper.fromJson(oldLocationJson, BDLocation.class);
                                double distanceMoved = DistanceUtil.getDistance(new LatLng(old.getLatitude(), old.getLongitude()), new LatLng(result.getLatitude(), result.getLongitude()));
                                // Both conditions must hold. With the defaults, moving 150 m more
                                // than 3 min after the stored fix sends an update. Moving 150 m
                                // after 1 min does not.
                                if (distanceMoved > distance && value - oldTime > interval) {
                                    //移动距离超过阈值且距上次记录超过间隔时，上报位置信息
                                    ClientCommonInfo.getInstance().setLat(result.getLatitude());
                                    ClientCommonInfo.getInstance().setLng(result.getLongitude());
                                    ExiuNetWorkFactory.getInstance().geoUpdate(new ExiuCallBack<Void>() {
                                        @Override
                                        public void onSuccess(Void result) {

                                        }
                                    });
                                }
                            }
                            // The fix and time are saved on every result, reported or not. The
                            // next comparison is therefore against the previous fix, not the last
                            // one reported.
                            SPHelper.getInstance().putString(GeoUpdateLocation, GsonHelper.toJson(result));
                            SPHelper.getInstance().putLong(GeoUpdateTime, value);
                        }
                    }
                });
            }
        }, interval);
    }
}
