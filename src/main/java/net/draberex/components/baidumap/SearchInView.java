package net.draberex.components.baidumap;

/**
 * 地图可视范围: 左下角(LB)与右上角(RT)的经纬度
 */
public class SearchInView {

	private double lat_LB;
	private double lng_LB;
	private double lat_RT;
	private double lng_RT;

	public void setLat_LB(double lat_LB) {
		this.lat_LB = lat_LB;
	}

	public void setLng_LB(double lng_LB) {
		this.lng_LB = lng_LB;
	}

	public void setLat_RT(double lat_RT) {
		this.lat_RT = lat_RT;
	}

	public void setLng_RT(double lng_RT) {
		this.lng_RT = lng_RT;
	}
}
