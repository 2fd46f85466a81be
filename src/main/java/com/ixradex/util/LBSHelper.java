/*
 * Drives Baidu LocationClient instances for one-shot and periodic fixes, and checks whether device
 * location services are on. A shared singleton maps each started client to the listener registered
 * on it. startLocate registers that listener and starts the client; the listener then publishes
 * each fix to ClientCommonInfo and the caller's callback. One-shot listeners cache their first fix
 * in LBSInfo and shut their client down, while periodic clients run until stopLocate gets the same
 * client.
 */
package com.ixradex.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixradex.ExiuApplication;
import com.ixradex.net.netutils.ClientCommonInfo;
import com.ixradex.util.dialog.RepickDialog;

import java.util.HashMap;
import java.util.Map;

public class LBSHelper {
	private static volatile LBSHelper single = null;

	/**
	 * Double-checked locking: the unlocked test skips the lock once built, and the second test
	 * stops two threads that both saw null from each creating one.
	 */
	public static LBSHelper getInstance() {
		if (single == null)
		{
			synchronized (LBSHelper.class) {
				if(single==null){
					single = new LBSHelper();
				}
			}
		}
		return single;
	}

	private static final int DEFAULT_SPAN_TIME = 10 * 1000;
	private Map<LocationClient, MyBDLocationListener> mClientMap = new HashMap<LocationClient, MyBDLocationListener>();


	private LBSHelper() {

	}

	public void startOnceLocate(LBSCallBack callback) {
		try {
			startLocate(0, callback, new LocationClient(ExiuApplication.getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startLocate(LBSCallBack callback, LocationClient locationClient) {
		startLocate(DEFAULT_SPAN_TIME, callback,locationClient);
	}

	/**
	 *
	 * @param spanTime onShot : <=1000
	 *                 intervalTime : >1000(ms)
	 */
	public void startLocate(int spanTime,LBSCallBack callback,LocationClient locationClient){
	    if(locationClient!=null) {
			LocationClientOption option = new LocationClientOption();
			boolean onShot = false;
            // The threshold is 1000 ms: startOnceLocate's 0 leaves the span unset and makes the
            // listener one-shot, while the default 10000 sets a 10 s span and keeps reporting.
            if (spanTime > 1000) {
                option.setScanSpan(spanTime);
            } else {
                onShot = true;
            }

			MyBDLocationListener bdLocationListener = new MyBDLocationListener(callback, locationClient, onShot);
			// A client already in the map keeps its first listener, so the new listener and its
			// callback are dropped; this call's callback then gets only onStartLocate, though
			// options are reapplied and the client restarted.
			if (mClientMap != null && !mClientMap.containsKey(locationClient)) {
				locationClient.registerLocationListener(bdLocationListener);
				mClientMap.put(locationClient, bdLocationListener);
			}
			option.setOpenGps(true);
            option.setIsNeedAddress(true);
            option.setCoorType("bd09ll");
            option.disableCache(true);
		    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            locationClient.setLocOption(option);
            locationClient.start();
			// With only a default branch, onStartLocate runs whatever code requestLocation
			// returns.
			int ret = locationClient.requestLocation();
			switch (ret){
				default:
					if (callback!=null){
						callback.onStartLocate();
					}
					break;
			}
        }
	}
	
	/**
	 * Clients not in the map are left alone, including one-shot clients that already stopped
	 * themselves, so a second call does nothing.
	 */
	public void stopLocate(LocationClient locationClient){
		if (locationClient!=null){
			if (mClientMap!=null && mClientMap.containsKey(locationClient)){
				locationClient.unRegisterLocationListener(mClientMap.get(locationClient));
				mClientMap.remove(locationClient);
				locationClient.stop();
			}
		}
	}

	public static void checkLocationSetting(final Activity activity) {
		if (!isLocationEnabled(activity)) {
            new RepickDialog(activity,true).showThree("为了保证程序定位功能正常使用,需要开启定位服务~", "去设置", new RepickDialog.RepickClickButtonListenerAdapter() {
				@Override
				public void clickRightButton() {
					Intent intent = new Intent();
					intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// If no activity handles the location-settings action, the same intent is
					// retried with the general settings action; a failure there is only printed.
					try {
						activity.startActivity(intent);
					} catch (ActivityNotFoundException ex) {
						intent.setAction("android.settings.SETTINGS");
						try {
							activity.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
		}
	}

	/**
	 * From KitKat on, any LOCATION_MODE other than LOCATION_MODE_OFF counts as enabled and a
	 * missing setting as disabled; earlier releases count any non-empty allowed-providers string
	 * as enabled.
	 */
	public static boolean isLocationEnabled(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int locationMode = 0;
			try {
				locationMode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			return locationMode != Settings.Secure.LOCATION_MODE_OFF;
		} else {
			String locationProviders = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(locationProviders);
		}
	}

	private class MyBDLocationListener implements BDLocationListener{

		private LBSCallBack callBack = null;
		private boolean isOnceLocation = false;
		private LocationClient locationClient;

		public MyBDLocationListener(LBSCallBack callback, LocationClient locationClient, boolean isOnceLocation) {
			callBack = callback;
			this.locationClient = locationClient;
			this.isOnceLocation = isOnceLocation;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
            if (location!=null) {
				ClientCommonInfo.getInstance().setLng(location.getLongitude());
				ClientCommonInfo.getInstance().setLat(location.getLatitude());

			}
			if (callBack!=null){
				callBack.onReceive(location);
			}
			// Teardown runs only while the client is still mapped, so only for the first fix; that
			// fix goes to LBSInfo unless null, a server error or type 62.
			if (isOnceLocation) {
				if (mClientMap!=null){
					if (mClientMap.containsKey(locationClient)) {
						if (location!=null&&location.getLocType()!= BDLocation.TypeServerError&&location.getLocType()!= 62){
							LBSInfo.getInstance().setBdLocation(location);
						}
						locationClient.unRegisterLocationListener(mClientMap.get(locationClient));
						mClientMap.remove(locationClient);
						locationClient.stop();
					}
				}
			}

		}

	}


	public interface LBSCallBack{
		public void onReceive(BDLocation location);

		public void onStartLocate();
	}
}
