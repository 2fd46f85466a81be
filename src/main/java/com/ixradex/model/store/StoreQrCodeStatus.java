package com.ixradex.model.store;

public class StoreQrCodeStatus {
	public int deviceId;// 用户设备ID 支付码消费者用户ID
	public int storeId;// 门店Id
	public int userId;// 用户Id
	public Boolean success;
	public String errorMsg;
	public String time;// 操作时间
	/**
	 * In fen: 1050 stands for 10.50 yuan.
	 */
	public int value;// 支付金额(单位:分)
}
