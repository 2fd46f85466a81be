/*
 * Adds order fields to a matched route item and turns the inherited route data into display
 * strings. Seat and person counts depend on whether the route belongs to a car owner. Time strings
 * come from routeTimeType or the departure time. The weekly departureSchedule flags, with index 0
 * as Sunday, become either a day list or the every-day label.
 */
package com.ixradex.model.carpool;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.Date;

import net.draberex.component.utils.DateUtil;

public class CarpoolRouteMatchOrderViewModel extends RouteMatchedItemViewModel {
    public int orderId;
    public String status;
    public Boolean isOrderServiceProviderRequest;
    public String contentForShow;
    public double orderPrice;


    /**
     * Returns true if any schedule flag is set and false for a null list. Each element must be
     * non-null to unbox.
     */
    public boolean isDepartureSchedule() {
        boolean result = false;
        if (departureSchedule != null) {
            for (Boolean item : departureSchedule) {
                if (item) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Status "待结算" shows the agreed label. For "预约", the label reads as sent to you when the
     * request side equals isCarOwnerRoute, and as pending otherwise. Any other status gives "()".
     */
    public String getStatusDes() {
        String result = "()";
        if ("待结算".equals(status)) {
            result = "(已达成预约)";
        } else if ("预约".equals(status)) {
            result = !(isOrderServiceProviderRequest == isCarOwnerRoute) ? "(正在预约中...)" : "(向您发预约)";
        }
        return result;
    }

    /**
     * Owner routes show the remaining seats and other routes show the person count.
     * getSiteCount4Show uses routeUserCount in both cases.
     */
    public String getRouteUserCount4Show() {
        return isCarOwnerRoute ? ("剩余" + remainSiteCount + "座") : (routeUserCount + "人");
    }

    public String getSiteCount4Show() {
        return isCarOwnerRoute ? (routeUserCount + "座") : (routeUserCount + "人");
    }

    public String getTimeTypeTimeString() {
        String timeStr = "";
        // Types 1, 2 and 3 use fixed clock times. Any other value formats departureDate as hours
        // and minutes.
        switch (routeTimeType) {
            case 1: {
                timeStr = "09:00";
                break;
            }
            case 2: {
                timeStr = "15:00";
                break;
            }
            case 3: {
                timeStr = "12:00";
                break;
            }
            default:
                timeStr = DateUtil.formatDate(departureDate, DateUtil.HHmm);
        }
        return timeStr;
    }

    public String getTimeTypeString() {
        String timeStr = "";
        switch (routeTimeType) {
            case 1: {
                timeStr = "上午";
                break;
            }
            case 2: {
                timeStr = "下午";
                break;
            }
            case 3: {
                timeStr = "全天";
                break;
            }
            default:
                timeStr = DateUtil.formatDate(departureDate, DateUtil.HHmm);
        }
        return timeStr;
    }

    public String getTimeTemp() {
        String departure = "";
        if (departureDate == null) {
            departure = "";
        } else {
            Date dt = DateUtil.parseCalendar(departureDate, "yyyy-MM-dd HH:mm").getTime();
            Calendar c = Calendar.getInstance();
            c.setTime(dt);
            String hour = DateUtil.formatDate(c.getTime(), DateUtil.HHmm);
            // Types 1 to 3 replace the clock time with a morning, afternoon or all-day label.
            // Other types keep HH:mm.
            switch (routeTimeType) {
                case 1: {
                    hour = "上午";
                    break;
                }
                case 2: {
                    hour = "下午";
                    break;
                }
                case 3: {
                    hour = "全天";
                    break;
                }
                default:
                    break;
            }
            int departureDay = c.get(Calendar.DAY_OF_MONTH);
            // The day key is year*1000 plus the day of year, which is unique because the day of
            // year never exceeds 366. For example, day 45 of year Y gives Y*1000+45.
            int departureYearDay = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
            // Calendar.MONTH is zero-based, so adding 1 gives the calendar month for the fallback
            // "M月d日" label.
            String day = (c.get(Calendar.MONTH) + 1) + "月" + departureDay + "日";
            // Reuses c for the current time, then steps it forward one day at a time, so the
            // today, tomorrow and day-after checks roll over month and year ends.
            c.setTime(Calendar.getInstance().getTime());
            int nowDay = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
            if (departureYearDay == nowDay) {
                day = "今天 ";
            }
            c.add(Calendar.DAY_OF_MONTH, 1);

            nowDay = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
            if (departureYearDay == nowDay) {
                day = "明天 ";
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
            nowDay = c.get(Calendar.YEAR) * 1000 + c.get(Calendar.DAY_OF_YEAR);
            if (departureYearDay == nowDay) {
                day = "后天 ";
            }

            departure = day + hour;
        }
        return departure;
    }

    // 上班路线使用时间
    public String getTimeTempWork() {
        String departure = "";
        if (departureDate == null) {
            departure = "";
        } else {
            Date dt = DateUtil.parseCalendar(departureDate, "yyyy-MM-dd HH:mm").getTime();
            Calendar c = Calendar.getInstance();
            c.setTime(dt);
            String hour = DateUtil.formatDate(c.getTime(), DateUtil.HHmm);
            switch (routeTimeType) {
                case 1: {
                    hour = "上午";
                    break;
                }
                case 2: {
                    hour = "下午";
                    break;
                }
                case 3: {
                    hour = "全天";
                    break;
                }
                default:
                    break;
            }
            int departureDay = c.get(Calendar.DAY_OF_MONTH);
            String day = (c.get(Calendar.MONTH) + 1) + "月" + departureDay + "日";
            // A non-empty schedule text replaces the month-day label and is separated from the
            // hour by a space.
            String workDay = getDayWorkTwo();
            if (TextUtils.isEmpty(workDay)) {
                departure = day + hour;
            } else {
                departure = workDay + " " + hour;
            }
        }
        return departure;
    }

    /**
     * Returns "每天" when the list is non-empty and every flag is true. Otherwise it returns the
     * selected days joined after one 周, and an empty string for a null or empty list. For example,
     * flags true at indexes 1 and 3 make result grow from "周一" to "周一/三".
     */
    private String getDayWorkTwo() {
        String result = "";
        String days = "";
        if (departureSchedule != null && departureSchedule.size() > 0) {
            days = "每天";
            for (int i = 0; i < departureSchedule.size(); i++) {
                if (departureSchedule.get(i)) {
                    String daysHasSplit = result;
                    // The length test reads result before this append, so only the first selected
                    // day keeps its 周 prefix and later days swap it for "/".
                    result += getday(i).replace("周", daysHasSplit.length() > 1 ? "/" : "周");
                } else {
                    days = "";
                }
            }
            if (TextUtils.isEmpty(days)) {
                days = result;
            }
        }
        return days;
    }

    /**
     * Index 0 is Sunday through index 6 for Saturday, and any other index returns null, so the
     * schedule list must not exceed seven entries.
     */
    private String getday(int i) {
        String mDay = null;

        if (i == 0) {
            mDay = "周日";

        } else if (i == 1) {
            mDay = "周一";

        } else if (i == 2) {
            mDay = "周二";

        } else if (i == 3) {
            mDay = "周三";

        } else if (i == 4) {
            mDay = "周四";

        } else if (i == 5) {
            mDay = "周五";

        } else if (i == 6) {
            mDay = "周六";
        }

        return mDay;

    }


}
