/*
 * Wraps a single gift code string as the body of a status request.
 */
package com.ixradex.model.store;

public class StoreQrCodeStatusRequest {
	// 门店付款码
	public String giftCode;
}
