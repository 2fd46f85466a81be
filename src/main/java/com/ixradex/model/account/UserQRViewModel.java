/*
 * Holds a user's id and QR code string, plus public title and content fields that have no
 * accessors.
 */
package com.ixradex.model.account;

public class UserQRViewModel {
	private int userId;
	private String qrCode;
	public String title;
	public String content;


	public String getqRCode() {
		return qrCode;
	}

	public void setqRCode(String qRCode) {
		qrCode = qRCode;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
