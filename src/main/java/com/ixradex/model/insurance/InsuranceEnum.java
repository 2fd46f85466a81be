/*
 * Groups fixed display strings into nested classes: car origin, plus tiered levels for body
 * scratch and two coverage-amount kinds. Amount strings hold either plain digits or a count of 万
 * (ten thousand), so "15万" means 150,000.
 */
package com.ixradex.model.insurance;

public class InsuranceEnum {

    /**
     * These inner classes are non-static, but their fields are compile-time constants, so
     * InsuranceEnum.EnumThirdPartyAmount.Lv1 can be read without any instance.
     */
    public class EnumCarMadeIn {
        public static final String Domestic = "国产";
        public static final String Importation = "进口";
    }

    public class EnumBodyScratch {
        public static final String Lv1 = "2000";
        public static final String Lv2 = "5000";
        public static final String Lv3 = "10000";
        public static final String Lv4 = "20000";
    }

    public class EnumCarOwnerPassengerUnitAount {
        public static final String Lv1 = "1万";
        public static final String Lv2 = "2万";
        public static final String Lv3 = "3万";
        public static final String Lv4 = "5万";
        public static final String Lv5 = "10万";
        public static final String Lv6 = "20万";
    }

    public class EnumThirdPartyAmount {
        public static final String Lv1 = "5万";
        public static final String Lv2 = "10万";
        public static final String Lv3 = "15万";
        public static final String Lv4 = "20万";
        public static final String Lv5 = "30万";
        public static final String Lv6 = "50万";
        public static final String Lv7 = "100万";
        public static final String Lv8 = "150万";
    }
}
