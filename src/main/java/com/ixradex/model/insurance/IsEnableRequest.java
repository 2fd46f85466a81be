/*
 * Request carrying an insurers string and an area code; its accessors are final, so subclasses
 * cannot override them.
 */
package com.ixradex.model.insurance;

public class IsEnableRequest {
	
	private String insurers;


	public final String getInsurers() {
		return this.insurers;
	}

	public final void setInsurers(String value) {
		this.insurers = value;
	}

	
	private String areaCode;
	public final String getAreaCode() {
		return this.areaCode;
	}

	public final void setAreaCode(String value) {
		this.areaCode = value;
	}


}
