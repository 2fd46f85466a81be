/*
 * Carries one device command as a mutable bean, with the device id, command code, device category,
 * an option and a parameter, and no logic of its own.
 */
package com.ixradex.model.account;

public class FortifyRequest {
	private String deviceId;
	private String commandCode;
	private String deviceCategory;
	private String option;
	private Object param;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getCommandCode() {
		return commandCode;
	}

	public void setCommandCode(String commandCode) {
		this.commandCode = commandCode;
	}

	public String getDeviceCategory() {
		return deviceCategory;
	}

	public void setDeviceCategory(String deviceCategory) {
		this.deviceCategory = deviceCategory;
	}

	public String getOption() {
		return option;
	}

	public void setOption(String option) {
		this.option = option;
	}

	public Object getParam() {
		return param;
	}

	/**
	 * The field is typed Object but this setter accepts only String, so through these accessors
	 * param holds a String or null, while getParam still returns it as Object.
	 */
	public void setParam(String param) {
		this.param = param;
	}

}
