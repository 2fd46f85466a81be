package com.ixradex.util;

/**
 * 路线类型: 1 乘客(需求方), 2 车主(服务方)
 */
public class DPTypeUtil {

    /**
     * 对方的类型
     */
    public static int getOtherType(int type) {
        if (type == 1) {
            return 2;
        }
        return type == 2 ? 1 : type;
    }
}
