package com.ixradex.util;

import android.text.TextUtils;

import com.ixradex.model.dial.ContactInfo;
import com.ixradex.newexiu.newcomment.gregoriancalender.ChineseCalendar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Locale;

import net.draberex.component.utils.DateUtil;

/**
 * 数字、距离、日期等的显示格式
 */
public class FormatHelper {

    /**
     * 距离(米): 小于1千米显示 "xxxm", 否则 "x.xkm"
     */
    public static String formatDistance(double meters) {
        if (meters < 1000) {
            return (int) meters + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", meters / 1000);
    }

    public static String formatDistance(Double meters) {
        return meters == null ? "" : formatDistance(meters.doubleValue());
    }

    public static double parseDouble(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static int parseInteger(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 整数不带小数, 否则保留两位: 10.0 -> "10", 10.5 -> "10.50"
     */
    public static String formatDoubleZeroOrTwo(double value) {
        double rounded = round(value);
        if (rounded == Math.rint(rounded)) {
            return String.valueOf((long) rounded);
        }
        return String.format(Locale.CHINA, "%.2f", rounded);
    }

    /**
     * 不用科学计数法, 去掉末尾的0
     */
    public static String formatNotScientific(double value) {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /**
     * 保留两位小数
     */
    public static double formatDouble(double value) {
        return round(value);
    }

    public static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保留一位小数, 整数不带小数
     */
    public static String formatDouble1(Double value) {
        if (value == null) {
            return "";
        }
        double rounded = BigDecimal.valueOf(value).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
        return rounded == Math.rint(rounded) ? String.valueOf((long) rounded) : String.valueOf(rounded);
    }

    public static String formatIntTwo(int value) {
        return String.format(Locale.CHINA, "%02d", value);
    }

    /**
     * 地址最多显示12个字
     */
    public static String formatAddressTo12(String address) {
        if (address == null) {
            return "";
        }
        return address.length() > 12 ? address.substring(0, 12) + "..." : address;
    }

    /**
     * 后台日期只保留年月日: "1990-01-01T00:00:00" -> "1990-01-01"
     */
    public static String formatCutBackstageDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        return date.length() > 10 ? date.substring(0, 10) : date;
    }

    /**
     * 匹配度百分数(0~1 的比例转为百分数)
     */
    public static String getDreamDouble(double degree) {
        return formatDouble1(degree <= 1 ? degree * 100 : degree);
    }

    /**
     * 粉丝数, 过万显示 "x.x万"
     */
    public static String formatFansNum(String num) {
        int count = parseInteger(num);
        if (count < 10000) {
            return String.valueOf(count);
        }
        return formatDouble1(count / 10000.0) + "万";
    }

    public static ChineseCalendar parseChineseCalendar(String birth) {
        ChineseCalendar calendar = new ChineseCalendar();
        Date date = DateUtil.parseDate(formatCutBackstageDate(birth), DateUtil.yyyyMMDD);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    public static String formatCityRemoveCity(String city) {
        if (city == null) {
            return "";
        }
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    /**
     * JSON 缩进排版, 不是 JSON 时原样返回
     */
    public static String formatJson(String json) {
        if (json == null) {
            return "";
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(2);
            }
        } catch (Exception e) {
            // 原样返回
        }
        return json;
    }

    public static String formatFansPhoneName(ContactInfo contactInfo) {
        return contactInfo == null || contactInfo.getName() == null ? "" : contactInfo.getName();
    }
}
