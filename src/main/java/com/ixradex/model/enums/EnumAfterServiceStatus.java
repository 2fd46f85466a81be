package com.ixradex.model.enums;

public class EnumAfterServiceStatus extends BaseEnum {
    public static final String Apply = "申请中";
    public static final String Confirm = "已受理";
    public static final String Complete = "已完成";
    public static final String Delivered = "买家已发货";
    public static final String Refused = "已拒绝";

    /**
     * The code AfterSaleBottomBtnLayout adds to the app and type codes: 20 Apply, 30 Confirm,
     * 40 Complete, 50 Delivered, 60 Refused; 0 for any other text.
     */
    public static int convertStr2Int(String status) {
        if (Apply.equals(status)) {
            return 20;
        } else if (Confirm.equals(status)) {
            return 30;
        } else if (Complete.equals(status)) {
            return 40;
        } else if (Delivered.equals(status)) {
            return 50;
        } else if (Refused.equals(status)) {
            return 60;
        }
        return 0;
    }
}
