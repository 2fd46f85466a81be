/*
 * Defines store-category labels as static strings and two lookups over them. show turns a category
 * into a shorter display label, and contains checks a value against every field declared here by
 * reflection.
 */
package com.ixradex.model.enums;

import java.lang.reflect.Field;

public class EnumStoreCategory extends BaseEnum {
	public static String BeautyCarWash="美容洗车";
	public static String RepairFactory="修理厂";
	public static String TireShop="轮胎店";
	public static String GasStation="加油站";
	public static String ParkingLot="停车场";
	public static String Bitting="配钥匙";
	public static String FourS="4S店";
	public static String GearboxStore="变速箱专修店";
	public static String OilCenter="换油中心";
	public static String AutoSupplies="汽车用品";
	public static String AutoRefit="汽车改装";
	public static String Battery="蓄电池批发零售";
	public static String OutwardRepaire="外观修复";
	public static String CarGlass="汽车玻璃";
	
	//把商家类型转换成简短的显示名称
	public static String show(String categoty){
		
		// Seven categories get a shorter label. Any other input, including null, is returned
		// unchanged; for example, the FourS text comes back as is.
		String  result="";
		if (BeautyCarWash.equals(categoty)) {
			result="洗车";			
		} else if (RepairFactory.equals(categoty)) {
			result="修车";			
		} else if (ParkingLot.equals(categoty)) {
			result="停车";
		} else if (Bitting.equals(categoty)) {
			result="钥匙店";
		} else if (TireShop.equals(categoty)) {
			result="轮胎服务";
		} else if (GearboxStore.equals(categoty)) {
			result="变速箱";
		} else if(Battery.equals(categoty)){
			result="蓄电池";
		} else{
			result=categoty;
		}
		
		return result;
	}
	
	/**
	 * 判断商家类型是否为本类中定义的某一项
	 */
	public static boolean contains(String storeType) {
		// Only the static String fields declared in this class are listed, so adding a field adds
		// a valid category. storeType must be non-null, because equals is called on it.
		Field[] fields = EnumStoreCategory.class.getDeclaredFields();
		for (Field field : fields) {
			field.setAccessible(true);
			try {
				Object _obj = field.get(null);
				if (_obj != null && _obj instanceof String) {
					String value = (String) _obj;
					if (storeType.equals(value)) {
						return true;
					}
				}				
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
}
