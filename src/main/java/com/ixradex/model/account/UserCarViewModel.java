/*
 * Describes a user's car for display and editing: plate number, VIN, codes, engine, type,
 * displacement, gearbox, mileage, seats, configuration, colour, picture lists and insurance and
 * licence authorisation status. It is Serializable, so it can be passed whole where Java
 * serialization is used. Only the VIN accessors do any work, normalising it to upper case; every
 * other member is stored and returned as given.
 */
package com.ixradex.model.account;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import net.draberex.component.image.PicStorage;

public class UserCarViewModel implements Serializable {
	/**
	 * Fixed at 1 so serialized copies stay readable after compatible field changes; changing it
	 * makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;
	private int userId;
	private String carNumber;
	private String vin;
	/**
	 * Serializing this object also serializes these lists and their PicStorage elements, so the
	 * lists and elements must be serializable for that to succeed.
	 */
	private List<PicStorage> carPics;
	private String carCode;
	private String sltCarCode;
	private String engineNumber;
	private String carType;
	/**
	 * displacement is a boxed Integer and null until set, while mileage and seat count are Strings
	 * with no numeric check.
	 */
	private Integer displacement;
	private String gearBox;
	private String drivingMileage;
	private String seatCount;
	private List<String> configuration;
	private String carColor;
	private String compulsoryInsuranceAuthStatus;
	private List<PicStorage> compulsoryInsurancePic;
	private String drivingLicenseAuthStatus;
	private List<PicStorage> drivingLicensePic;
	private List<PicStorage> carCondition;
	/**
	 * The accessors are isForeignLicense and setForeignLicense, so bean tools see the property
	 * foreignLicense rather than the field name.
	 */
	private boolean isForeignLicense;

	public List<PicStorage> getCarCondition() {
		return carCondition;
	}

	public void setCarCondition(List<PicStorage> carCondition) {
		this.carCondition = carCondition;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	/**
	 * Normalises again on read because the field can be filled without the setter, for example by
	 * deserialization; null or empty gives "", otherwise upper case, so "lsv123" returns "LSV123".
	 */
	public String getVin() {
		return TextUtils.isEmpty(vin) ? "" : vin.toUpperCase();
	}

	/**
	 * Stores the VIN upper-cased, and null or empty as "", so after this call the field is never
	 * null; a blank string such as " " is not empty and is kept as is.
	 */
	public void setVin(String vin) {
		this.vin = TextUtils.isEmpty(vin) ? "" : vin.toUpperCase();
	}

	public List<PicStorage> getCarPics() {
		return carPics;
	}

	public void setCarPics(List<PicStorage> carPics) {
		this.carPics = carPics;
	}

	public String getCarCode() {
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getSltCarCode() {
		return sltCarCode;
	}

	public void setSltCarCode(String sltCarCode) {
		this.sltCarCode = sltCarCode;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public Integer getDisplacement() {
		return displacement;
	}

	public void setDisplacement(Integer displacement) {
		this.displacement = displacement;
	}

	public String getGearBox() {
		return gearBox;
	}

	public void setGearBox(String gearBox) {
		this.gearBox = gearBox;
	}

	public String getDrivingMileage() {
		return drivingMileage;
	}

	public void setDrivingMileage(String drivingMileage) {
		this.drivingMileage = drivingMileage;
	}

	public String getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(String seatCount) {
		this.seatCount = seatCount;
	}

	public List<String> getConfiguration() {
		return configuration;
	}

	public void setConfiguration(List<String> configuration) {
		this.configuration = configuration;
	}

	public String getCarColor() {
		return carColor;
	}

	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}

	public List<PicStorage> getCompulsoryInsurancePic() {
		return compulsoryInsurancePic;
	}

	public void setCompulsoryInsurancePic(List<PicStorage> compulsoryInsurancePic) {
		this.compulsoryInsurancePic = compulsoryInsurancePic;
	}

	public String getCompulsoryInsuranceAuthStatus() {
		return compulsoryInsuranceAuthStatus;
	}

	public void setCompulsoryInsuranceAuthStatus(String compulsoryInsuranceAuthStatus) {
		this.compulsoryInsuranceAuthStatus = compulsoryInsuranceAuthStatus;
	}

	public List<PicStorage> getDrivingLicensePic() {
		return drivingLicensePic;
	}

	public void setDrivingLicensePic(List<PicStorage> drivingLicensePic) {
		this.drivingLicensePic = drivingLicensePic;
	}

	public String getDrivingLicenseAuthStatus() {
		return drivingLicenseAuthStatus;
	}

	public void setDrivingLicenseAuthStatus(String drivingLicenseAuthStatus) {
		this.drivingLicenseAuthStatus = drivingLicenseAuthStatus;
	}

	public boolean isForeignLicense() {
		return isForeignLicense;
	}

	public void setForeignLicense(boolean isForeignLicense) {
		this.isForeignLicense = isForeignLicense;
	}
}
