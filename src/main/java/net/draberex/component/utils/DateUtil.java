/*
 * Static helpers that format, parse and compare dates for display. Nearly every method builds a
 * fresh SimpleDateFormat and reads "now" from Calendar.getInstance(), so results follow the
 * device's default time zone and locale. String inputs go through parseDate or parseCalendar. On
 * text that does not parse, these print the error and fall back to null or to the current time.
 * The relative-day methods (translateDate, transformDate, transformDateNew) first find local
 * midnight today, then place a millisecond time into 24-hour windows around it. The start and end
 * slot methods share getNowMin and getNowHour to round the current minute up to a 10-minute
 * boundary and add half an hour.
 */
package net.draberex.component.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Suppresses the lint warning for the whole class, so every pattern below formats and parses with
 * the device default locale.
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {

    // 本地化时间日期
    public static final String NEWS_ITEM_DATE_FORMAT = "hh:mm M月d日 yyyy";
    /**
     * DB_DATA_FORMAT and yyyyMMddHHmmss hold the same pattern. The string-parsing methods in this
     * class use yyyyMMddHHmmss.
     */
    public static final String DB_DATA_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String LOCALE_DATE_FORMAT = "yyyy年M月d日 HH:mm:ss";
    public static final String LOCALE_DATE_FORMAT2 = "yyyy年M月d日";
    /**
     * Lowercase hh is the 12-hour clock (01–12) with no AM/PM marker, unlike HHmmss below.
     */
    public static final String hhmmss = "hh:mm:ss";
    public static final String MMddHHmm = "MM月dd日 HH:mm";
    public static final String yyyyMMddHHmm = "yyyy-MM-dd HH:mm";
    public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
    /**
     * Uses underscore and dashes instead of a space and colons, so the output contains neither
     * spaces nor colons.
     */
    public static final String yyyyMMddHHmmss2 = "yyyy-MM-dd_HH-mm-ss";
    public static final String yyyyMMDD = "yyyy-MM-dd";
    public static final String HHmmss = "HH:mm:ss";
    public static final String MMDD_CHAR = "M月d日";
    public static final String TAG = DateUtil.class.getSimpleName();
    /**
     * These four are mutable, not final. timeComparison, daysBetween(String, String),
     * formatDatePool and the formatDateAdd/Drive/PoolTime helpers read them at call time, so
     * reassigning one changes all of those callers.
     */
    public static String PATTERN = "yyyy/MM/dd HH:mm";
    public static String NewPattern = "yyyy-MM-dd HH:mm";
    public static String YYYMMDD = "yyyy/MM/dd";
    public static String HHmm = "HH:mm";

    // 工具类，不允许实例化
    private DateUtil() {
    }

    /**
     * Unlike formatDate, nothing is caught here: an invalid pattern or a null date makes the call
     * throw to the caller.
     */
    public static String dateToString(Date date, String str)
            throws Exception {
        DateFormat df;
        df = new SimpleDateFormat(str);
        return df.format(date);
    }

    /**
     * 把date类型格式化成指定类型
     *
     * @param date 　日期
     * @param type 日期格式 例如: "yyyy-MM-dd HH:mm:ss"
     * @return 返回格式化后的string型日期
     */
    public static String formatDate(Date date, String type) {
        // Stays null when the pattern is invalid or the date is null, because the exception is
        // caught and only printed.
        String result = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(type);
            result = df.format(date);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Input must match yyyy-MM-dd HH:mm:ss; it is parsed and then re-rendered in type. If
     * parseDate returns null, format throws, the catch prints it, and the method returns null.
     */
    public static String formatDate(String date, String type) {
        String result = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(type);
            result = df.format(parseDate(date, yyyyMMddHHmmss));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Input is parsed as yyyy/MM/dd. parse(String) ignores trailing text, so any time part in the
     * input is dropped and the time fields render as zero.
     */
    public static String formatDateTwo(String date, String type) {
        String result = null;
        try {
            SimpleDateFormat df = new SimpleDateFormat(type);
            result = df.format(parseDate(date, YYYMMDD));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * 获取天数
     */
    public static int getDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);

    }

    /**
     * 获取月份
     */
    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12.
        return c.get(Calendar.MONTH) + 1;

    }

    /**
     * 获取年份
     */
    public static int getYear(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.YEAR);

    }

    /**
     * 获取小时
     */
    public static int getHour(Date date, boolean is24) {
        Calendar c = Calendar.getInstance();
        // A null date leaves the calendar at the current time instead of throwing.
        if (date != null) {
            c.setTime(date);
        }

        // Calendar.HOUR runs 0–11, so noon reads 0 when is24 is false.
        return c.get(is24 ? Calendar.HOUR_OF_DAY : Calendar.HOUR);

    }

    /**
     * 获取分钟
     */
    public static int getMinute(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.MINUTE);

    }

    /**
     * String时间类型转转换成Date　类型
     */

    @SuppressLint("SimpleDateFormat")
    public static Date parseDate(String datestr, String type) {
        SimpleDateFormat df = new SimpleDateFormat(type);
        Date result = null;
        // Only ParseException is caught. Text that does not match is printed and yields null, so
        // callers must handle a null Date.
        try {
            result = df.parse(datestr);

        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * String时间类型转转换成Calendar　类型
     */
    public static Calendar parseCalendar(String datestr, String type) {
        Calendar result;
        // Empty or null text gives the current time. Unparsable text also leaves the current time,
        // because setTime is skipped when parse throws.
        if (TextUtils.isEmpty(datestr)) {
            result = Calendar.getInstance();
        } else {
            SimpleDateFormat df = new SimpleDateFormat(type);
            result = Calendar.getInstance();
            try {
                result.setTime(df.parse(datestr));

            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }

        return result;
    }

    /**
     * 把时间转换成汉字显示,转换规则逻辑如下：（以当前时间为基准）
     * 1.如果为今天、昨天或前天，则显示：今天20:40
     * 2.其余时间，则显示：6月28日
     *
     * @param dataTime 要转换的时间格式，如：yyyy-MM-dd HH:mm:ss
     */
    public static String translateDate2(String dataTime) {
        // Expects yyyy-MM-dd HH:mm:ss text. The label from translateDate picks the branch.
        Date data = parseDate(dataTime, yyyyMMddHHmmss);
        Calendar caler = Calendar.getInstance();
        caler.setTime(data);
        String result;
        String daytype = translateDate(data.getTime());
        switch (daytype) {
            case "今天":
                // The hour is not zero-padded but the minutes are, so 9:05 today becomes "今天9:05".
                result = "今天" + data.getHours() + ":" + String.format("%02d", data.getMinutes());
                break;
            case "昨天":
                result = "昨天" + data.getHours() + ":" + String.format("%02d", data.getMinutes());
                break;
            case "前天":
                result = "前天" + data.getHours() + ":" + String.format("%02d", data.getMinutes());
                break;
            // Covers both the "将来某一天" label and older dates, which all show month and day only.
            default:
                // Evaluation runs left to right, so the int addition happens before string
                // concatenation: month index 5 becomes "6月".
                result = caler.get(Calendar.MONTH) + 1 + "月" + caler.get(Calendar.DAY_OF_MONTH) + "日";
                break;

        }
        return result;
    }

    /**
     * 把毫秒时间转换为 今天、昨天、前天、将来某一天 或 yyyy-MM-dd
     *
     * @param time 毫秒时间
     */
    @SuppressLint("SimpleDateFormat")
    public static String translateDate(Long time) {
        Calendar curCali = Calendar.getInstance();
        Calendar paramCali = Calendar.getInstance();
        // Copying year, month and day from a second "now" calendar keeps today's date. Only the
        // zeroed time fields change, leaving paramCali at local midnight today.
        paramCali.set(Calendar.YEAR, curCali.get(Calendar.YEAR));
        paramCali.set(Calendar.MONTH, curCali.get(Calendar.MONTH));
        paramCali.set(Calendar.DAY_OF_MONTH, curCali.get(Calendar.DAY_OF_MONTH));
        paramCali.set(Calendar.HOUR_OF_DAY, 0);
        paramCali.set(Calendar.MINUTE, 0);
        paramCali.set(Calendar.SECOND, 0);
        paramCali.set(Calendar.MILLISECOND, 0);
        long curDay = paramCali.getTimeInMillis();
        // 今天
        String dataStr;
        // 86,400,000 ms fits in an int, so the int multiplication does not overflow before
        // widening to long.
        final long day = 24 * 60 * 60 * 1000;
        // Windows are half-open. A time exactly at curDay - day counts as yesterday, and one
        // exactly at curDay - 2 * day counts as the day before yesterday.
        if (time >= curDay && time < (curDay + day)) {
            dataStr = "今天";
        } else if (time >= curDay - day && time < curDay) {
            // 昨天
            dataStr = "昨天";
        } else if (time >= curDay - 2 * day && time < curDay - day) {
            // 前天
            dataStr = "前天";
        } else if (time >= curDay + day) {
            // Anything at or after tomorrow's midnight gets this label, with no date shown.
            dataStr = "将来某一天";
        } else {
            // 更前时间
            SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd");
            // Only times before the start of the day before yesterday reach here and are shown as
            // yyyy-MM-dd.
            Date data = new Date(time);
            dataStr = dateformat1.format(data);
        }

        return dataStr;
    }

    // 格式 时间
    public static int[] formatMin(int min) {
        int[] ints = new int[3];
        // Splits a minute count into days, hours within the day and leftover minutes. For example,
        // 1500 gives day 1, hour 25 - 24 = 1 and minutes 0.
        int day = min / (24 * 60);
        int hour = min / 60 - (day * 24);
        int minutes = min % 60;
        ints[0] = day;
        ints[1] = hour;
        ints[2] = minutes;
        return ints;
    }

    // 分钟转为小时
    public static int formatToHour(int min) {
        // Returns 1 for any value up to and including 60 (zero and negatives too). Above that it
        // truncates: 119 gives 1 and 120 gives 2.
        if (min <= 60) {
            return 1;
        } else
            min = min / 60;
        return min;
    }

    /**
     * For example, 2000 returns true at the first test, 1900 reaches the % 100 check and returns
     * false, and 2024 returns true.
     */
    public static boolean isLeapYear(int year) {
        /**
         * 详细设计： 1.被400整除是闰年，否则：<br>
         * 2.不能被4整除则不是闰年<br>
         * 3.能被4整除同时能被100整除则不是闰年<br>
         * 4.能被4整除同时不能被100整除则是闰年<br>
         */
        if ((year % 400) == 0)
            return true;
        else if ((year % 4) == 0) {
            if ((year % 100) == 0)
                return false;
            else
                return true;
        } else
            return false;
    }

    /**
     * 根据年份和月份，以ArrayList<String>形式返回其中的天
     */
    public static ArrayList<String> addDayLists(int year, int month) {
        // A month outside 1–12 matches no case and leaves day at 0, so an empty list is returned.
        int day = 0;
        // The leap-year February case is checked before the switch; otherwise case 2 would give
        // 28.
        if (isLeapYear(year) && month == 2) {
            day = 29;
        } else {
            switch (month) {
                case 1:
                case 3:
                case 5:
                case 7:
                case 8:
                case 10:
                case 12:
                    day = 31;
                    break;
                case 2:
                    day = 28;
                    break;
                case 4:
                case 6:
                case 9:
                case 11:
                    day = 30;
                    break;
            }
        }

        return getDayData(day);

    }

    private static ArrayList<String> getDayData(int count) {
        ArrayList<String> datas = new ArrayList<>();
        // Produces "1" up to count. A count of zero or less gives an empty list.
        for (int i = 1; i <= count; i++) {
            datas.add(String.valueOf(i));
        }
        return datas;
    }

    public static int getNowMonth() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MONTH) + 1;
    }

    public static Calendar getHalfYeaAfter() {
        // Calendar.add clamps the day of month, so a day 31 becomes the last day of the target
        // month when that month is shorter.
        Calendar c = Calendar.getInstance();
        // Month arithmetic: index 8 + 6 = 14 becomes index 2 of the following year.
        c.add(Calendar.MONTH, 6);
        return c;
    }

    public static int getNowYear() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.YEAR);
    }

    public static int getNowDay() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.DAY_OF_MONTH);

    }

    // 获取一年有哪些月
    public static ArrayList<String> getMonthData() {
        ArrayList<String> datas = new ArrayList<>();

        for (int i = 1; i <= 12; i++)

        {
            datas.add(String.valueOf(i));
        }
        return datas;
    }

    // 获取一天有哪些小时
    public static ArrayList<String> getHourData() {
        ArrayList<String> datas = new ArrayList<>();
        for (int i = 0; i < 24; i++)

        {
            datas.add(String.valueOf(i));
        }
        return datas;
    }

    // 获取一小时有哪些分钟
    public static ArrayList<String> getMinData() {
        ArrayList<String> datas = new ArrayList<>();
        // Steps by 10, giving the six entries 0, 10, 20, 30, 40 and 50, which match the slots
        // produced by getStartMin.
        for (int i = 0; i < 60; ) {
            datas.add(String.valueOf(i));
            i += 10;
        }
        return datas;
    }

    // 获取一小时有哪些分钟
    public static ArrayList<String> getMinData2() {
        ArrayList<String> datas = new ArrayList<>();
        // All 60 minutes, 0 through 59, unlike the 10-minute steps of getMinData.
        for (int i = 0; i < 60; i++) {
            datas.add(String.valueOf(i));
        }
        return datas;
    }

    public static int getNowHour() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * The hour of the next 10-minute slot. Only minutes 51–59 round up to 60 and advance the hour
     * (14:53 gives 15), and 23 wraps to 0.
     */
    public static int getStartHour() {
        int mins = getNowMin();
        int hour = getNowHour();
        if (mins % 10 != 0)
            if ((mins / 10 + 1) * 10 > 59) {
                hour++;
            }
        if (hour > 23) {
            hour = hour - 24;
        }
        return hour;
    }

    /**
     * Rounds the current minute up to the next multiple of 10: 7 becomes 10, 20 stays 20, and 53
     * becomes 60, which wraps to 0.
     */
    public static int getStartMin() {
        int mins = getNowMin();
        if (mins % 10 != 0) {
            mins = (mins / 10 + 1) * 10;
            if (mins > 59) {
                mins = mins - 60;
            }
        }
        return mins;
    }

    /**
     * Same rounding to multiples of 15: 31 becomes 45, and 47 becomes 60, which wraps to 0. No
     * hour is adjusted here.
     */
    public static int getStartMinFifteen() {
        int mins = getNowMin();
        if (mins % 15 != 0) {
            mins = (mins / 15 + 1) * 15;
            if (mins > 59) {
                mins = mins - 60;
            }
        }
        return mins;
    }

    /**
     * The end slot is start plus 30 minutes, so the hour advances whenever the start minute is 30
     * or more. For example, now 13:47 gives start 13:50 and end 14:20.
     */
    public static int getEndHour() {
        int time = getStartHour();
        int mins = getStartMin();
        if (mins >= 30) {
            time++;
        }
        if (time > 23) {
            time = time - 24;
        }
        return time;
    }

    public static int getEndMin() {
        int mins = getStartMin();
        // A start minute of 50 gives 80, which wraps to 20.
        mins += 30;
        if (mins > 59) {
            mins = mins - 60;
        }
        return mins;
    }

    public static int getNowMin() {
        Calendar c = Calendar.getInstance();
        return c.get(Calendar.MINUTE);
    }

    /*
     * to string while pattern
     */
    public static String formatTimestamp(Timestamp timestamp, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        // Timestamp extends Date, so format accepts it directly.
        return sdf.format(timestamp);
    }

    /**
     * 描述：格式化分钟，返回规定格式时间(天 小时 分)
     */
    public static String formatTime(int min) {
        // Zero parts are omitted: 1500 gives "1天1时", and 0 gives an empty string.
        int[] ints = formatMin(min);
        return ((ints[0] > 0) ? ints[0] + "天" : "")
                + ((ints[1] > 0) ? ints[1] + "时" : "")
                + ((ints[2] > 0) ? ints[2] + "分钟" : "");
    }

    /**
     * 秒转化为时分 *
     */
    public static String formatTimeSecs(int s) {
        int hour;
        int minute;
        int second;
        if (s <= 0) {
            return "0秒";
        } else if (s < 60) {
            return s + "秒";
        } else {
            minute = s / 60;
            if (minute < 60) {
                second = s % 60;
                return minute + "分" + second + "秒";
            } else {
                hour = minute / 60;
                // From 360,000 seconds up, a fixed colon-separated text is returned instead of the
                // 小时/分/秒 form.
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                second = s - hour * 3600 - minute * 60;
                return hour + "小时" + minute + "分" + second + "秒";
            }
        }
    }

    /**
     * 描述：时间比较判断
     */
    public static boolean timeComparison(String startTime, String endTime) {
        // Both strings must match PATTERN. The comparison is strict, so equal times give false,
        // and any parse failure also gives false.
        SimpleDateFormat format = new SimpleDateFormat(PATTERN);
        Date startDate;
        Date endDate;
        try {
            startDate = format.parse(startTime);
            endDate = format.parse(endTime);
            return (endDate.getTime() > startDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static String timestampToDateString(Timestamp tt) {
        String strDate;
        // A null timestamp gives an empty string. timestampToDate below dereferences its argument
        // without this check.
        if (tt == null) {
            strDate = "";
        } else {
            Date date = new Date(tt.getTime());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            strDate = formatter.format(date);
        }
        return strDate;
    }

    /**
     * 获取两个时间差（精确到秒）
     *
     * @param mss 要转换的毫秒数
     */
    public static String formatDurings(long mss) {
        // For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second. The result ends
        // with a trailing space.
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;

        StringBuilder str = new StringBuilder();
        str.append(days);
        str.append(" days ");
        str.append(hours);
        str.append(" hours ");
        str.append(minutes);
        str.append(" minutes ");
        str.append(seconds);
        str.append(" seconds ");
        return str.toString();
    }

    /**
     * 时间差转换成天
     */
    public static double formatDuring(long mss) {
        // The 24.0 forces floating-point division. A fractional part rounds up to the next half
        // day: 1.2 gives 1.5, 1.5 stays 1.5, 1.7 gives 2.0, and whole numbers stay unchanged.
        double days = mss / (1000 * 60 * 60 * 24.0);
        double temp = days - (int) days;
        if (temp != 0) {
            double end = (temp <= 0.5 ? 0.5 : 1);
            days = (int) days + end;
        }
        return days;
    }

    public static double formatDuring(Date begin, Date end) {
        // A null on either side gives 0. An end before begin gives a negative value.
        if (begin == null || end == null) return 0;
        return formatDuring(end.getTime() - begin.getTime());
    }

    public static String formatDateAddMin(Date date) {
        // The caller's Date is changed in place. The method adds 35 minutes, and replacing the
        // last minute digit with 0 floors to a 10-minute mark: 10:27 becomes 11:02, shown as
        // "…11:00".
        date.setTime(date.getTime() + (60 * 35 * 1000));
        String time = formatDate(date, PATTERN);
        return time.substring(0, time.length() - 1) + "0";
    }

    public static String formatDateAddDay(Date date) {
        // Adds one day plus 35 minutes to the caller's Date in place, then floors to 10 minutes
        // the same way.
        date.setTime(date.getTime() + (60 * 60 * 24 * 1000) + (60 * 35 * 1000));
        String time = formatDate(date, PATTERN);
        return time.substring(0, time.length() - 1) + "0";
    }

    public static String formatDateDrive(Date date) {
        // The shifts accumulate on the same Date: +5 minutes for the start, then +30 more for the
        // end. For example, 10:27 gives 10:32 and then 11:02, returning "…10:30-11:00".
        date.setTime(date.getTime() + (5 * 60 * 1000));
        String time1 = formatDate(date, PATTERN);
        date.setTime(date.getTime() + (30 * 60 * 1000));
        String time2 = formatDate(date, HHmm);
        return time1.substring(0, time1.length() - 1) + "0-" + time2.substring(0, time2.length() - 1) + "0";
    }

    public static String formatDatePool(Date date) {
        return formatDate(date, YYYMMDD);
    }

    public static String formatDatePoolTime(Date date) {
        // Same shifts as formatDateDrive, with both ends as HH:mm only. The caller's Date ends up
        // 35 minutes later.
        date.setTime(date.getTime() + (5 * 60 * 1000));
        String time1 = formatDate(date, HHmm);
        date.setTime(date.getTime() + (30 * 60 * 1000));
        String time2 = formatDate(date, HHmm);
        return time1.substring(0, time1.length() - 1) + "0-" + time2.substring(0, time2.length() - 1) + "0";
    }

    @SuppressLint("SimpleDateFormat")
    public static String timestampToDate(Timestamp tt) {
        // A null argument throws NullPointerException here.
        Date date = new Date(tt.getTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    @SuppressLint("SimpleDateFormat")
    public static String timesimple(Timestamp tt) {
        Date date = new Date(tt.getTime());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(date);
    }

    public static int getDays(int moon) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, DateUtil.getNowYear());
        // The day is set to 1 before the month so that a current day such as 31 cannot spill into
        // the next month. getActualMaximum then reflects leap years in the current year.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, moon - 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String transformDate(long time) {
        Calendar curCali = Calendar.getInstance();
        Calendar paramCali = Calendar.getInstance();
        paramCali.set(Calendar.YEAR, curCali.get(Calendar.YEAR));
        paramCali.set(Calendar.MONTH, curCali.get(Calendar.MONTH));
        paramCali.set(Calendar.DAY_OF_MONTH, curCali.get(Calendar.DAY_OF_MONTH));
        paramCali.set(Calendar.HOUR_OF_DAY, 0);
        paramCali.set(Calendar.MINUTE, 0);
        paramCali.set(Calendar.SECOND, 0);
        paramCali.set(Calendar.MILLISECOND, 0);
        long curDay = paramCali.getTimeInMillis();
        // 今天
        String dataStr;
        final long day = 24 * 60 * 60 * 1000;
        // Today shows only HH:mm, yesterday and the day before show a bare label, and everything
        // else, including future days, shows zero-padded MM月dd日.
        if (time >= curDay && time < (curDay + day)) {
            SimpleDateFormat dateformat1 = new SimpleDateFormat("HH:mm");
            Date data = new Date(time);
            dataStr = dateformat1.format(data);
        } else if (time >= curDay - day && time < curDay) {
            // 昨天
            dataStr = "昨天";
        } else if (time >= curDay - 2 * day && time < curDay - day) {
            // 前天
            dataStr = "前天";
        } else {
            // 更前时间
            SimpleDateFormat dateformat1 = new SimpleDateFormat("MM月dd日");
            Date data = new Date(time);
            dataStr = dateformat1.format(data);
        }
        return dataStr;
    }

    public static String transformDateNew(long time) {
        Calendar curCali = Calendar.getInstance();
        Calendar paramCali = Calendar.getInstance();
        paramCali.set(Calendar.YEAR, curCali.get(Calendar.YEAR));
        paramCali.set(Calendar.MONTH, curCali.get(Calendar.MONTH));
        paramCali.set(Calendar.DAY_OF_MONTH, curCali.get(Calendar.DAY_OF_MONTH));
        paramCali.set(Calendar.HOUR_OF_DAY, 0);
        paramCali.set(Calendar.MINUTE, 0);
        paramCali.set(Calendar.SECOND, 0);
        paramCali.set(Calendar.MILLISECOND, 0);
        long curDay = paramCali.getTimeInMillis();
        // 今天
        String dataStr;
        final long day = 24 * 60 * 60 * 1000;
        // Same windows as transformDate, but the three labels keep the HH:mm time. Older and
        // future times show MM-dd HH:mm.
        if (time >= curDay && time < (curDay + day)) {
            SimpleDateFormat dateformat1 = new SimpleDateFormat("HH:mm");
            Date data = new Date(time);
            dataStr = "今天 " + dateformat1.format(data);
        } else if (time >= curDay - day && time < curDay) {
            // 昨天
            SimpleDateFormat dateformat1 = new SimpleDateFormat("HH:mm");
            Date data = new Date(time);
            dataStr = "昨天 " + dateformat1.format(data);
        } else if (time >= curDay - 2 * day && time < curDay - day) {
            // 前天
            SimpleDateFormat dateformat1 = new SimpleDateFormat("HH:mm");
            Date data = new Date(time);
            dataStr = "前天 " + dateformat1.format(data);
        } else {
            // 更前时间
            SimpleDateFormat dateformat1 = new SimpleDateFormat("MM-dd HH:mm");
            Date data = new Date(time);
            dataStr = dateformat1.format(data);
        }
        return dataStr;
    }

    public static String parseData(long time) {
        // Formats, rather than parses, a millisecond time as yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat dateformat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date data = new Date(time);
        return dateformat1.format(data);
    }

    public static String transformDate(String time) {
        // If the text does not match, parseDate returns null and getTime throws
        // NullPointerException.
        return transformDate(parseDate(time, yyyyMMddHHmmss).getTime());
    }

    public static String transformDateNew(String time) {
        return transformDateNew(parseDate(time, yyyyMMddHHmmss).getTime());
    }

    public static String transformDate(String time, String pattern) {
        return transformDate(parseDate(time, pattern).getTime());
    }

    /**
     * 计算日期距离今天的天数
     */
    public static int daysBetween(String b) {
        // The given time is compared with today's midnight. A later time gives the floor of whole
        // days, so today 08:00 gives 0. An earlier or equal time adds 1, so yesterday 08:00 (16 h
        // back) gives 1.
        SimpleDateFormat myFormatter = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        // 获得今天0时0分0秒的时间戳
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(new Date().getTime());
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long time1 = cal.getTimeInMillis();

        try {
            // On a parse failure, cal keeps today's midnight, so time2 equals time1 and the method
            // returns 1.
            cal.setTime(myFormatter.parse(b));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 获取给定日期的时间戳
        long time2 = cal.getTimeInMillis();

        // 相差天数
        long between_days;
        // 给定日期在今天之后
        if (time2 > time1) {
            between_days = (time2 - time1) / (1000 * 3600 * 24);
        }
        // 给定日期在今天之前
        else {
            between_days = (time1 - time2) / (1000 * 3600 * 24) + 1;
        }

        // The String round trip gives the same value as the int cast.
        return Integer.parseInt(String.valueOf((int) between_days));
    }

    /**
     * Takes the absolute difference of two NewPattern times and rounds it with formatDuring: 30
     * hours is 1.25 days, giving 1.5. Any parse failure leaves 0, giving 0.0.
     */
    public static double daysBetween(String begin, String end) {
        long between_days = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(
                    NewPattern);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(sdf.parse(begin).getTime());
            long time1 = cal.getTimeInMillis();
            cal.setTime(sdf.parse(end));
            long time2 = cal.getTimeInMillis();
            if (time2 > time1) {
                between_days = (time2 - time1);
            }
            // 结束时间在开始时间之前
            else {
                between_days = (time1 - time2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return formatDuring(between_days);
    }

    public static String remainDateToString(String endDateStr) {
        String remianDate;
        if (TextUtils.isEmpty(endDateStr)) {
            // Empty input returns a fixed text rather than a computed one.
            remianDate = "2天";
        } else {
            Calendar calS = Calendar.getInstance();
            Date sDate;
            Date eDate;
            try {
                // Formatting now as yyyy-MM-dd and parsing it back gives today's midnight, so the
                // comparison ignores the time of day.
                sDate = new SimpleDateFormat("yyyy-MM-dd")
                        .parse(DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
                eDate = new SimpleDateFormat("yyyy-MM-dd").parse(endDateStr);

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            // 获取开始时间的年、月、日
            calS.setTime(sDate);
            int sYear = calS.get(Calendar.YEAR);
            int sMonth = calS.get(Calendar.MONTH);
            int sDay = calS.get(Calendar.DATE);
            // 获取开始时间那个月最大时间
            int sMaxDay = calS.getActualMaximum(Calendar.DAY_OF_MONTH);

            // 获取结束时间的年、月、日
            calS.setTime(eDate);
            int eYear = calS.get(Calendar.YEAR);
            int eMonth = calS.get(Calendar.MONTH);
            // eDay is one more than the end day of month; the lyear == 0 branch below subtracts it
            // back.
            int eDay = calS.get(Calendar.DATE) + 1;
            // 获取结束时间那个月最大时间
            int eMaxDay = calS.getActualMaximum(Calendar.DAY_OF_MONTH);

            StringBuilder sBuilder = new StringBuilder();
            if (eDate.compareTo(sDate) < 0) {
                sBuilder.append("过期");
                remianDate = sBuilder.toString();
            } else {
                // Borrows a month when the day goes negative. For example, start day 20 in a
                // 30-day month and end day 5 next month gives eDay 6, lday -14 + 30 = 16, months
                // 0, and the text "15天".
                int lday = eDay - sDay;
                if (lday < 0) {
                    eMonth -= 1;
                    lday += sMaxDay;
                }

                // A day count equal to the end month's length is carried into one whole month.
                if (lday == eMaxDay) {
                    eMonth += 1;
                    lday = 0;
                }

                int mos = (eYear - sYear) * 12 + (eMonth - sMonth);

                int lyear = mos / 12;
                int lmonth = mos % 12;

                if (lyear > 0) {
                    sBuilder.append(lyear + "年");
                }

                if (lmonth > 0) {
                    sBuilder.append(lmonth + "个月");
                }

                // Without a whole year, one is taken off the day count, so an end date of today
                // gives an empty string. With a year or more, lday is shown as is.
                if (lyear == 0) {
                    if (lday - 1 > 0) {
                        sBuilder.append(lday - 1 + "天");
                    }
                } else {
                    if (lday > 0) {
                        sBuilder.append(lday + "天");
                    }
                }

                remianDate = sBuilder.toString();
            }
        }


        return remianDate;
    }

    public static int getAgeByBirthday(String birthday) {
        // An empty or unparsable birthday becomes the current time through parseCalendar, giving
        // age 0.
        Calendar cal = parseCalendar(birthday, "yyyy-MM-dd");
        return getAgeByBirthday(cal);
    }

    /**
     * 计算年龄
     */
    public static int getAgeByBirthday(Calendar birthday) {
        Calendar cal = Calendar.getInstance();
        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        int yearBirth = birthday.get(Calendar.YEAR);
        int monthBirth = birthday.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = birthday.get(Calendar.DAY_OF_MONTH);
        // Takes the year difference and subtracts one if this year's birthday has not yet come.
        // Born month 8 day 15 gives one less on month 8 day 14 or any earlier month, and the full
        // difference from day 15 on.
        int age = yearNow - yearBirth;
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }


    /**
     * 把时间转换成汉字显示,转换规则逻辑如下：
     * 1.如果为今天，则显示：3分钟前 或 今天 20:40
     * 2.如果是昨天，则显示：昨天 20:41
     * 3.如果是前天，则显示：前天 20:42
     * 4.如果是其余时间，则显示。2015-04-10 22:15
     *
     * @param dataTime 要转换的时间，单位秒
     * @param curTime  当前时间，单位秒
     */
    private String translateDate(long dataTime, long curTime) {
        final long day = 24 * 60 * 60;
        Calendar paramCali = Calendar.getInstance();
        // Inputs are in seconds. The millisecond field is left as is; the division by 1000 below
        // drops it.
        paramCali.setTimeInMillis(curTime * 1000);
        paramCali.set(Calendar.HOUR_OF_DAY, 0);
        paramCali.set(Calendar.MINUTE, 0);
        paramCali.set(Calendar.SECOND, 0);
        long curDay = paramCali.getTimeInMillis() / 1000;
        String dateStr;
        // 今天
        if (dataTime >= curDay) {
            long d = curTime - dataTime;
            if (d <= 60) {
                dateStr = "1分钟前";
            } else if (d <= 60 * 60) {
                long m = d / 60;
                if (m <= 0) {
                    m = 1;
                }
                dateStr = m + "分钟前";
            } else {
                // Characters outside A–Z and a–z are copied literally by SimpleDateFormat, so the
                // Chinese label needs no quoting.
                SimpleDateFormat dateformat1 = new SimpleDateFormat("今天 HH:mm");
                Date data = new Date(dataTime * 1000);
                dateStr = dateformat1.format(data);
                // Replacing " 0" strips the hour's leading zero: "今天 09:05" becomes "今天 9:05".
                if (!TextUtils.isEmpty(dateStr) && dateStr.contains(" 0")) {
                    dateStr = dateStr.replace(" 0", " ");
                }
            }
        } else if (dataTime < curDay && dataTime > curDay - day) {
            // 昨天
            SimpleDateFormat dateformat1 = new SimpleDateFormat("昨天 HH:mm");
            Date data = new Date(dataTime * 1000);
            dateStr = dateformat1.format(data);
            if (!TextUtils.isEmpty(dateStr) && dateStr.contains(" 0")) {
                dateStr = dateStr.replace(" 0", " ");
            }
        } else if (dataTime < curDay - day && dataTime > curDay - 2 * day) {
            // 前天
            SimpleDateFormat dateformat1 = new SimpleDateFormat("前天 HH:mm");
            Date data = new Date(dataTime * 1000);
            dateStr = dateformat1.format(data);
            if (!TextUtils.isEmpty(dateStr) && dateStr.contains(" 0")) {
                dateStr = dateStr.replace(" 0", " ");
            }
        } else {
            SimpleDateFormat dateformat1 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm");
            Date data = new Date(dataTime * 1000);
            dateStr = dateformat1.format(data);
            if (!TextUtils.isEmpty(dateStr) && dateStr.contains(" 0")) {
                dateStr = dateStr.replace(" 0", " ");
            }
        }

        return dateStr;
    }

    /**
     * 获取从本月起四个月的月末日期
     */
    public List<String> getAfterDateList() {
        List<String> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        int currentMonth;
        int month = calendar.get(Calendar.MONTH);
        // Each pass reads the year before setting MONTH to the current index plus i. The lenient
        // Calendar carries index 12 into January of the following year. Both branches append the
        // same unpadded year-month-lastDay text, with the month made 1-based.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
        for (int i = 0; i < 4; i++) {
            int currentYear = calendar.get(Calendar.YEAR);
            calendar.set(Calendar.MONTH, month + i);
            int nextYear = calendar.get(Calendar.YEAR);
            currentMonth = calendar.get(Calendar.MONTH);
            int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            if (currentYear == nextYear) {
                list.add(nextYear + "-" + (currentMonth + 1) + "-" + lastDay);
            } else {
                list.add(nextYear + "-" + (currentMonth + 1) + "-" + lastDay);
            }
        }
        return list;
    }
}
