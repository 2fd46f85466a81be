/*
 * Describes one vehicle for quoting: style and brand, seats, prices and value, engine and weight
 * figures, import and market data, model codes, and a nested InsuranceVehicleJingyouViewModel.
 * Each accessor reads or writes a single field with no checks or conversion. Numeric fields are
 * primitives, so an unset seat count, price or weight reads as 0 rather than null. Text fields and
 * the nested model read as null until set.
 */
package com.ixradex.model.insurance;

public class InsuranceVehicleViewModel {
	private String vehicleStyleDesc;
	private String brandName;

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	private int seatCount;
	/**
	 * purchasePrice and actualValue are separate doubles; nothing here derives one from the other,
	 * so the caller must set both.
	 */
	private double purchasePrice;
	private double exhaustCapacity;//排气量
	private String importFlag;
	private String marketDate;
	private double vehicleTonnage;
	private double vehicleWeight;
	/**
	 * The nested model is held by reference; its setter stores the object passed in, so edits made
	 * to that object after setting are visible here.
	 */
	private InsuranceVehicleJingyouViewModel vehicleJingyouDto;

	private double actualValue;//实际价值
	private String carName;
	private String hyModelCode;
	private String noticeType;//错案车型数据
	private String ecdemicVehicleFlag;
	/**
	 * This public field also has accessors, so it can be assigned directly without going through
	 * setDisplayName.
	 */
	public String displayName;//车辆型号(用户自定义)


	public String getVehicleStyleDesc() {
		return this.vehicleStyleDesc;
	}

	public void setVehicleStyleDesc(String value) {
		this.vehicleStyleDesc = value;
	}

	
	public int getSeatCount() {
		return this.seatCount;
	}

	public void setSeatCount(int value) {
		this.seatCount = value;
	}

	
	public double getPurchasePrice() {
		return this.purchasePrice;
	}

	public void setPurchasePrice(double value) {
		this.purchasePrice = value;
	}

	
	public String getImportFlag() {
		return this.importFlag;
	}

	public void setImportFlag(String value) {
		this.importFlag = value;
	}

	
	public String getMarketDate() {
		return this.marketDate;
	}

	public void setMarketDate(String value) {
		this.marketDate = value;
	}

	
	public double getVehicleTonnage() {
		return this.vehicleTonnage;
	}

	public void setVehicleTonnage(double value) {
		this.vehicleTonnage = value;
	}


	
	public double getExhaustCapacity() {
		return this.exhaustCapacity;
	}

	public void setExhaustCapacity(double value) {
		this.exhaustCapacity = value;
	}

	
	public double getVehicleWeight() {
		return this.vehicleWeight;
	}

	public void setVehicleWeight(double value) {
		this.vehicleWeight = value;
	}

	
	public InsuranceVehicleJingyouViewModel getVehicleJingyouDto() {
		return this.vehicleJingyouDto;
	}

	public void setVehicleJingyouDto(InsuranceVehicleJingyouViewModel value) {
		this.vehicleJingyouDto = value;
	}

	
	/**
	 * Declared here beside its accessors rather than with the other fields; like them, it is null
	 * until set.
	 */
	private String rbcode;
	public String getRbcode() {
		return this.rbcode;
	}

	public void setRbcode(String value) {
		this.rbcode = value;
	}

	
	public double getActualValue() {
		return this.actualValue;
	}

	public void setActualValue(double value) {
		this.actualValue = value;
	}

	
	public String getCarName() {
		return this.carName;
	}

	public void setCarName(String value) {
		this.carName = value;
	}

	
	public String getHyModelCode() {
		return this.hyModelCode;
	}

	public void setHyModelCode(String value) {
		this.hyModelCode = value;
	}

	

	/*
	 * 车辆数据预警信息
	 */
	public String getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(String noticeType) {
		this.noticeType = noticeType;
	}

	/*
	 * 此车型不能非本地牌照车辆
	 * 0-默认值
	 * */
	public String getEcdemicVehicleFlag() {
		return ecdemicVehicleFlag;
	}

	public void setEcdemicVehicleFlag(String ecdemicVehicleFlag) {
		this.ecdemicVehicleFlag = ecdemicVehicleFlag;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
