package net.draberex.components.baidumap;

/**
 * 百度地图 Web 服务请求参数(字段名即参数名)
 */
public class BaiduMapModel {

	private String ak;
	private String output;
	private String mcode;
	private String q;
	private String region;

	public void setAk(String ak) {
		this.ak = ak;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public void setMcode(String mcode) {
		this.mcode = mcode;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
