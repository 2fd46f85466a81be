package com.ixradex.model.enums;

public class EnumAfterServiceType extends BaseEnum {
    public static final String ReturnsRefunds = "退货退款";
    public static final String Refunds = "仅退款";
    public static final String Exchange = "换货";
    public static final String Maintenance = "维修";

    /**
     * 1 ReturnsRefunds, 2 Refunds, 3 Exchange, 4 Maintenance; 0 for any other text.
     */
    public static int convertStr2Int(String type) {
        if (ReturnsRefunds.equals(type)) {
            return 1;
        } else if (Refunds.equals(type)) {
            return 2;
        } else if (Exchange.equals(type)) {
            return 3;
        } else if (Maintenance.equals(type)) {
            return 4;
        }
        return 0;
    }
}
