/*
 * Request holding a store id and a store user id as public strings. The field names are
 * capitalised, so serializers that use field names as they are emit them in that form.
 */
package com.ixradex.model.store;

public class StoreQrCodeRequest {
	// 门店Id,来自于登录
	public String StoreId;

	// 用户Id,来自于登录
	public String StoreUserId;
}
