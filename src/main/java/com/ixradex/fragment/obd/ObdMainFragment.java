/*
 * Shows the user's selected OBD device on a Baidu map and keeps it current by polling the device's
 * status. onViewCreated reads the selected car from the database, wires the click handlers, sets
 * up the map and a local broadcast receiver, sends the first status and arm-state requests, then
 * starts a Timer that repeats the status request. Each status reply goes to setCarInfo, which
 * redraws the marker and the accumulated track, fills the speed and mileage fields, and starts a
 * reverse geocode. That geocode's answer sets the address text and the polling period through
 * mapCallBack. The arm/disarm button flips the shared isLocked flag only after the server
 * confirms, and the lifecycle callbacks pause, resume and release the map and the timer.
 */
package com.ixradex.fragment.obd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.ObdDeviceVO;
import com.ixradex.exiucarowner.R;
import com.ixradex.fragment.BaseFragment;
import com.ixradex.fragment.owner.pay.BasicFragment;
import com.ixradex.fragment.owner.store.OwnerStoreProductDetailFragment2;
import com.ixradex.model.account.DevicestatusVO;
import com.ixradex.model.account.FortifyRequest;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.util.CarAzimuthAndColor;
import com.ixradex.util.ExiuLoadingCallback;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.GPSUtil;
import com.ixradex.util.SPHelper;
import com.ixradex.view.UpdateMileageWindow;
import com.ixradex.view.widget.MenuPopupWindow;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.draberex.components.utils.CallBack;
import net.draberex.components.utils.CollectionUtil;
import net.draberex.components.utils.ExiuCallBack;
import net.draberex.components.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.util.LogUtil;

/**
 * 类的用途：OBD首页
 */
public class ObdMainFragment extends BasicFragment implements View.OnClickListener {

    private static final String TAG = "ObdMainFragment";
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;
    private GeoCoder mSearch;
    private TextView carmileage;
    private TextView score;
    /**
     * Device currently shown, taken from the first row of the selected-car query at creation and
     * on each car-change broadcast; it stays null when the user has no selected car, and then no
     * requests are sent.
     */
    private ObdDeviceVO obdDeviceVO;
    /**
     * Rebuilt on every getDevice call around obdDeviceVO, which still holds its own strong
     * reference.
     */
    private SoftReference<ObdDeviceVO> softObdDeviceVO;
    private String carAddress;
    private LatLng latLng = null;
    /**
     * Cancelled and set to null on pause, hide and destroy; startTimerTask then makes a new Timer,
     * because a cancelled Timer accepts no more tasks.
     */
    private Timer timer;
    /**
     * Current polling task; mapCallBack changes its period according to the car's state.
     */
    private ReschedulableTimerTask task;
    private CallBack<DevicestatusVO> callBack;
    /**
     * Last status received. It is read by the lock button and by mapCallBack, and stays null until
     * the first successful reply, so the lock button shows a retry message until then.
     */
    private DevicestatusVO carStatus;
    private List<OverlayOptions> listOverlayOptions = new ArrayList<>();
    /**
     * Track points gathered across updates; cleared only when the selected car changes.
     */
    private List<LatLng> latLngs = new ArrayList<LatLng>();
    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;
    private IntentFilter intentFilter;

    /**
     * Header menu labels; item i is passed to entryMenu as i + 2, so the first label opens the
     * notice screen. This array and menuDrawable2 are matched by index and must keep the same
     * order and length.
     */
    private String[] menu2 = {
            "到期提醒",
            "SIM卡充值",
            "消 息",
            "系统设置"
    };

    private int[] menuDrawable2 = {
            R.drawable.car_obd_time_icon,
            R.drawable.car_obd_sim_icon,
            R.drawable.car_obd_message_icon,
            R.drawable.car_obd_set_icon
    };
    private ImageView iv_car_lock;
    /**
     * Arm/disarm button; its image follows isLocked.
     */
    private ImageView tvCarLock;

    @Override
    protected int getViewId() {
        return R.layout.fragment_obd_main;
    }

    @Override
    public void clickRightIcon() {
        super.clickRightIcon();
        MenuPopupWindow popupWindow = new MenuPopupWindow();
        popupWindow.show(getView(R.id.obd_main_header), menu2, menuDrawable2, new MenuPopupWindow.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position) {
                // The offset skips entryMenu cases 0 and 1, which are not in this menu: tapping
                // the second item (position 1) calls entryMenu(3).
                entryMenu(position + 2);
            }
        });
    }

    @Override
    public void clickBack() {
        super.clickBack();
        activity.finish();
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled after the activity is finished.
        activity.finish();
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only the first row of the query is used; an empty result leaves obdDeviceVO null.
        if (!CollectionUtil.isEmpty(DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())))) {
            obdDeviceVO = DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId())).get(0);

        }
        initView();

        initBaiduMap();
        // 初始化广播接收者
        initBroadCast();

        // Runs after initView and initBaiduMap, because the reply callbacks write to tvCarLock and
        // mBaiduMap.
        initData(getDevice());
        initStatus();
        // Polls every 10 s after a 500 ms delay; mapCallBack later raises the period to 300 s when
        // the car is stopped or offline.
        startTimerTask(10000);
    }

    /**
     * Asks the server for the device's current arm state and sends nothing when no device is
     * selected. On failure the default unlocked state and image stay.
     */
    private void initStatus() {
        ObdDeviceVO device = getDevice();
        if (device == null) {
            return;
        }
        ExiuNetWorkFactory.getInstance().getFortifyStatus(device.getDeviceno(), new ExiuCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                setSataus(result);
            }

            @Override
            public void onFailure() {
                super.onFailure();
            }
        });
    }

    /**
     * Parses a JSON reply holding code and message, and acts only on code 200: message "0" shows
     * the protect button and clears isLocked, and "1" shows the cancel button and sets it. Any
     * other message changes nothing, and a missing key raises JSONException, which is logged.
     */
    private void setSataus(String result) {
        try {
            JSONObject object = new JSONObject(result);
            int code = object.getInt("code");
            String message = object.getString("message");
            if (code == 200) {
                if (message.equals("0")) {
                    tvCarLock.setImageResource(R.drawable.car_protect_btn);
                    isLocked = false;
                } else if (message.equals("1")) {
                    tvCarLock.setImageResource(R.drawable.car_cancel_btn);
                    isLocked = true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds and schedules a task only when the task or the timer is missing, so repeated calls
     * from onResume and onHiddenChanged don't stack tasks while polling runs. After timerStop the
     * task field is still set but timer is null, so a fresh task and a fresh Timer are made. run()
     * executes on the Timer's background thread.
     */
    private void startTimerTask(int interval) {
        if (task == null || timer == null) {
            task = new ReschedulableTimerTask() {
                @Override
                public void run() {
                    initData(getDevice());
                }
            };
            if (timer == null) {
                timer = new Timer();
            }

            timer.schedule(task, 500, interval);
        }
    }

    /**
     * Because obdDeviceVO keeps a strong reference, get() returns that same object, or null when
     * no device is set.
     */
    private ObdDeviceVO getDevice() {
        softObdDeviceVO = new SoftReference<>(obdDeviceVO);
        return softObdDeviceVO == null ? null : softObdDeviceVO.get();
    }

    private void initBaiduMap() {
        mMapView = (TextureMapView) getView(R.id.bmapView);
        mMapView.showZoomControls(false);
        Log.d(TAG, "初始化地图 ====> 成功");
        mBaiduMap = mMapView.getMap();
        //设置地图缩放级别
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17);
        mBaiduMap.setTrafficEnabled(true);
        mBaiduMap.setMapStatus(msu);
        mBaiduMap.setBuildingsEnabled(false);
        mBaiduMap.setMyLocationEnabled(true);

    }

    /**
     * True until the first status reply arrives, whether success or failure. It chooses the
     * loading-dialog callback for the first request and the silent callback afterwards.
     */
    private Boolean isFirst = true;

    /**
     * Sends one status request for the given device and routes the reply to setCarInfo through the
     * callBack field. A null device sends nothing. Requests sent before the first reply all get
     * the loading callback, because isFirst changes only inside a reply.
     */
    private void initData(ObdDeviceVO obdDeviceVO) {
        if (obdDeviceVO != null) {
            if (isFirst) {
                callBack = new ExiuLoadingCallback<DevicestatusVO>(activity) {
                    @Override
                    public void onSuccess(DevicestatusVO result) {
                        LogUtil.d(TAG, Thread.currentThread().getName().toString());
                        carStatus = result;
                        setCarInfo(result);
                        isFirst = false;
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShort("请求车辆信息失败");
                        isFirst = false;
                    }
                };

            } else {
                callBack = new ExiuNoLoadingCallback<DevicestatusVO>() {
                    @Override
                    public void onSuccess(DevicestatusVO result) {
                        carStatus = result;
                        setCarInfo(result);
                    }

                    @Override
                    public void onFailure() {
                        ToastUtil.showShort("请求车辆信息失败");
                        super.onFailure();
                    }

                };

            }
            ExiuNetWorkFactory.getInstance().appDeviceStatus(obdDeviceVO.getDeviceno(), callBack);
        }
    }

    /**
     * Reads carStatus rather than its parameter; the callbacks assign carStatus first, so both are
     * the same object. A latitude or longitude of exactly 0.0 is treated as no fix, and the screen
     * is left untouched.
     */
    private void setCarInfo(DevicestatusVO result) {
        if (result != null ) {
            if (carStatus.getLat() != 0.0 && carStatus.getLon() != 0.0) {
                // 清除百度地图上的覆盖物
                mBaiduMap.clear();
                // Every overlay is removed on each update, so the marker and the whole track are
                // redrawn from latLngs.
                listOverlayOptions.clear();
                //创建一个坐标点
                double[] ll = GPSUtil.gps84_To_bd09(carStatus.getLat(), carStatus.getLon());
                latLng = new LatLng(ll[0], ll[1]);
                CarAzimuthAndColor azi = new CarAzimuthAndColor(carStatus);
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(azi.getIcon());
                // Anchoring at 0.5, 0.5 puts the point under the icon's centre; CarAzimuthAndColor
                // picks the icon from the status.
                OverlayOptions option = new MarkerOptions()
                        .position(latLng)
                        .icon(bitmap)
                        .anchor(0.5f, 0.5f);
                //在地图上添加覆盖物
                mBaiduMap.addOverlay(option);
                // Recentres on the car and keeps the zoom set in initBaiduMap.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                if (latLng != null) {
                    latLngs.add(latLng);
                }
                //创建覆盖物行车轨迹
                if (latLngs.size() > 1) {
                    OverlayOptions polyline = new PolylineOptions().points(latLngs).color(0xFFFF0000).visible(true);
                    mBaiduMap.addOverlay(polyline);
                }

                // A new GeoCoder is made per update; the previous one is destroyed here and the
                // latest, kept in mSearch, is destroyed by onDestroy.
                if (mSearch != null) {
                    mSearch.destroy();
                }
                mSearch = GeoCoder.newInstance();
                mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    }

                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        try {
                            // Only a NO_ERROR result reaches mapCallBack. Any exception it throws,
                            // such as one caused by a null status field, is caught and logged
                            // here.
                            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                                //获取反向地理编码结果
                                mapCallBack.address(result);
                            } else {
                                ToastUtil.showShort("抱歉，没有位置信息");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // The reverse geocode answers later through the listener, so the address text and
                // the polling period change after this method returns.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
                // A speed of exactly 0.0 leaves the previous speed text in place.
                if (carStatus.getSpeed() != 0.0) {
                    ((TextView) getView(R.id.carspeed)).setText(carStatus.getSpeed() + "km/h");
                }
                ((TextView) getView(R.id.carmileage)).setText(carStatus.getObdmileage() + "km");
                ((TextView) getView(R.id.exiu_carmileage)).setText((int) carStatus.getMileage() + "km");

                // Exiu mileage is cut to an int, so 1234.7 shows as 1234km, while OBD mileage is
                // shown unchanged.
                if (carStatus.getCarStatus() != null) {
                    ((TextView) getView(R.id.carstatus)).setText(carStatus.getCarStatus());
                }
            }

        }
    }

    /**
     * Receives a successful reverse-geocode result; the listener catches anything it throws.
     */
    private interface MapCallBack {
        void address(ReverseGeoCodeResult res) throws Exception;
    }

    /**
     * Writes the address plus a state line and sets the polling period from the last status.
     * Online (ol 1) with acc "1" polls every 10 s; online with acc "0" or any other value, and
     * offline, poll every 300 s. For example, ol 1 with acc "0" gives the stop-time line and a
     * 300000 ms period. Whether createTime is non-null decides if a time is shown, but the value
     * shown is stopTime or time.
     */
    private MapCallBack mapCallBack = new MapCallBack() {
        @Override
        public void address(ReverseGeoCodeResult res) throws Exception {
            String add = res.getAddress();
            String str_time = null;
            // carAddress changes only for a non-null address.
            if (add != null) {
                carAddress = add;
            }
            if (carStatus.getOl().shortValue() == 1) {
                if (carStatus.getAcc().equals("0")) {
                    if (carStatus.getCreateTime() != null) {
                        str_time = "熄火时间：" + carStatus.getStopTime();
                    } else {
                        str_time = "熄火时间：--";
                    }
                    // Changes the period of the running task without rescheduling it.
                    task.setPeriod(300000);
                } else if (carStatus.getAcc().equals("1")) {
                    if (carStatus.getCreateTime() != null) {
                        str_time = "正在行驶：" + carStatus.getTime();
                    } else {
                        str_time = "正在行驶：--";
                    }
                    task.setPeriod(10000);
                } else {
                    str_time = "车辆状态：--，";
                    task.setPeriod(300000);
                }
            } else {
                task.setPeriod(300000);
                if (carStatus.getCreateTime() != null) {
                    str_time = "离线时间：" + carStatus.getTime();
                } else {
                    str_time = "离线时间：--";
                }
            }
            ((TextView) getView(R.id.caraddressandtime)).setText(add + "\n" + str_time);
        }
    };

    /**
     * Must run before any status or arm reply arrives, because those replies write to tvCarLock.
     */
    private void initView() {
        getView(R.id.cargpslbs).setOnClickListener(this);
        getView(R.id.carroad).setOnClickListener(this);
        getView(R.id.car_locus).setOnClickListener(this);
        getView(R.id.carposition).setOnClickListener(this);
        getView(R.id.roadcamera).setOnClickListener(this);
        getView(R.id.iv_rescue_telephone).setOnClickListener(this);
        getView(R.id.ll_examination).setOnClickListener(this);
        getView(R.id.iv_drive).setOnClickListener(this);
        getView(R.id.iv_vehicle).setOnClickListener(this);
        iv_car_lock = (ImageView) getView(R.id.iv_car_lock);
        iv_car_lock.setOnClickListener(this);
        carmileage = (TextView) getView(R.id.carmileage);
        carmileage.setOnClickListener(this);
        getView(R.id.exiu_carmileage).setOnClickListener(this);
        tvCarLock = (ImageView) getView(R.id.tv_car_lock);
        tvCarLock.setOnClickListener(this);
        getView(R.id.iv_car_scan).setOnClickListener(this);
        score = (TextView) getView(R.id.tv_score);
    }

    private void setScore() {
        // Reads obdScore from the preferences stored under the user's id, defaulting to 0.
        score.setText(String.valueOf(SPHelper.getInstance(String.valueOf(Const.getUSER().getUserId())).getInt("obdScore", 0)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.car_locus:
                // Refreshes the status right away, outside the timer.
                initData(getDevice());
                break;
            case R.id.exiu_carmileage:
                updateMileage();
                break;
            case R.id.iv_drive://行驶行为分析
                go(OBDBehaviorFragment.class);
                break;
            case R.id.iv_vehicle://车辆追踪
                go(CarTraceFragment.class);
                break;
            case R.id.ll_examination://车况检测
                go(CarConditionFragment.class);
                break;
            case R.id.tv_car_lock:
                // Locking needs the last status to know whether the car is online and running.
                if (carStatus != null) {
                    setLock();
                } else {
                    ToastUtil.showShort("获取车辆状态失败，请稍后重试");
                }
                break;

            default:
                break;
        }
    }

    /**
     * True while the device is armed. initStatus sets it, and a confirmed arm or disarm command
     * flips it.
     */
    private Boolean isLocked = false;

    /**
     * Refuses while the car is online with acc "1". Otherwise the category defaults to C-OBD3 when
     * the device type is empty, the option is "0" when online and "2" when offline, and the
     * command is arm when not locked and disarm when locked. For example, with isLocked false an
     * arm is sent, and a reply of code 1 with status true shows the cancel button and sets
     * isLocked.
     */
    private void setLock() {
        if ("1".equals(carStatus.getAcc()) && carStatus.getOl().shortValue() == 1) {
            ToastUtil.showShort("车辆行驶状态下无法设防或撤防！");
        } else {
            FortifyRequest fortifyRequest = new FortifyRequest();
            fortifyRequest.setDeviceId(getDevice().getDeviceno());
            fortifyRequest.setDeviceCategory(
                    TextUtils.isEmpty(getDevice().getDeviceType()) ? "C-OBD3" : getDevice().getDeviceType());
            if (carStatus.getOl().shortValue() == 1) {
                fortifyRequest.setOption("0");
            } else {
                fortifyRequest.setOption("2");
            }
            if (!isLocked) {
                fortifyRequest.setCommandCode("arm");
            } else {
                fortifyRequest.setCommandCode("disarm");
            }
            ExiuNetWorkFactory.getInstance().setFortifyStatus(fortifyRequest, new ExiuCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        boolean status = object.getBoolean("status");
                        // Success here means code 1 with status true, unlike the code 200 checked
                        // by setSataus.
                        if (code == 1 && status) {
                            if (isLocked) {
                                tvCarLock.setImageResource(R.drawable.car_protect_btn);
                                isLocked = false;
                            } else {
                                tvCarLock.setImageResource(R.drawable.car_cancel_btn);
                                isLocked = true;
                            }
                            ToastUtil.showShort("操作成功");
                        } else {
                            ToastUtil.showShort("操作失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

        }

    }

    /**
     * Sends the entered value as the corrected mileage for the current car. Integer.parseInt
     * throws NumberFormatException on empty or non-numeric input. The mileage text changes only
     * when the server's reply contains 成功.
     */
    private void updateMileage() {
        if (obdDeviceVO == null) {
            return;
        }

        UpdateMileageWindow updateMileageWindow = new UpdateMileageWindow(activity);
        updateMileageWindow.show("输入里程数（KM）", getView(R.id.obd_main_header), new UpdateMileageWindow.OnCommitClickListener() {
            @Override
            public void onCommitClick(final String s) {
                //校正里程
                ExiuNetWorkFactory.getInstance().correctingCarByAlarmSetting(obdDeviceVO.getDeviceno(), obdDeviceVO.getCarid(), Integer.parseInt(s), new ExiuNoLoadingCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtil.showShort(result);
                        if (result.contains("成功")) {
                            ((TextView) getView(R.id.exiu_carmileage)).setText(s + "km");
                        }
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        ToastUtil.showShort("保存失败");
                    }
                });
            }
        });

    }

    /**
     * Cases 0 and 1 are below the offset added by clickRightIcon; case 0 only logs.
     */
    protected void entryMenu(int position) {
        switch (position) {
            case 0:
                Log.d(TAG, "绑定设备");
                break;
            case 1:
                Log.d(TAG, "费用管理");
                go(RefuelManagerFragment.class);
                break;
            case 2:
                Log.d(TAG, "到期提醒");
                go(ObdNoticeFragment.class);
                break;
            case 3:
                Log.d(TAG, "SIM卡充值");
                //SIM卡充值预设参数
                new BaseFragment().put("CarProductId",46883);
                go(OwnerStoreProductDetailFragment2.class);
                break;
            case 4:
                Log.d(TAG, "消息");
                go(ObdMessageFragment.class);
                break;
            case 5:
                Log.d(TAG, "系统设置");
                go(SettingsFragment.class);
                break;
        }
    }

    /**
     * Restarts map rendering, polling and the score. Right after onViewCreated the timer and task
     * both exist, so startTimerTask does nothing then.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
        resume();
        startTimerTask(10000);
        setScore();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            resume();
            startTimerTask(10000);
            setScore();
        } else {
            baiduMapPause();
            // Hiding stops polling; showing again resumes the map, polling and score.
            timerStop();
        }
    }

    /**
     * Releases the map and geocoder, cancels the task and timer, then unregisters the receiver so
     * no broadcast reaches this destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        baiduMapDestory();
        taskStop();
        timerStop();
        localBroadcastManager.unregisterReceiver(localReceiver);
    }

    /**
     * The task field is kept, so startTimerTask relies on timer being null to build a fresh task.
     */
    private void timerStop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void taskStop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * Pauses the map and stops polling, while the task reference and the receiver registration
     * stay in place.
     */
    @Override
    public void onPause() {
        super.onPause();
        baiduMapPause();
        timerStop();
    }

    /**
     * Shows the map again and hides iv_screen_shot before resuming rendering; it does nothing once
     * the map has been destroyed.
     */
    private void resume() {
        if (mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
            getView(R.id.iv_screen_shot).setVisibility(View.GONE);
            mMapView.onResume();
            Log.d(TAG, "重启百度地图===>成功");
        }
    }

    private void baiduMapDestory() {
        // Setting mMapView to null makes later resume and pause calls skip the map.
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView = null;
            Log.d(TAG, "卸载百地地图===>成功");
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        try {
            // Any Throwable raised by this call is caught and logged.
            this.finalize();
            Log.d(TAG, "清空内存===>成功");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private void baiduMapPause() {
        if (mMapView != null) {
            mMapView.onPause();
            Log.d(TAG, "Pause百地地图===>成功");
        }
        try {
            this.finalize();
            Log.d(TAG, "清空内存===>成功");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    // 通过反射修改 TimerTask 的执行周期
    public abstract class ReschedulableTimerTask extends TimerTask {
        /**
         * Lets mapCallBack change the polling interval without cancelling the task; the boolean
         * result is ignored.
         */
        public void setPeriod(long period) {
            setDeclaredField(TimerTask.class, this, "period", period);
        }

        /**
         * Returns false and logs when the field is missing or cannot be set. The value arrives
         * boxed, and Field.set unwraps a Long for a long field.
         */
        boolean setDeclaredField(Class<?> clazz, Object obj, String name, Object value) {
            boolean isSuccess = true;
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                field.set(obj, value);
            } catch (Exception ex) {
                ex.printStackTrace();
                isSuccess = false;
            }
            return isSuccess;
        }
    }

    // 初始化广播
    private void initBroadCast() {
        // 初始化本地广播观察者
        localBroadcastManager = LocalBroadcastManager.getInstance(ExiuApplication.getContext());
        localReceiver = new LocalReceiver();
        intentFilter = new IntentFilter();
        // Only this action is delivered, and onDestroy removes the receiver.
        intentFilter.addAction("OBD_CAR_SELECTED_CHANGE");
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);
    }

    // 本地广播接收器
    private class LocalReceiver extends BroadcastReceiver {

        /**
         * Clears the track so points from the previous car are not joined to the new one, and
         * shows a loading text. It then switches to the first selected car and requests its status
         * at once. An empty query keeps the previous device, and polling continues with it.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            List<ObdDeviceVO> obdDeviceVOS = DBHelper.querySelectedCarByUserName(String.valueOf(Const.getUSER().getUserId()));
            latLngs.clear();
            ((TextView) getView(R.id.caraddressandtime)).setText("地址与时间加载中");
            if (obdDeviceVOS != null && obdDeviceVOS.size() > 0) {
                obdDeviceVO = obdDeviceVOS.get(0);
                initData(getDevice());
            }
        }
    }
}
