/*
 * Runs one-off start-up work on the IntentService worker thread, in this order: map SDK setup,
 * database copy, a request for cached data changes, and a reload of city data.
 */
package com.ixradex.service;

import android.app.IntentService;
import android.content.Intent;

import com.ixradex.database.DBHelper;
import com.ixradex.database.DataBaseParser;
import com.ixradex.database.DataChangesContent;
import com.ixradex.database.DataTime;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.IExiuNetWork;
import com.ixradex.util.ExiuNoLoadingCallback;
import com.ixradex.util.FileHelper;
import com.ixradex.util.SPHelper;
import com.socks.library.KLog;
import com.zaaach.citypicker.adapter.CityLoadListener;

import net.draberex.components.baidumap.BaiduMapHelper;

public class InitIntentService extends IntentService {
	private static final String TAG="InitIntentService";
	private SPHelper globalInstance;
	public InitIntentService() {
		super("InitIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		globalInstance = SPHelper.getInstance();

		//1.初始化百度地图
		BaiduMapHelper.initBaiDuConfig();
		//2.拷贝数据库
		FileHelper.copyDatabase();
		//3.获取缓存数据更新
		getCacheDataChanges();
		//4.城市数据更新
		initCityData();

	}

	private void initCityData() {
		CityLoadListener.getLoader().getCity();
		// mDataType is changed between the two loader calls, so getCity is started with whatever
		// value it held before.
		CityLoadListener.mDataType= 3;
		CityLoadListener.getLoader().getAllCityCounty();

	}
	private void getCacheDataChanges() {
		KLog.e(TAG, "/// getCacheDataChanges ");
		DataTime dataTime = null;
		// A failure while reading the stored sync time is logged and handled like a missing time.
		try {
			dataTime = DBHelper.dataTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dataTime == null) {
			dataTime = new DataTime(); // no sync time kept yet: ask for all changes
		}
		if(dataTime!=null){
			ExiuNoLoadingCallback exiuCallBack = new ExiuNoLoadingCallback() {
				@Override
				public void onSuccess(final Object result) {
					if(result != null){
						// The result is parsed on a new thread, so the network callback returns at
						// once; a null result is ignored.
						new Thread() {
							@Override
							public void run() {
								DataChangesContent dataChangesContent = (DataChangesContent) result;
								//解析获取到的数据
								DataBaseParser.parseData(dataChangesContent);
							}
						}.start();

					}
				}
			};
			IExiuNetWork exiuNetWork = ExiuNetWorkFactory.getInstance();
			exiuNetWork.getCacheDataChanges(dataTime,exiuCallBack);
		}
	}

}
