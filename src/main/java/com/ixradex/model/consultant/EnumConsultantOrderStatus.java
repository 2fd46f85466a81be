/*
 * Defines six consultant order status values as Chinese text constants in a subclass of BaseEnum.
 */
package com.ixradex.model.consultant;

import com.ixradex.model.enums.BaseEnum;

public class EnumConsultantOrderStatus extends BaseEnum {

    public static final String UnSettled = "未结算";
    public static final String UnPay = "预约未付款";
    public static final String Settled = "已结算";
    public static final String Book = "预约";
    public static final String Canceled = "已取消";
    public static final String Refound = "对方已申请退款";
}
