/*
 * Keeps the last accepted Baidu location fix, persisted as JSON in SPHelper under "BDLocation",
 * and answers address, coordinate and area-code queries from it. Each getter goes through
 * getBdLocation, which restores the saved fix on first use, and falls back to fixed constants when
 * there is no fix or a field is empty.
 */
package com.ixradex.util;

import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.ixradex.database.DBHelper;
import com.ixradex.database.table.Area;
import com.ixradex.net.netutils.GsonHelper;

import net.draberex.components.mapview.BaiDuData;

public class LBSInfo {
	private final String Key = "BDLocation";
	private static LBSInfo lbsInfo = new LBSInfo();

	public static final String HP_ZH = "黄浦区中山路";
	public static final String SH = "上海市";
	public static final String SH_HP_ZH = SH+HP_ZH;

	private double longitude = 0;
	private double latitude = 0;

	private String city;
	private BDLocation bdLocation;
	private String exiuCityCode;
	private String exiuProvinceCode;
	private String province;

	private LBSInfo() {
	}

	public static LBSInfo getInstance() {
		return lbsInfo;
	}

	/**
	 * Storage is read only while the in-memory fix is null, so after a restore or setBdLocation
	 * the saved copy is not read again.
	 */
	public BDLocation getBdLocation() {
		if (bdLocation==null){
			String bd = SPHelper.getInstance().getString(Key,null);
			if (!TextUtils.isEmpty(bd)) {
				bdLocation = GsonHelper.fromJson(bd, BDLocation.class);
			}
		}

		return bdLocation;
	}

	public void setBdLocation(BDLocation bdLocation) {
		// Fixes lacking a province or city are ignored, leaving the previous fix in memory and
		// storage.
		if(bdLocation!=null&&!TextUtils.isEmpty(bdLocation.getProvince())&&!TextUtils.isEmpty(bdLocation.getCity())) {
			this.bdLocation = bdLocation;
			SPHelper.getInstance().putString(Key, GsonHelper.toJson(bdLocation));
		}
	}

	public BaiDuData getBaiDuData(){
		BaiDuData baiDuData = new BaiDuData();
		baiDuData.setAddress(getSimpleAddrStr());
		baiDuData.setmLatLng(new LatLng(getLatitude(),getLongitude()));
		return baiDuData;
	}

	public String getProvince() {
		if (getBdLocation()!=null) province = getBdLocation().getProvince();
		if(TextUtils.isEmpty(province)) province = SH;
		return province;
	}

	public  String getCity() {
		if (getBdLocation()!=null) city = getBdLocation().getCity();
		if(TextUtils.isEmpty(city)) city = SH;
		return city;
	}

	public  String getDistrict() {
		if (getBdLocation()!=null) province = getBdLocation().getDistrict();
		if(TextUtils.isEmpty(province)) province = SH;
		return province;
	}

	public String getExiuProvinceCode(){
		Area area = DBHelper.queryAreaByName(getProvince());
		if (area!=null) exiuProvinceCode = area.getCode();
		if (TextUtils.isEmpty(exiuProvinceCode)) exiuProvinceCode = "310000";
		return exiuProvinceCode;
	}

	/**
	 * Looks the city up by its full name "province,city"; when no row matches, the code found last
	 * time is reused, or "310000" if there was none.
	 */
	public String getExiuCityCode(){
		Area area = DBHelper.queryAreaByFullName(getProvince()+","+getCity());
		if (area!=null) exiuCityCode = area.getCode();
		if (TextUtils.isEmpty(exiuCityCode)) exiuCityCode = "310000";
		return exiuCityCode;
	}

	public double getLatitude() {
		if (getBdLocation()!=null) latitude = getBdLocation().getLatitude();
		// Both 0 and Double.MIN_VALUE, the smallest positive double, count as no value and yield
		// the fixed fallback latitude.
		if(latitude==Double.MIN_VALUE||latitude==0) latitude = 31.245099;
		return latitude;
	}

	public double getLongitude() {
		if (getBdLocation()!=null) longitude = getBdLocation().getLongitude();
		if(longitude==Double.MIN_VALUE||longitude==0)  longitude = 121.506377;
		return longitude;
	}

	public String getAddrStr() {
		String address = null;
		if (getBdLocation()!=null) address = getBdLocation().getAddrStr();
		if(TextUtils.isEmpty(address))  address = SH_HP_ZH;
		return address;
	}

	public  String getSimpleAddrStr(){
		String address = null;
		// Null district or street counts as empty, e.g. district null and street "X" gives "X"; if
		// both are missing the empty result is replaced by HP_ZH.
		if (getBdLocation()!=null) address = (getBdLocation().getAddress().district==null?"":getBdLocation().getAddress().district)+(getBdLocation().getAddress().street==null?"":getBdLocation().getAddress().street);
		if(TextUtils.isEmpty(address))  address = HP_ZH;
		return address;
	}

	public String getAreaName() {
		return getProvince()+","+getCity();
	}
}
