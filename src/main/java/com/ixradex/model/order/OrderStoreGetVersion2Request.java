package com.ixradex.model.order;

/**
 *请求我的订单 接口  Model
 */
public class OrderStoreGetVersion2Request {
	/**
	 * Public fields with capitalised names, read and written directly; there are no accessors.
	 */
	public int OrderID;
	public String OrderType;
}
