/*
 * Holds one pending route's public fields and builds its display text. That text is a seat or
 * passenger count, plus a departure label that shows the weekday schedule when there is one and
 * the date otherwise. The pending-status counters are created on first access, so getPendingStatus
 * never returns null.
 */
package com.ixradex.model.carpool;

import android.text.TextUtils;

import com.ixradex.model.base.GeoLocationViewModel;

import java.util.List;

public class PendingRouteViewModel {

    private PendingStatusViewModel pendingStatus;

    public int routeId;

    public int sortIndex;

    public GeoLocationViewModel from;

    public GeoLocationViewModel to;

    public int routeTimeType;

    public int siteCount;

    public String routeDepartureStartDate;

    /**
     * One Boolean per weekday, index 0 for Sunday, read by getDayWorkTwo. Entries are unboxed and
     * must not be null.
     */
    public List<Boolean> routeDepartureSchedule;

    public String routeDepartureStartTime;

    public double quotePrice;

    public boolean agreeInsurance;

    public boolean isNearbyRoute;

    public boolean isServiceProviderRoute;

    public PendingStatusViewModel getPendingStatus() {
        if (pendingStatus == null) {
            pendingStatus = new PendingStatusViewModel();
        }
        return pendingStatus;
    }


    public String getSiteCount4Show() {
        // 3 shows as "3座" for a service-provider route and "3人" otherwise.
        return isServiceProviderRoute ?  siteCount + "座" : siteCount + "人";
    }
    /**
     * Leaves routeDepartureStartTime as it is, just like CarpoolRouteViewModel.getTimeTemp. With a
     * schedule, the weekday list replaces the date, e.g. Monday and Wednesday at "08:30:00" give
     * "周一/三 08:30". Without a schedule the result looks like "6月6日08:30".
     */
    public String getTimeTemp() {
        if (routeDepartureStartDate == null)
            return "";
        // Needs a date with two dashes before any space, even when the schedule label will replace
        // it, because the month and day are split out first.
        String year_month_day = routeDepartureStartDate.split(" ")[0];
        String month = year_month_day.split("-")[1];
        String day = year_month_day.split("-")[2];
        if (month.startsWith("0")) {
            month = month.substring(1);
        }
        if (day.startsWith("0")) {
            day = day.substring(1);
        }
        String startTime = routeDepartureStartTime == null ? "" : routeDepartureStartTime;

        switch (routeTimeType) {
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
        String time = startTime.replaceFirst("(.{5}):00$", "$1");
        String dayWorkTwo = getDayWorkTwo();
        // With no true entry in the schedule, the date form is used. Otherwise the weekday list
        // and a space come before the time.
        return TextUtils.isEmpty(dayWorkTwo) ? md + time : dayWorkTwo + " " + time;
    }

    private String getDayWorkTwo() {
        String day = "";
        if (routeDepartureSchedule != null && routeDepartureSchedule.size() > 0) {
            for (int i = 0; i < routeDepartureSchedule.size(); i++) {
                boolean b = routeDepartureSchedule.get(i);
                if (b) {
                    // The first true day keeps "周". Once day holds it, later days swap "周" for
                    // "/", so Monday, Wednesday and Friday give "周一/三/五".
                    day = day + getday(i).replace("周", day.length() > 1 ? "/" : "周");
                }
            }
        } else {
            day = "";
        }
        return day;
    }

    /**
     * Index 0 is Sunday up to 6 for Saturday; other indices give null.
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
}
