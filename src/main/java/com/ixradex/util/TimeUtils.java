package com.ixradex.util;

import java.sql.Timestamp;
import java.util.Date;

import net.draberex.component.utils.DateUtil;

/**
 * 租车等页面的时间处理, 交给 DateUtil
 */
public class TimeUtils {

    public static final String PATTERN = DateUtil.PATTERN;
    public static final String PATTERN1 = DateUtil.NewPattern;

    public static boolean timeComparison(String startTime, String endTime) {
        return DateUtil.timeComparison(startTime, endTime);
    }

    public static String timestampToDateString(Timestamp timestamp) {
        return DateUtil.timestampToDateString(timestamp);
    }

    public static String timestampToDate(Timestamp timestamp) {
        return DateUtil.timestampToDate(timestamp);
    }

    public static String formatDateAddMin(Date date) {
        return DateUtil.formatDateAddMin(date);
    }

    public static String formatDateAddDay(Date date) {
        return DateUtil.formatDateAddDay(date);
    }

    public static String formatDateDrive(Date date) {
        return DateUtil.formatDateDrive(date);
    }

    public static String formatDatePool(Date date) {
        return DateUtil.formatDatePool(date);
    }

    public static String formatDatePoolTime(Date date) {
        return DateUtil.formatDatePoolTime(date);
    }

    public static double formatDuring(Date begin, Date end) {
        if (begin == null || end == null) {
            return 0;
        }
        return DateUtil.formatDuring(begin, end);
    }
}
