/*
 * Keeps the user's selected city name and area code. They are read lazily from the logged-in user,
 * from shared preferences for guests, and, for the name, finally from the located city in LBSInfo.
 * Coordinates and addresses come from the precise location when the selected city matches the
 * located one. Otherwise they come from the city's row in the local area table, with the location
 * as fallback. Area full names are comma-separated, province first, and several helpers split or
 * trim them with regular expressions. saveUserCity is the write path: it stores name and code,
 * sets lat and lng, syncs the user to the server when logged in and refreshes the splash image.
 */
package com.ixradex.util;

import android.text.TextUtils;

import com.ixradex.Const;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.model.account.UpdateUserRequest;
import com.ixradex.model.account.UpdateUserType;
import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.base.GisPoint;
import com.ixradex.net.ExiuNetWorkFactory;
import com.ixradex.net.netutils.ClientCommonInfo;

import net.draberex.components.utils.ExiuCallBack;

public class CityHelper {
    private static final String AreaNameKey = "AreaNameKey";
    private static final String AreaCodeKey = "AreaCodeKey";

    /**
     * Static caches: once non-empty they are returned without re-reading the user or preferences,
     * so only setAreaName and setAreaCode change them.
     */
    private static String areaName;
    private static String areaCode;

    private static final String CITY_CENTER = "市中心";

    /**
     * Returns the second comma part, e.g. "P,C" gives "C" and "P,C,D" also gives "C". Null or
     * empty input gives an empty string, and a name without a comma is returned unchanged.
     */
    public static String getCity(String city)
    {
        if (TextUtils.isEmpty(city))
        {
            city = "";
        } else if (city.contains(","))//xx省,xx市
        {
            city = city.split(",")[1];
        }
        return city;
    }

    /**
     * 获取城市名
     */
    public static String getAreaName() {
        if (TextUtils.isEmpty(areaName)) {
            if (Const.isLogin()) {//登陆用户
                areaName = Const.getUSER().getAreaName();
            } else {//未登陆用户
                areaName = SPHelper.getInstance().getString(AreaNameKey, "");
            }
        }
        // The located city fills in only when no stored value exists. It is also kept in the
        // cache, so later calls return it even after the location changes.
        if (TextUtils.isEmpty(areaName)) {
            areaName = LBSInfo.getInstance().getAreaName();
        }
        return areaName;
    }

    /**
     * 设置城市名
     */
    public static void setAreaName(String cityName) {
        // Writes only one store: the user object when logged in, preferences otherwise.
        areaName = cityName;

        if (Const.isLogin()) {//登陆用户
            Const.getUSER().setAreaName(cityName);
        } else {//未登陆用户
            SPHelper.getInstance().putString(AreaNameKey, areaName);
        }
    }

    public static String getCity() {
        return getCity(getAreaName());
    }

    /**
     * 返回选择城市的纬度，如果选择城市与定位城市一致，则返回定位的精确纬度
     */
    public static double getLatitude() {
        double latitude;
        // Example: if both the selected and located names are "P,C", the exact GPS latitude is
        // used. A different selection uses the latitude stored for that area.
        if (isLBSEqualsSelected()) {
            latitude = LBSInfo.getInstance().getLatitude();
        } else {
            Area area = DBHelper.queryAreaByName(getAreaName());
            if (area != null) {
                latitude = area.getLatitude();
            } else {
                latitude = LBSInfo.getInstance().getLatitude();
            }
        }
        return latitude;
    }

    /**
     * 返回选择城市的经度，如果选择城市与定位城市一致，则返回定位的精确经度
     */
    public static double getLongitude() {
        double longitude;
        if (isLBSEqualsSelected()) {
            longitude = LBSInfo.getInstance().getLongitude();
        } else {
            Area area = DBHelper.queryAreaByName(getAreaName());
            if (area != null) {
                longitude = area.getLongitude();
            } else {
                longitude = LBSInfo.getInstance().getLongitude();
            }
        }
        return longitude;
    }

    public static boolean isLBSEqualsSelected() {
        return CityHelper.isEquals(LBSInfo.getInstance().getAreaName(), CityHelper.getAreaName());
    }

    public static String getRealArea(String areaName) {
        if (!TextUtils.isEmpty(areaName) && areaName.contains(",")) {//xx省,xx市
            String[] arr = areaName.split(",");
            // Keeps only the first part when the first two are equal, e.g. "X,X" and "X,X,Y" both
            // become "X". This lets a municipality match whether or not its name is repeated.
            if (arr.length >= 2 && arr[0].equals(arr[1])) {//北京,北京
                areaName = arr[0];
            }
        }
        return areaName;
    }

    public static boolean isEquals(String area1, String area2) {
        // Empty or null on either side counts as different, even if both are empty.
        if (TextUtils.isEmpty(area1) || TextUtils.isEmpty(area2)) {
            return false;
        } else {
            return getRealArea(area1).equals(getRealArea(area2));
        }
    }

    public static boolean saveUserCity(String areaFullName) {
        // Returns false with no changes when the name equals the current selection or has no row
        // in the area table.
        if (!isEquals(areaFullName, getAreaName())) {
            Area area = DBHelper.queryAreaByName(areaFullName);
            if (area != null) {
                setAreaName(areaFullName);
                setAreaCode(area.getCode());

                // Within this class, lat and lng are written only here. They hold the chosen
                // area's stored coordinates, not the live location.
                lng = area.getLongitude();
                lat = area.getLatitude();
                if (Const.isLogin()) {
                    UpdateUserRequest model = new UpdateUserRequest();
                    model.setType(UpdateUserType.OnlyArea);
                    model.setUser(Const.getUSER());
                    // Sends the whole current user with type OnlyArea and stores the same object
                    // back on success. The local change already stands if the request fails.
                    ExiuNetWorkFactory.getInstance().accountUpdate(model, new ExiuCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer integer) {
                            Const.setUSER(model.getUser());
                        }
                    });
                }

                ClientCommonInfo.getInstance().setAreaCode(area.getCode());
                AdHelper.INSTANCE.getSplashImg();
                return true;
            }
        }
        return false;
    }

    public static double lat;
    public static double lng;

    public static GisPoint getUserGisPoint() {
        return new GisPoint(getLongitude(), getLatitude());
    }

    public static String getAddress()
    {
        if (CityHelper.isLBSEqualsSelected()) {
            return LBSInfo.getInstance().getSimpleAddrStr();
        } else {
            return CITY_CENTER;
        }
    }

    /**
     * 当前定位的位置
     */
    public static GeoLocationViewModel getCurrent() {
        LBSInfo info = LBSInfo.getInstance();
        GeoLocationViewModel value = new GeoLocationViewModel();
        value.setAddress(info.getAddrStr());
        value.setLat(info.getLatitude());
        value.setLng(info.getLongitude());
        value.setSltAreaCode(info.getAreaName());
        return value;
    }

    public static GeoLocationViewModel getUserGeoLocation() {
        GeoLocationViewModel value = new GeoLocationViewModel();
        value.setAddress(getAddress());
        return value;
    }

    public static Double getLatitude(String sltAddress) {
        Double latitude = null;
        // Unlike getLatitude(), this compares the given address, not the stored selection, with
        // the located city.
        if (isEquals(sltAddress, LBSInfo.getInstance().getAreaName())) {
            latitude =LBSInfo.getInstance().getLatitude();
        } else {
            Area area = DBHelper.queryAreaByName(sltAddress);
            if (area != null) {
                latitude = area.getLatitude();
            } else {
                latitude = LBSInfo.getInstance().getLatitude();
            }
        }
        return latitude;
    }
    public static Double getLongitude(String sltAddress) {
        Double longitude;
        if (isEquals(sltAddress, LBSInfo.getInstance().getAreaName())) {
            longitude = LBSInfo.getInstance().getLongitude();
        } else {
            Area area = DBHelper.queryAreaByName(sltAddress);
            if (area != null) {
                longitude = area.getLongitude();
            } else {
                longitude = LBSInfo.getInstance().getLongitude();
            }
        }
        return longitude;
    }
    public static String getAddress(String sltAddress) {
        if (isEquals(sltAddress, LBSInfo.getInstance().getAreaName()))
        {
            // Returns the full located address, where getAddress() returns the short form.
            return LBSInfo.getInstance().getAddrStr();
        }
        return CITY_CENTER;
    }


    public static String getBaiDuToExiuCity(String baiduFullName) {
        String result = null;
        try {
            // Looks up by name and, if the stored full name has no comma, retries with the
            // Baidu-name lookup. Any exception, such as a null lookup result, yields null.
            Area areaTemp = DBHelper.queryAreaByName(baiduFullName);
            if (!areaTemp.getFullName().contains(",")) {
                areaTemp = DBHelper.queryAreaByBaiDuFullName(baiduFullName);
            }
            // Drops the last comma part: "A,B,C" gives "A,B" and "A,B,C,D" gives "A,B,C". A name
            // with fewer than two commas does not match and is returned whole.
            result = areaTemp.getFullName().replaceFirst("(.*,.*),.*", "$1");
        } catch (Exception e) {
        }
        return result;
    }

    public static String getBaiDuToExiuCityThree(String baiduFullName) {
        String result = null;
        try {
            Area areaTemp = DBHelper.queryAreaByName(baiduFullName);
            if (!areaTemp.getFullName().contains(",")) {
                areaTemp = DBHelper.queryAreaByBaiDuFullName(baiduFullName);
            }
            result = areaTemp.getFullName();
        } catch (Exception e) {
        }
        return result;
    }

    // 匹配获取最后一个值
    public static String getAreaNameLast(String baiduFullName) {
        String result = null;
        try {
            // "A,B,C" yields "C". Input without a comma does not match and comes back unchanged,
            // and null input yields null.
            result = baiduFullName.replaceFirst("(.*,)*.*,(.*)", "$2");
        } catch (Exception e) {
        }
        return result;
    }
    // 匹配获取第二个值
    public static String getAreaNameTwo(String baiduFullName) {
        String result = null;
        try {
            // "A,B,C" and "A,B" both yield "B". Input without a comma is returned unchanged.
            result = baiduFullName.replaceFirst("[^,]*,([^,]*)(,.*)*", "$1");
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * 获取地区编码
     */
    public static String getAreaCode() {
        // Same lazy lookup as getAreaName but without the location fallback, so it may return an
        // empty value.
        if (TextUtils.isEmpty(areaCode)) {
            if (Const.isLogin()) {//登陆用户
                areaCode = Const.getUSER().getAreaCode();
            } else {//未登陆用户
                areaCode = SPHelper.getInstance().getString(AreaCodeKey, "");
            }
        }
        if (TextUtils.isEmpty(areaCode)) {
        }
        return areaCode;
    }

    /**
     * 设置AreaCode
     */
    public static void setAreaCode(String areaCode) {
        // Persists like setAreaName: the user object when logged in, preferences otherwise.
        CityHelper.areaCode = areaCode;
        if (Const.isLogin()) {//登陆用户
            Const.getUSER().setAreaCode(areaCode);
        } else {//未登陆用户
            SPHelper.getInstance().putString(AreaCodeKey, areaCode);
        }
    }
    
    public static String complareStartcity(String areaFullName) {

        Area
                area
                =DBHelper.queryAreaByCode(CityHelper.getAreaCode());
        // Strips the stored area's full name plus a comma, e.g. stored "A,B" turns "A,B,C" into
        // "C". This needs an area row for the current code.
        return areaFullName.replace(area.getFullName()+",", "");
    }
    
    public static String complareEndcity(String areaFullName){

        Area  area= DBHelper.queryAreaByCode(CityHelper.getAreaCode());
        String[] cityname=area.getFullName().split(",");
        // Removes the first two parts of the stored full name joined without a comma, e.g. stored
        // "A,B" removes every "AB". The stored name needs at least two comma parts.
        return areaFullName.replace(cityname[0]+cityname[1], "");
    }
}
