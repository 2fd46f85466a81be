package com.ixradex.model.enums;

public class EnumPaymentModeType extends BaseEnum {
    public static final String AlipaySDK = "支付宝";
    public static final String WeiXinApp = "微信";
    public static final String Bank = "银联";
    public static final String Wallet = "钱包";
}
