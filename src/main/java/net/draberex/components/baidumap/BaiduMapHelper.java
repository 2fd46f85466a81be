/*
 * Static helpers for the Baidu map screens: reading the visible map rectangle in degrees, building
 * SDK GeoPoints, snapshotting a view into a bitmap, formatting minutes and metres as Chinese text,
 * and copying a bundled map style file to disk.
 */
package net.draberex.components.baidumap;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.ixradex.Const;
import com.ixradex.ExiuApplication;
import com.ixradex.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

import net.draberex.components.utils.FileUtil;

public class BaiduMapHelper {

	/**
	 * Stores the southwest corner of the current bound as left-bottom and the northeast corner as
	 * right-top, dividing micro-degrees by 1E6 to get degrees.
	 */
	public static SearchInView GetMapExtent(BaiduMap mMapView) {
		final double E6 = 1E6;
		SearchInView mapExtend = new SearchInView();
		LatLng mCenter = mMapView.getMapStatus().target;
		LatLngBounds bound = mMapView.getMapStatus().bound;

		LatLng ltPoint = bound.northeast;
		LatLng rbPoint = bound.southwest;
		mapExtend.setLat_LB(rbPoint.latitudeE6/E6);
		mapExtend.setLng_LB(rbPoint.longitudeE6/E6);
		mapExtend.setLat_RT(ltPoint.latitudeE6/E6);
		mapExtend.setLng_RT(ltPoint.longitudeE6/E6);
		return mapExtend;
	}

	public static GeoPoint ToGeoPoint(double latitude, double longitude) {
		return new EXGeoPoint(latitude, longitude).toGeoPont();
	}

	public static Bitmap getBitmapFromView(View view) {
		// Clearing the old cache keeps a stale snapshot from being returned; the UNSPECIFIED specs
		// let the view size itself to its content before layout.
		view.destroyDrawingCache();
		view.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setDrawingCacheEnabled(true);
		Bitmap bitmap = view.getDrawingCache(true);
		// The copy is independent of the drawing cache, which stays enabled on the view.
		return bitmap == null ? null : bitmap.copy(bitmap.getConfig(), false);
	}

	/**
	 * 时间转换 转成天数 两小时3刻钟
	 */
	public static String convertTimeToStr(long time) {
		StringBuffer timeStr = new StringBuffer();
		int dayCount, hout, mine;
		// Input is taken as minutes: 1565 gives 1天, then 2小时 from the 125 left, then 5分钟; units
		// that come out zero are skipped.
		dayCount = (int) (time / (24 * 60));
		if (dayCount != 0) {
			timeStr.append(dayCount).append("天");
		}
		hout = (int) (time % (24 * 60)) / 60;
		if (hout != 0) {
			timeStr.append(hout).append("小时");
		}
		mine = (int) time % 60;
		// When nothing has been written yet, as for 0, the text becomes 1分钟 instead of being
		// empty.
		if (mine == 0 && timeStr.length() == 0)
		{
			mine = 1;
		}
		if (mine != 0) {
			timeStr.append(mine).append("分钟");
		}
		return timeStr.toString();
	}

	// 如果大于1000米，一位小数向下取整，否则不变

	public static String convertDistanceToStr(int distance) {
		// 1567 becomes 1.5千米 after cutting down to one decimal, while 2000 prints as 2.0千米.
		if (distance > 1000) {
			double retainValue = retainDecimalNonUp(
					meterConvertKM(distance), 1);
			return retainValue + "千米";
		} else if (distance == 1000) {
			return "1千米";
		} else {
			return distance + "米";
		}
	}

	/**
	 * 保留小数
	 */
	public static double retainDecimalNonUp(double result, int retainLength) {// 舍，保留位数
		BigDecimal bg = BigDecimal.valueOf(result);
		return bg.setScale(retainLength, RoundingMode.DOWN).doubleValue();
	}
	public static double meterConvertKM(int meter) {
		double METRE_CARRY = 1000;
		return meter / METRE_CARRY;
	}

	/**
	 * 初始化
	 */
	public static void initBaiDuConfig() {
		File file = new File(Const.DIR.MAP_CUSTOM_CONFIG);
		// The file is written only when absent, so an existing file is kept.
		if (!file.exists()) {
			FileUtil.writeFile(
					Const.DIR.MAP_CUSTOM_CONFIG,
					ExiuApplication.getContext().getResources().openRawResource(R.raw.custom_config));
		}
	}


}
