/*
 * Holds a designated-driving booking window as startTime and endTime strings and converts it to
 * and from two display forms. driveDateTime is a slashed date with an HH:mm-HH:mm range, and time
 * is an MM-dd date with a ~ range. Both getters rebuild their text from startTime and endTime on
 * each call, and both setters write those two fields.
 */
package com.ixradex.model.drivingorder;

import android.text.TextUtils;

import com.ixradex.model.base.BaseRouteViewModel;

import net.draberex.component.utils.DateUtil;

public class DesignatedDrivingRouteViewModel extends BaseRouteViewModel implements Cloneable{


    private String endTime;
    private String startTime;
    private String driveDateTime;
    private String time;


    /**
     * Turns start "yyyy-MM-dd HH:mm:ss" and end of the same shape into "yyyy/MM/dd HH:mm-HH:mm".
     * The end keeps only what follows its first space, and both lose their seconds when they have
     * them, so times stored as "yyyy-MM-dd HH:mm" keep their minutes. Returns null unless both are set.
     */
    public String getDriveDateTime() {
        if (endTime != null && startTime != null) {

            String endTimes=endTime;
            // indexOf gives -1 when there is no space, so the +1 keeps the whole string rather
            // than throwing.
            endTimes=endTimes.substring(endTimes.indexOf(" ")+1);

            String startTimes = startTime.replace("-", "/");

            driveDateTime = startTimes.replaceFirst("(\\d+:\\d+):\\d+$", "$1") + "-" + endTimes.replaceFirst("(\\d+:\\d+):\\d+$", "$1");

            return driveDateTime;

        }

        return null;
    }

    public void setDriveDateTime(String driveDateTime) {

        // Empty or null input clears both times, which makes getDriveDateTime return null.
        if(TextUtils.isEmpty(driveDateTime)){
            startTime = null;
            endTime = null;
        }else {
            // Splits on every dash, so the date must already use slashes. For example, yyyy/MM/dd
            // 20:30-22:00 gives t[0] yyyy/MM/dd 20:30 and t[1] 22:00.
            String t[] = driveDateTime.split("-");
            String s = t[0];
            String e = t[1];



            startTime = s.replace("/", "-");
            // The end time takes the start's date, so the example above gives endTime yyyy-MM-dd
            // 22:00. The start must contain a space, or substring throws.
            String endDate = startTime.substring(0, startTime.indexOf(" "));
            endTime = endDate + " " + e;




        }





        this.driveDateTime = driveDateTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    private boolean isAnyWhereAndTime = false;

    public boolean isAnyWhereAndTime() {
        return isAnyWhereAndTime;
    }

    public void setAnyWhereAndTime(boolean anyWhereAndTime) {
        isAnyWhereAndTime = anyWhereAndTime;
    }

    public String getTime() {
        String ret = "";
        if (!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)) {
            String[] starts = startTime.split(" ");
            String[] ends = endTime.split(" ");

            // Drops the year by cutting at the first dash, so yyyy-MM-dd 20:30 and yyyy-MM-dd
            // 22:00 give MM-dd 20:30~22:00; seconds stay in when they are stored.
            ret = starts[0].substring(starts[0].indexOf("-") + 1) + " ";
            ret += starts[1] + "~" + ends[1];
        } else {
            // When either time is missing, falls back to today's month and day and to the start
            // and end hour and minute that DateUtil reports.
            ret = (DateUtil.getNowMonth() + "-" + DateUtil.getNowDay()) + " " + DateUtil.getStartHour() + ":" + DateUtil.getStartMin() + "~" + DateUtil.getEndHour() + ":" + DateUtil.getEndMin();
        }
        return ret;
    }
    public void setTime(String time){
//        12-08 20:30~22:00
        String[] dates=time.split(" ");//dates[0]:12-08  dates[1]:20:30~22:00
        String[] times=dates[1].split("~");//times[0]:20:30  times[1]:22:00
        // The year is always the current one from DateUtil, and both times share the one date.
        startTime=DateUtil.getNowYear()+"-"+dates[0]+" "+times[0];
        endTime=DateUtil.getNowYear()+"-"+dates[0]+" "+times[1];
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to the superclass clone. The fields declared here are Strings and a boolean,
        // so the copy shares only immutable values from this class.
        return super.clone();
    }

}
