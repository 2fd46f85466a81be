/*
 * Holds one carpool route's departure dates, time window, weekday schedule, price, distances and
 * status on top of BaseRouteViewModel, and turns them into display strings. Dates and times are
 * kept as text: departureStartDate is "yyyy-MM-dd", sometimes followed by a space and a time, and
 * times carry seconds as "HH:mm:ss". The formatters split on the space and the dashes, and cut the
 * trailing seconds. setTime takes a picked month, day and time, chooses the year, and fills the
 * date and start time that the formatters then read. The weekday list departureSchedule feeds
 * getDayWork and the schedule checks.
 */
package com.ixradex.model.carpool;

import android.text.TextUtils;

import com.ixradex.model.base.BaseRouteViewModel;
import com.ixradex.util.FormatHelper;
import com.socks.library.KLog;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.draberex.component.utils.DateUtil;

public class CarpoolRouteViewModel extends BaseRouteViewModel {


    // ******* 页面刷新所使用 *************************
    public String tempAdrFrom;

    public String tempAdrTo;

    public int routeUserCount;

    /**
     * The formatters read this field raw. Only its getter cuts off a time part after a space, so
     * getTimeTempNew still sees the time.
     */
    private String departureStartDate; //"2016-05-17"

    private String departureEndDate;

    private String departureStartTime; //"08:00:00"

    private String departureEndTime; //"11:00:00"

    //时间点
    private String time;

    private double matchingDegree;

    /**
     * One Boolean per weekday, index 0 for Sunday up to 6 for Saturday as getday maps them. The
     * true entries are the days listed by getDayWork.
     */
    private List<Boolean> departureSchedule; //定期路线行程 departureStartDate ~ departureEndDate

    /**
     * Rebuilt from the start and end times on every getDriveTime call, so a value stored by
     * setDriveTime is replaced there.
     */
    @Deprecated
    private String driveTime; //"08:00:00-11:00:00"

    private PassengerPoolViewModel passengerPool;

    private CarpoolMatchTime MatchTime;

    private String statusDesc;

    private boolean isOther;

    private int status;

    private long fromDistance;

    private long toDistance;

    private double quotePrice; //server价格

    private int siteCount;

    /**
     * Holds a CarpoolTimeType code. Morning, Afternoon and FullDay make the formatters show a
     * label instead of the clock time.
     */
    private int timeType;

    private boolean limiteFromArea;

    private boolean limiteToArea;

    private boolean agreeInsurance;//是否应允保险

    private boolean isStartIn;

    private boolean canEdit;

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public boolean isLimiteFromArea() {
        return limiteFromArea;
    }

    public void setLimiteFromArea(boolean limiteFromArea) {
        this.limiteFromArea = limiteFromArea;
    }

    public boolean isOther() {
        return isOther;
    }

    public void setOther(boolean other) {
        isOther = other;
    }

    public boolean isLimiteToArea() {
        return limiteToArea;
    }

    public void setLimiteToArea(boolean limiteToArea) {
        this.limiteToArea = limiteToArea;
    }

    public boolean isAgreeInsurance() {
        return agreeInsurance;
    }

    public void setAgreeInsurance(boolean agreeInsurance) {
        this.agreeInsurance = agreeInsurance;
    }

    public boolean isStartIn() {
        return isStartIn;
    }

    public void setStartIn(boolean startIn) {
        isStartIn = startIn;
    }

    public boolean getCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public long getFromDistance() {
        return fromDistance;
    }

    public void setFromDistance(long fromDistance) {
        this.fromDistance = fromDistance;
    }

    public long getToDistance() {
        return toDistance;
    }

    public void setToDistance(long toDistance) {
        this.toDistance = toDistance;
    }

    public double getQuotePrice() {
        return quotePrice;
    }

    public void setQuotePrice(double quotePrice) {
        this.quotePrice = quotePrice;
    }

    public String getDepartureEndDate() {
        return departureEndDate;
    }

    public void setDepartureEndDate(String value) {
        this.departureEndDate = value;
    }

    public String getDepartureEndTime() {
        return departureEndTime;
    }

    public void setDepartureEndTime(String value) {
        this.departureEndTime = value;
    }

    public List<Boolean> getDepartureSchedule() {
        return departureSchedule;
    }

    /**
     * True as soon as any entry is true; null or all-false gives false. Entries are unboxed, so
     * they must not be null.
     */
    public boolean isDepartureSchedule() {
        boolean isSchedule = false;
        if (departureSchedule != null) {
            for (Boolean isScheduled : departureSchedule) {
                if (isScheduled) {
                    isSchedule = true;
                    break;
                }
            }
        }
        return isSchedule;
    }

    public void setDepartureSchedule(List<Boolean> value) {
        this.departureSchedule = value;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }


    /**
     * Returns only the part before the first space, so "yyyy-MM-dd HH:mm" gives "yyyy-MM-dd". The
     * field itself keeps the time.
     */
    public String getDepartureStartDate() {
        if (departureStartDate == null) {
            return null;
        } else if (departureStartDate.contains(" ")) {
            return departureStartDate.substring(0, departureStartDate.indexOf(" "));
        }
        return departureStartDate;
    }

    public void setDepartureStartDate(String value) {
        this.departureStartDate = value;
    }

    public String getDepartureStartTime() {
        return departureStartTime;
    }

    public void setDepartureStartTime(String value) {
        this.departureStartTime = value;
    }

    public PassengerPoolViewModel getPassengerPool() {
        return passengerPool;
    }

    public void setPassengerPool(PassengerPoolViewModel value) {
        this.passengerPool = value;
    }

    @Deprecated
    public String getDriveTime() {
        // A null start time gives null before any trimming is tried.
        if (departureStartTime == null) {
            return null;
        }

        try {
            // Cuts the last three characters of each time, so "08:00:00" and "11:00:00" give
            // "08:00-11:00". Any exception here, for example from a time shorter than three
            // characters, falls back to joining the untrimmed values.
            this.driveTime = departureStartTime.substring(0, departureStartTime.length() - 3) + "-" + departureEndTime.substring(0, departureEndTime.length() - 3);
        } catch (Exception e) {
            this.driveTime = departureStartTime + "-" + departureEndTime;
        }
        return this.driveTime;
    }

    @Deprecated
    public void setDriveTime(String driveTime) {
        // Needs one dash: "08:00-11:00" sets start "08:00" and end "11:00". Text without a dash
        // gives a one-entry array, and reading index 1 throws.
        String[] driveTimes = driveTime.split("-");
        this.departureStartTime = driveTimes[0];
        this.departureEndTime = driveTimes[1];
        this.driveTime = driveTime;
    }


    public int getSiteCount() {
        return siteCount;
    }

    public void setSiteCount(int siteCount) {
        this.siteCount = siteCount;
    }

    public void setSiteCount(String siteCount) {
        // Integer.parseInt throws NumberFormatException for text that is not a whole number,
        // leaving siteCount unchanged.
        this.siteCount = Integer.parseInt(siteCount);
    }

    public String getSiteCount4Show() {
        // getIsServiceProviderRoute picks the unit: 3 shows as "3座" for a service-provider route,
        // otherwise "3人".
        return getIsServiceProviderRoute() ? getSiteCount() + "座" : getSiteCount() + "人";
    }

    /**
     * Gives the same result as isDepartureSchedule: true only when some entry is true.
     */
    public boolean hasSchedule() {
        boolean isSchedule = false;
        if (getDepartureSchedule() != null && !getDepartureSchedule().isEmpty()) {
            for (Boolean isScheduled : getDepartureSchedule()) {
                if (isScheduled) {
                    isSchedule = true;
                    break;
                }
            }
        }
        return isSchedule;
    }

    /**
     * Needs departureStartDate, departureStartTime and departureEndTime all non-null. Only one
     * leading zero is dropped from month and day, so "10" stays "10". Month 05, day 17, "07:30:00"
     * and "09:00:00" give "5月17日 07:30~09:00". The result is also stored in the time field.
     */
    public String getTime() {
        //6月6日 08：00~11:00
        String year_month_day = departureStartDate.split(" ")[0];
        String month = year_month_day.split("-")[1];
        String day = year_month_day.split("-")[2];
        if (month.startsWith("0")) {
            month = month.substring(1);
        }
        if (day.startsWith("0")) {
            day = day.substring(1);
        }

        time = month + "月" + day + "日 " + departureStartTime.substring(0, departureStartTime.length() - 3) + "~" + departureEndTime.substring(0, departureEndTime.length() - 3);
        return time;
    }

    /**
     * Expects "MM-dd", optionally followed by a space and "HH:mm"; without the time part the start
     * time is "00:00". Start and end date both become the chosen day and the start time is set,
     * while the end time is left untouched. Returns true when the chosen date-time is earlier than
     * now; an equal or later time gives false.
     */
    public boolean setTime(String time) {
        String[] split = time.split(" ");
        String startTime = "00:00";
        if (split.length > 1) {
            startTime = split[1];
        }
        // This current-year Calendar from DateUtil.parseCalendar is used only for the six-month
        // check below.
        Calendar calendar = DateUtil.parseCalendar(DateUtil.getNowYear() + "-" + split[0] + " " + startTime, DateUtil.NewPattern);
        int year;

        Calendar currentCal = Calendar.getInstance();
        currentCal.add(Calendar.MONTH, -6);
        // With the current month August, six months back is February. Input "01-10 08:00" lies
        // before that and moves to next year. "05-10 08:00" stays in this year and, being past,
        // makes setTime return true.
        if(calendar.getTimeInMillis() < currentCal.getTimeInMillis()) {
            year = DateUtil.getNowYear() + 1;
        }else{
            year = DateUtil.getNowYear();
        }

        this.departureStartDate = year + "-" + split[0];
        this.departureEndDate = year+ "-" + split[0];
        this.departureStartTime = startTime;
        return DateUtil.parseDate(year + "-" + split[0] + " " + startTime, "yyyy-MM-dd HH:mm").getTime() >= new Date().getTime() ? false : true;
    }

    /**
     * Needs a space and a time part, as split[1] is read without a check. If the current-year
     * date-time is already past, the next year is tried. It is kept only when it lies 1 to 182
     * whole days before DateUtil.getHalfYeaAfter(); otherwise true is returned and no field
     * changes. A date still ahead this year is stored with the current year, and false is
     * returned.
     */
    public boolean setTimeOld(String time) {
        String[] split = time.split(" ");
        String startTime = split[1];

        Calendar halfYeaAfterMonth = DateUtil.getHalfYeaAfter();

        Calendar calendar = DateUtil.parseCalendar(DateUtil.getNowYear() + "-" + split[0] + " " + startTime, DateUtil.NewPattern);
        Calendar currentCal = Calendar.getInstance();
        //按6个月限制

        if(calendar.getTimeInMillis() < currentCal.getTimeInMillis()) {
            // DateUtil.getNowYear() + 1 is added as numbers before the string join, so the text
            // starts with next year, not the year followed by a digit 1; the same holds at the
            // assignments below.
            calendar = DateUtil.parseCalendar(DateUtil.getNowYear() + 1 + "-" + split[0] + " " + startTime, DateUtil.NewPattern);
            // The millisecond gap is divided by 86,400,000 with integer division, so a gap of 1.5
            // days counts as 1.
            long day = (halfYeaAfterMonth.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 3600 * 24);

            KLog.e("相差" + day);
            if(day <= 0){
                return true;
            }

            if (day < 183) {
                this.departureStartDate = DateUtil.getNowYear() + 1 + "-" + split[0];
                this.departureEndDate =  DateUtil.getNowYear() + 1 + "-" + split[0];
                this.departureStartTime = startTime;
            } else {
                return true;
            }
        }else{
            this.departureStartDate = DateUtil.getNowYear() + "-" + split[0];
            this.departureEndDate =  DateUtil.getNowYear() + "-" + split[0];
            this.departureStartTime = startTime;
        }
        return false;
    }

    /**
     * Same date and time handling as getTime, with getDayWork inserted after 起. Month 05, day 17,
     * Monday and Friday true, "07:30:00" to "09:00:00" give "从5月17日起每周一周五 07:30~09:00". With no
     * schedule, getDayWork is empty and only the space remains.
     */
    public String getTime2() {
//        从6月6日起每周六 08:00~11:00

        String year_month_day = departureStartDate.split(" ")[0];
        String month = year_month_day.split("-")[1];
        String day = year_month_day.split("-")[2];
        if (month.startsWith("0")) {
            month = month.substring(1);
        }
        if (day.startsWith("0")) {
            day = day.substring(1);
        }
        time = "从" + month + "月" + day + "日起" + getDayWork() + " " + departureStartTime.substring(0, departureStartTime.length() - 3) + "~" + departureEndTime.substring(0, departureEndTime.length() - 3);
        return time;
    }

    public String getTimeValue() {
        //6月6日 08 : 00
        if (departureStartDate == null)
            return "";
        String year_month_day = departureStartDate.split(" ")[0];
        String month = year_month_day.split("-")[1];
        String day = year_month_day.split("-")[2];
        if (month.startsWith("0")) {
            month = month.substring(1);
        }
        if (day.startsWith("0")) {
            day = day.substring(1);
        }
        // departureStartTime must be non-null here. A trailing ":00" is dropped and each colon is
        // padded with spaces: "08:30:00" becomes "08 : 30", and "08:30" also becomes "08 : 30".
        return month + "月" + day + "日 " + departureStartTime.replaceFirst("(.{5}):00$", "$1").replace(":", " : ");
    }

    /**
     * Leaves departureStartTime as it is: null shows as "". Morning, Afternoon and FullDay show a
     * label instead of the time. Point keeps the time, e.g. "6月6日08:30".
     */
    public String getTimeTemp() {
        if (departureStartDate == null)
            return "";
        String year_month_day = departureStartDate.split(" ")[0];
        String month = year_month_day.split("-")[1];
        String day = year_month_day.split("-")[2];
        if (month.startsWith("0")) {
            month = month.substring(1);
        }
        if (day.startsWith("0")) {
            day = day.substring(1);
        }
        String startTime = departureStartTime == null ? "" : departureStartTime;

        switch (getTimeType()) {
            case CarpoolTimeType.Morning:
                startTime = "上午";
                break;
            case CarpoolTimeType.Afternoon:
                startTime = "下午";
                break;
            case CarpoolTimeType.FullDay:
                startTime = "全天";
                break;
        }
        String md = (month + "月" + day + "日");
        // Drops a trailing ":00" that has at least five characters before it, so "08:30:00"
        // becomes "08:30". "08:30" and the labels are too short and stay as they are.
        String time = startTime.replaceFirst("(.{5}):00$", "$1");
        return md + time;
    }

    public String getTimeTempNew() {
        //今天
        //明天
        //后天
        //日期
        if (departureStartDate == null)
            return "";

        // Needs a time part in departureStartDate. The parsed hour and minute are shown, or a label;
        // departureStartTime is left as it is.
        Calendar calendar = DateUtil.parseCalendar(departureStartDate, "yyyy-MM-dd HH:mm");
        String startTime = DateUtil.formatDate(calendar.getTime(), DateUtil.HHmm);

        switch (getTimeType()) {
            case CarpoolTimeType.Morning:
                startTime = "上午";
                break;
            case CarpoolTimeType.Afternoon:
                startTime = "下午";
                break;
            case CarpoolTimeType.FullDay:
                startTime = "全天";
                break;
        }

        int day = -1;
        String md = "";

        day = calendar.get(Calendar.DATE);
        // Year times 1000 plus day of year gives one number per calendar day, since day of year
        // never exceeds 366. Day 45 of year Y becomes Y*1000+45.
        int departureYearDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        // Calendar.MONTH counts from 0, and the +1 is added as numbers before the join, so month
        // index 5 gives "6月".
        md = calendar.get(Calendar.MONTH)+1 + "月" + day + "日";

        // The year and day of year are compared with today, tomorrow and the day after, so the
        // same day number in another month or year gets no label. A later match replaces an
        // earlier one.
        calendar = Calendar.getInstance();
        int day0 = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        if(departureYearDay == day0) {
            md = "今天 ";
        }

        calendar.add(Calendar.DATE, 1);
        day0 = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        if(departureYearDay == day0) {
            md = "明天 ";
        }
        calendar.add(Calendar.DATE, 1);
        day0 = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        if(departureYearDay == day0) {
            md = "后天 ";
        }
        return md + startTime;
    }

    public String getStartTimeTemp() {
        // Wraps the time in full-width parentheses after dropping the seconds: "08:30:00" gives
        // "（08:30）". A time without trailing ":00", such as "08:30", comes back without
        // parentheses. Null or empty gives "".
        return TextUtils.isEmpty(departureStartTime) ? "" : departureStartTime.replaceFirst("(.{5}):00$", "（$1）");
    }

    /**
     * Joins the names of the true entries after "每", so Monday and Wednesday true give "每周一周三".
     * All false gives just "每", and a null or empty list gives "".
     */
    public String getDayWork() {
        String day = "每";
        if (departureSchedule != null && departureSchedule.size() > 0) {
            for (int i = 0; i < departureSchedule.size(); i++) {
                boolean b = departureSchedule.get(i);
                if (b) {
                    day = day + getday(i);
                }
            }
        } else {
            day = "";
        }
        return day;
    }

    private String getDayWorkTwo() {
        String day = "";
        if (departureSchedule != null && departureSchedule.size() > 0) {
            for (int i = 0; i < departureSchedule.size(); i++) {
                boolean b = departureSchedule.get(i);
                if (b) {
                    day = day + getday(i).replace("周", day.length() > 1 ? "/" : "周");
                }
            }
        } else {
            day = "";
        }
        return day;
    }

    /**
     * Maps 0 to Sunday through 6 to Saturday; any other index gives null.
     */
    private String getday(int i) {
        String day = null;
        if (i == 0) {
            day = "周日";
        } else if (i == 1) {
            day = "周一";
        } else if (i == 2) {
            day = "周二";
        } else if (i == 3) {
            day = "周三";
        } else if (i == 4) {
            day = "周四";
        } else if (i == 5) {
            day = "周五";
        } else if (i == 6) {
            day = "周六";
        }
        return day;
    }

    public double getMatchingDegree() {
        return matchingDegree;
    }

    public void setMatchingDegree(double matchingDegree) {
        this.matchingDegree = matchingDegree;
    }
    public String getMatchingDegree4Show() {
        double degree = getMatchingDegree();
        // The text from FormatHelper.getDreamDouble is placed between "匹配度" and "%".
        String dreamDouble = FormatHelper.getDreamDouble(degree);
        return "匹配度"+dreamDouble + "%";
    }
    public CarpoolMatchTime getMatchTime() {
        return MatchTime;
    }

    public void setMatchTime(CarpoolMatchTime MatchTime) {
        this.MatchTime = MatchTime;
    }

    /**
     * True when the start point's address text equals its getSltAreaCodeCty value. getFrom() and
     * that value must be non-null, since equals is called on it.
     */
    public boolean isHintFromCity() {
        return this.getFrom().getSltAreaCodeCty().equals(this.getFrom().getAddress());
    }

    /**
     * Same comparison as isHintFromCity, made for the destination.
     */
    public boolean isHintToCity() {
        return this.getTo().getSltAreaCodeCty().equals(this.getTo().getAddress());
    }

    /**
     * True when start and destination share the same getSltAreaCodeCty value.
     */
    public boolean isHintCity() {
        return this.getFrom().getSltAreaCodeCty().equals(this.getTo().getSltAreaCodeCty());
    }
}
