/*
 * Request body that pairs a user id with an order id. Both are ints that default to 0 when unset.
 */
package com.ixradex.model.store;

public class ExiuStoreShareLuckyMoneyRequestViewModel {
	//用户Id
	public int userId;
	
	public int orderId;
}
