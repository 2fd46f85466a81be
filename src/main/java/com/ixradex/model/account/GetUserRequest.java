/*
 * Request bean for looking up a user, either by phone or by user id, together with a request type.
 */
package com.ixradex.model.account;

public class GetUserRequest {
	public GetUserRequest() {
	}

	/**
	 * Sets only the id; phone stays null and type keeps its field default.
	 */
	public GetUserRequest(Integer userId) {
		this.userId = userId;
	}

	private String phone;
	/**
	 * Both constructors leave type at whatever forValue(0) returns, so a request is never built
	 * with type unset unless setType is later called with null.
	 */
	private GetUserRequestType type = GetUserRequestType.forValue(0);
	private Integer userId;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String value) {
		this.phone = value;
	}

	public GetUserRequestType getType() {
		return type;
	}

	public void setType(GetUserRequestType value) {
		this.type = value;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer value) {
		this.userId = value;
	}

}
