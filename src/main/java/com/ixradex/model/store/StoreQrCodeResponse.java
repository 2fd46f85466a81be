package com.ixradex.model.store;

/**
 * A payment code for a store; every field except timeOff may be null.
 */
public class StoreQrCodeResponse {
	// 门店付款码
	public String content;

	// 付款码Id(即支付码Id)
	public String giftCode;

	// 付款码图片(base64编码)
	public String img;
	
	// 付款码图片链接
    public String imgUrl;
	
	// 保留时间(秒)
	public int timeOff;
}
