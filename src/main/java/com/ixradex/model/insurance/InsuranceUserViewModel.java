/*
 * Holds the personal details of one party to a policy; SolutionBasicInfoViewModel uses it for the
 * car owner, the proposer and the insured person. All values are plain strings, including birth
 * date, sex and license date. Each accessor stores or returns its field unchanged, except the
 * phone setter.
 */
package com.ixradex.model.insurance;

import net.draberex.components.utils.StringUtil;

public class InsuranceUserViewModel {
	private String name;
	private String address;
	private String birth;
	private String identifyNumber;
	private String phone;
	private String sex;

	public String getEMail() {
		return eMail;
	}

	public void setEMail(String eMail) {
		this.eMail = eMail;
	}

	private String eMail;


	public String getName() {
		return this.name;
	}

	public void setName(String value) {
		this.name = value;
	}


	public String getAddress() {
		return this.address;
	}

	public void setAddress(String value) {
		this.address = value;
	}

	
	public String getBirth() {
		return this.birth;
	}

	public void setBirth(String value) {
		this.birth = value;
	}

	
	public String getIdentifyNumber() {
		return this.identifyNumber;
	}

	public void setIdentifyNumber(String value) {
		this.identifyNumber = value;
	}

	
	public String getPhone() {
		return this.phone;
	}

	/**
	 * The getter returns the value after StringUtil.replaceBlank, not the raw input, so comparing
	 * it with exactly what the user typed may not match.
	 */
	public void setPhone(String value) {
		//避免用户输入时将空格输入进去;
		this.phone = StringUtil.replaceBlank(value);
	}


	public String getSex() {
		return this.sex;
	}

	public void setSex(String value) {
		this.sex = value;
	}

	
	private String acceptLicenseDate;
	public String getAcceptLicenseDate() {
		return this.acceptLicenseDate;
	}

	public void setAcceptLicenseDate(String value) {
		this.acceptLicenseDate = value;
	}



}
