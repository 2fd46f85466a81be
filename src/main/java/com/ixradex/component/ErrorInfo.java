package com.ixradex.component;

/**
 * Error reported by the server: its errorCode and errorMessage.
 */
public class ErrorInfo {

	private int errorCode;
	private String errorMessage;

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
