package com.ixradex.model.enums;

/**
 * 提现银行卡类型
 */
public class EnumBankType extends BaseEnum{
	/**
	 * 支付宝提现
	 */
	public static String Alipay="支付宝";
}
