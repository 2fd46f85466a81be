package net.draberex.components.baidumap;

/**
 * 百度地理编码结果: 地址对应的坐标
 */
public class BaiduCityLocationModel {

	private Location location;

	public Location getLocation() {
		return location;
	}

	public static class Location {
		private double lat;
		private double lng;

		public double getLat() {
			return lat;
		}

		public double getLng() {
			return lng;
		}
	}
}
