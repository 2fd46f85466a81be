/*
 * Static helpers that connect Baidu map SDK types with app types: they turn the visible map area
 * into a lat/lng rectangle and turn a location fix into location-layer data or a GeoPoint through
 * EXGeoPoint's microdegree conversion. They also snapshot a view into a standalone bitmap and
 * format minute and metre counts as Chinese text. The methods keep no state; the distance
 * formatter relies on the km conversion and the truncating decimal helper below it.
 */
package com.ixradex.component.baidumap;

import net.draberex.components.baidumap.SearchInView;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.math.BigDecimal;

public class BaiduMapHelper {

    /**
     * Half of each visible span, in microdegrees, is taken off the center for the lower-left
     * corner and added for the upper-right; integer division drops half a unit on odd spans.
     * Example: center latitude 39900000 with span 200000 gives 39.8 and 40.0.
     */
    public static SearchInView GetMapExtent(MapView mMapView) {
        SearchInView mapExtend = new SearchInView();
        GeoPoint centerPoint = mMapView.getMapCenter();
        int tbSpan = mMapView.getLatitudeSpan();
        int lrSpan = mMapView.getLongitudeSpan();
        GeoPoint ltPoint = new GeoPoint(centerPoint.getLatitudeE6() - tbSpan
                / 2, centerPoint.getLongitudeE6() - lrSpan / 2);
        GeoPoint rbPoint = new GeoPoint(centerPoint.getLatitudeE6() + tbSpan
                / 2, centerPoint.getLongitudeE6() + lrSpan / 2);
        mapExtend.setLat_LB(ltPoint.getLatitudeE6() / 1e6);
        mapExtend.setLng_LB(ltPoint.getLongitudeE6() / 1e6);

        mapExtend.setLat_RT(rbPoint.getLatitudeE6() / 1e6);
        mapExtend.setLng_RT(rbPoint.getLongitudeE6() / 1e6);
        return mapExtend;
    }

    public static LocationData ToLocationData(BDLocation location) {
        LocationData locationData = new LocationData();
        locationData.latitude = location.getLatitude();
        locationData.longitude = location.getLongitude();
        // 如果不显示定位精度圈，将accuracy赋值为0即可
        locationData.accuracy = location.getRadius();
        // 此处可以设置 locData的方向信息, 如果定位 SDK 未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
        locationData.direction = location.getDerect();
        return locationData;
    }

    public static LocationData ToLocationData2(BDLocation location) {
        LocationData locationData = new LocationData();
        locationData.latitude = location.getLatitude();
        locationData.longitude = location.getLongitude();
        // 如果不显示定位精度圈，将accuracy赋值为0即可
        locationData.accuracy = 0;
        // 此处可以设置 locData的方向信息, 如果定位 SDK 未返回方向信息，用户可以自己实现罗盘功能添加方向信息。
        locationData.direction = location.getDerect();
        return locationData;
    }

    /**
     * EXGeoPoint multiplies by 1e6 and casts to int, so digits past the sixth decimal are cut
     * toward zero: 39.9151239 becomes 39915123.
     */
    public static GeoPoint ToGeoPoint(BDLocation location) {
        return new EXGeoPoint(location.getLatitude(),
                location.getLongitude()).toGeoPont();
    }

    public static GeoPoint ToGeoPoint(double lat, double lng) {
        return new EXGeoPoint(lat, lng).toGeoPont();
    }

    /**
     * The old cache is destroyed first so the snapshot shows the view's current state, and
     * measuring with UNSPECIFIED lets the view size itself to its content, even if it was never
     * attached.
     */
    public static Bitmap getBitmapFromView(View v) {

        v.destroyDrawingCache();
        v.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        Bitmap bmp = v.getDrawingCache(true);
        // The cache bitmap belongs to the view and can be replaced when the cache is rebuilt, so
        // an immutable copy is returned; null means no cache could be built.
        return bmp == null ? null : bmp.copy(bmp.getConfig(), false);
    }

    /**
     * 将 分转化为 天 小时 分钟
     * @param time
     * @return
     */
    public static String convertTimeToStr(long time) {
        StringBuffer sBuffer = new StringBuffer();
        int dayTime = (int) (time / (60 * 24));
        if (dayTime != 0) {
            sBuffer.append(dayTime).append("天");
        }
        int hourTime = (int) (time % (60 * 24)) / 60;
        if (hourTime != 0) {
            sBuffer.append(hourTime).append("小时");
        }
        int minuTime = (int) time % 60;
        // A zero input would otherwise give an empty string, so it shows as one minute. Examples:
        // 1505 gives 1天1小时5分钟, 120 gives 2小时, 1440 gives 1天 and 0 gives 1分钟.
        if (minuTime == 0 && sBuffer.length() == 0)
            minuTime = 1;
        if (minuTime != 0) {
            sBuffer.append(minuTime).append("分钟");
        }

        return sBuffer.toString();

    }

    /**
     * 将 米 转化为 公里 米
     * @param metre
     * @return
     */
    public static String convertDistanceToStr(int metre) {
        String distanceTime = "";
        // Only lengths above 1000 are shown in kilometres, cut to one decimal: 1550 gives 1.5千米
        // and 2000 gives 2.0千米. Exactly 1000 gives 1千米 with no decimal.
        if (metre > 1000) {
            distanceTime = retainDecimalNonUp(meterConvertKM(metre), 1)
                    + "千米";
        } else if (metre == 1000) {
            distanceTime = "1千米";
        } else {
            distanceTime = metre + "米";
        }

        return distanceTime;

    }

    /**
     * 保留位数不四舍五入
     * @param result
     * @param i
     * @return
     */
    public static double retainDecimalNonUp(double result, int i) {
        // BigDecimal.valueOf works from the double's shortest decimal string, so 1.55 is cut to
        // 1.5 without binary error. ROUND_DOWN truncates toward zero, so -1.59 gives -1.5.
        return BigDecimal.valueOf(result).setScale(i,
                BigDecimal.ROUND_DOWN).doubleValue();
    }

    /**
     * 从米换算到公里
     * @param metre
     * @return
     */
    public static double meterConvertKM(int metre) {
        // 从米转公里
        double METRE_CARRY = 1000.0;
        return metre / METRE_CARRY;
    }
}
