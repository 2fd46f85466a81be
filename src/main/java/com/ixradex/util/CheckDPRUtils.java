package com.ixradex.util;

import com.ixradex.fragment.BaseFragment;

public class CheckDPRUtils {

    /**
     * 拼车乘客的资格检查, 通过后打开 target
     */
    public static void CheckFindPool(Class<?> target, BaseFragment fragment) {
        CheckDPRHelper.CheckQualification(target, "拼车消费者", fragment);
    }
}
