/*
 * Holds one trip's driving-behaviour figures as a plain mutable bean: ignition on and off times
 * and odometer readings, GPS mileage and coordinates at each end, counts of harsh driving events,
 * speed and fuel figures, a score and a GPS history. Each setter only stores its argument and each
 * getter only returns the field, so nothing is checked, converted or derived here. Callers own any
 * consistency between the on and off readings, such as off mileage not being below on mileage.
 */
package com.ixradex.model.account;

public class DriverBehaviorVO {

	public void setId(String id) {
		this.id = id;
	}
	public String getId() {

		return id;
	}
	/**
	 * A mapper that follows JavaBeans naming sees this property as DId, not dId, because names
	 * whose first two letters are capitals keep their case; renaming these accessors changes that
	 * property name.
	 */
	public void setDId(String dId) {
		this.dId = dId;
	}
	public String getDId() {

		return dId;
	}
	public void setTravelId(String travelId) {
		this.travelId = travelId;
	}
	public String getTravelId() {

		return travelId;
	}
	public void setAccOnTime(String accOnTime) {
		this.accOnTime = accOnTime;
	}
	public String getAccOnTime() {

		return accOnTime;
	}
	public void setAccOffTime(String accOffTime) {
		this.accOffTime = accOffTime;
	}
	public String getAccOffTime() {

		return accOffTime;
	}
	public void setAccOnMileage(String accOnMileage) {
		this.accOnMileage = accOnMileage;
	}
	public String getAccOnMileage() {

		return accOnMileage;
	}
	public void setAccOffMileage(String accOffMileage) {
		this.accOffMileage = accOffMileage;
	}
	public String getAccOffMileage() {

		return accOffMileage;
	}
	/**
	 * GPS mileage uses boxed Double, unlike the odometer strings, so it is null until set and
	 * unboxing it into a double then throws NullPointerException.
	 */
	public void setAccOnGpsMileage(Double accOnGpsMileage) {
		this.accOnGpsMileage = accOnGpsMileage;
	}
	public Double getAccOnGpsMileage() {

		return accOnGpsMileage;
	}
	public void setAccOffGpsMileage(Double accOffGpsMileage) {
		this.accOffGpsMileage = accOffGpsMileage;
	}
	public Double getAccOffGpsMileage() {

		return accOffGpsMileage;
	}
	/**
	 * The event counters are primitive ints, so an unset count reads as 0 and cannot be told apart
	 * from a real zero.
	 */
	public void setAccelerateNum(int accelerateNum) {
		this.accelerateNum = accelerateNum;
	}
	public int getAccelerateNum() {

		return accelerateNum;
	}
	public void setSlowdownNum(int slowdownNum) {
		this.slowdownNum = slowdownNum;
	}
	public int getSlowdownNum() {

		return slowdownNum;
	}
	public void setTurnNum(int turnNum) {
		this.turnNum = turnNum;
	}
	public int getTurnNum() {

		return turnNum;
	}
	public void setOverSpeed(int overSpeed) {
		this.overSpeed = overSpeed;
	}
	public int getOverSpeed() {

		return overSpeed;
	}
	public void setTopSpeed(int topSpeed) {
		this.topSpeed = topSpeed;
	}
	public int getTopSpeed() {

		return topSpeed;
	}
	public void setIdleLong(int idleLong) {
		this.idleLong = idleLong;
	}
	public int getIdleLong() {

		return idleLong;
	}
	public void setOverSpeedLong(int overSpeedLong) {
		this.overSpeedLong = overSpeedLong;
	}
	public int getOverSpeedLong() {

		return overSpeedLong;
	}
	public void setOil(Double oil) {
		this.oil = oil;
	}
	public Double getOil() {

		return oil;
	}
	/**
	 * isObd is a bare int; no range of allowed values is enforced here.
	 */
	public void setIsObd(int isObd) {
		this.isObd = isObd;
	}
	public int getIsObd() {

		return isObd;
	}
	public void setEngOil(int engOil) {
		this.engOil = engOil;
	}
	public int getEngOil() {

		return engOil;
	}
	public void setVehicleModel(String vehicleModel) {
		this.vehicleModel = vehicleModel;
	}
	public String getVehicleModel() {

		return vehicleModel;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {

		return createTime;
	}
	/**
	 * Coordinates are primitive doubles, so an unset one reads as 0.0, which is itself a valid
	 * point on the map rather than a missing value.
	 */
	public void setAccOnGpsLon(double accOnGpsLon) {
		this.accOnGpsLon = accOnGpsLon;
	}
	public double getAccOnGpsLon() {

		return accOnGpsLon;
	}
	public void setAccOnGpsLat(double accOnGpsLat) {
		this.accOnGpsLat = accOnGpsLat;
	}
	public double getAccOnGpsLat() {

		return accOnGpsLat;
	}
	public void setAccOffGpsLon(double accOffGpsLon) {
		this.accOffGpsLon = accOffGpsLon;
	}
	public double getAccOffGpsLon() {

		return accOffGpsLon;
	}
	public void setAccOffGpsLat(double accOffGpsLat) {
		this.accOffGpsLat = accOffGpsLat;
	}
	public double getAccOffGpsLat() {

		return accOffGpsLat;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {

		return score;
	}
	public void setGpsHis(String gpsHis) {
		this.gpsHis = gpsHis;
	}
	public String getGpsHis() {

		return gpsHis;
	}

	private String id;
	private String dId;
	private String travelId;
	/**
	 * Times and odometer readings are raw Strings; no format is parsed or validated in this class.
	 */
	private String accOnTime;  //点火时间
	private String accOffTime; //熄火时间
	private String accOnMileage;   //点火总里程
	private String accOffMileage;  //熄火总里程

	private Double accOnGpsMileage;

	private Double accOffGpsMileage;
	private int accelerateNum;  //急加速
	private int slowdownNum;   //急减速
	private int turnNum;  //急转弯
	private int overSpeed; //超过阀值的数量
	private int topSpeed;//最高车速
	private int idleLong;//空挡滑煄
	private int overSpeedLong;//超速里程
	private Double oil;//总油量
	private int isObd;  //是否根据OBD计算的数据
	private int engOil; //空挡耗油
	private String vehicleModel;//车型
	private String createTime; //创建时间
	private double accOnGpsLon;	//ACC开启的经度
	private double accOnGpsLat;	//ACC开启的纬度
	private double accOffGpsLon;	//ACC关闭的经度
	private double accOffGpsLat;	//ACC关闭的纬度
	/**
	 * score and the GPS history are also kept as Strings, stored and returned exactly as given.
	 */
	private String score;
	private String gpsHis; //历史GPS数据

}
