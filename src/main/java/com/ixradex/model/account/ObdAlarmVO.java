/*
 * Records one OBD alarm from a device: time, position, alarm code, fault code, trip id and the id
 * of the related GPS record. getContent turns the numeric alarm code into a display text, and it
 * is the only method here that does more than store or return a field.
 */
package com.ixradex.model.account;

public class ObdAlarmVO {
	private String id;
	private String dId;
	private String time;
	/**
	 * Position is boxed Double, so a missing longitude or latitude is null rather than 0.0.
	 */
	private Double lon;
	private Double lat;
	private Integer alarmCode;
	private String dtc;
	private String travelId;
	private String createTime;
	private String hisId; //gps数据的id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The lower-case d in getdId and setdId means bean tools see the property as dId.
	 */
	public String getdId() {
		return dId;
	}

	public void setdId(String dId) {
		this.dId = dId;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public Double getLon() {
		return lon;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public Double getLat() {
		return lat;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public Integer getAlarmCode() {
		return alarmCode;
	}

	public void setAlarmCode(Integer alarmCode) {
		this.alarmCode = alarmCode;
	}

	public String getDtc() {
		return dtc;
	}

	public void setDtc(String dtc) {
		this.dtc = dtc;
	}

	public String getTravelId() {
		return travelId;
	}

	public void setTravelId(String travelId) {
		this.travelId = travelId;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getHisId() {
		return hisId;
	}

	public void setHisId(String hisId) {
		this.hisId = hisId;
	}

	/**
	 * Maps alarmCode to a fixed text; an unset code or one not listed gives null, so callers must
	 * handle null.
	 */
	public String getContent() {
		String content = null;
		// This check must come before the switch: switching on a null Integer unboxes it and
		// throws NullPointerException.
		if (this.getAlarmCode() == null) {
			return content;
		}
		// For example, code 33 returns the collision text and code 99 falls through to default,
		// leaving content null.
		switch (this.getAlarmCode()) {
			case 33:
				content = "碰撞告警";
				break;
			case 35:
				content = "上线";
				break;
			case 36:
				content = "离线";
				break;
			case 38:
				content = "电池电量低告警";
				break;
			case 16:
				content = "非法震动告警";
				break;
			case 28:
				content = "非法点火报警";
				break;
			case 25:
				content = "电瓶电压低告警";
				break;
			case 5:
				content = "电瓶拆除报警";
				break;
			case 37:
				content = "溜动告警";
				break;
			case 17:
				content = "设备拆除报警";
				break;
			case 2:
				content = "位移报警";
				break;
			case 26:
				content = "手动报警";
				break;
			case 27:
				content = "超速报警";
				break;
			// Codes 27 and 34 both give the same over-speed text, so the text alone cannot tell
			// them apart.
			case 34:
				content = "超速报警";
				break;
			case 41:
				content = "水温高告警";
				break;
			case 42:
				content = "运行超时告警";
				break;
			case 43:
				content = "OBD故障告警";
				break;
			default:
				break;

		}
		return content;

	}
}
