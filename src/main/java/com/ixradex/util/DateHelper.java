package com.ixradex.util;

import com.ixradex.model.carpool.CarpoolTimeType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import net.draberex.component.utils.DateUtil;

/**
 * 日期处理
 */
public class DateHelper {

    private static final String DATE = "yyyy-MM-dd";
    private static final String MONTH = "yyyy-MM";

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE, Locale.getDefault()).format(new Date());
    }

    public static String getCurrentMonth() {
        return new SimpleDateFormat(MONTH, Locale.getDefault()).format(new Date());
    }

    /**
     * 比较 yyyy-MM-dd 日期: -1 早于, 0 相同, 1 晚于
     */
    public static int compareDate(String date1, String date2) {
        return compare(date1, date2, DATE);
    }

    public static int compareMonth(String month1, String month2) {
        return compare(month1, month2, MONTH);
    }

    private static int compare(String s1, String s2, String pattern) {
        Date d1 = DateUtil.parseDate(s1, pattern);
        Date d2 = DateUtil.parseDate(s2, pattern);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return Integer.signum(d1.compareTo(d2));
    }

    /**
     * 拼车时间: "M月d日" 加 上午/下午/全天, 或(isUsePoint 时) 具体时刻
     */
    public static String translateDate2(String date, Integer type, Boolean isUsePoint) {
        Date time = DateUtil.parseDate(date, DateUtil.yyyyMMddHHmm);
        if (time == null) {
            time = DateUtil.parseDate(date, DATE);
        }
        if (time == null) {
            return date;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        String md = (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
        int timeType = type == null ? CarpoolTimeType.Point : type;
        switch (timeType) {
            case CarpoolTimeType.Morning:
                return md + "上午";
            case CarpoolTimeType.Afternoon:
                return md + "下午";
            case CarpoolTimeType.FullDay:
                return md + "全天";
            default:
                return Boolean.TRUE.equals(isUsePoint) ? md + DateUtil.formatDate(time, DateUtil.HHmm) : md;
        }
    }
}
