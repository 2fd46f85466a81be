/*
 * Turns "yyyy-MM-dd HH:mm:ss" timestamps into day-relative labels and measures the gap between two
 * timestamps. Both formatting methods find the local midnight that starts today, then sort the
 * time into today, yesterday, the day before, or older, using fixed 86,400,000 ms spans. The
 * String overload of transformDateNew parses its input and hands the millis to the Long overload.
 * transformDateNewPool repeats that bucketing with its own labels and adds a year check. Nothing
 * is shared between calls: each call builds its own Calendar and formatters.
 */
package com.ixradex.util

import android.text.TextUtils
import net.draberex.component.utils.DateUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object DateUtilExtend
{

    fun transformDateNew(date: String): String
    {
        val theDate = DateUtil.parseDate(date, "yyyy-MM-dd HH:mm:ss")
        // If parseDate yields null, the !! throws instead of returning a label.
        return transformDateNew(theDate!!.time)
    }

    fun transformDateNew(time: Long): String
    {
        // 24 * 60 * 60 * 1000 = 86,400,000, computed in Int before widening.
        val ONE_DAY_MILLS = (24 * 60 * 60 * 1000).toLong() //一天的毫秒数
        var result: String
        val currentCalendar = Calendar.getInstance()
        // Current date with every time field zeroed, so todayStartInMills is today's local
        // midnight.
        val todayCalendar = Calendar.getInstance()
        todayCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR))
        todayCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH))
        todayCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH))
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0)
        todayCalendar.set(Calendar.MINUTE, 0)
        todayCalendar.set(Calendar.SECOND, 0)
        todayCalendar.set(Calendar.MILLISECOND, 0)
        val todayStartInMills = todayCalendar.timeInMillis

        // Example with now at 15:00: 09:30 today gives "今天 09:30", and 23:59 yesterday falls to
        // the next branch.
        if (time >= todayStartInMills && time < todayStartInMills + ONE_DAY_MILLS)
        {
            var format = SimpleDateFormat("HH:mm")
            val date = Date(time)
            result = "今天 " + format.format(date)
        }
        else if (time >= todayStartInMills - ONE_DAY_MILLS && time < todayStartInMills)
        {
            var format = SimpleDateFormat("HH:mm")
            val date = Date(time)
            result = "昨天 " + format.format(date)
        }
        else if (time >= todayStartInMills - ONE_DAY_MILLS * 2 && time < todayStartInMills - ONE_DAY_MILLS)
        {
            var format = SimpleDateFormat("HH:mm")
            val date = Date(time)
            result = "前天 " + format.format(date)
        }
        else
        {
            // Covers anything older than the day before yesterday and anything from tomorrow on,
            // showing month-day only.
            var format = SimpleDateFormat("MM-dd")
            val date = Date(time)
            result = format.format(date)
        }
        return result
    }

    fun transformDateNewPool(date: String): String
    {

        // Empty input returns "" before parsing, so substring(0, 4) below never sees it.
        if (TextUtils.isEmpty(date)) return ""
        val theDate = DateUtil.parseDate(date, "yyyy-MM-dd HH:mm:ss")
        val time = theDate!!.time
        var result: String

        val ONE_DAY_MILLS = (24 * 60 * 60 * 1000).toLong() //一天的毫秒数
        val currentCalendar = Calendar.getInstance()
        val todayCalendar = Calendar.getInstance()
        // The year comes from the input's first four characters and is compared as text later on.
        val yearcalendar = date.substring(0, 4)
        todayCalendar.set(Calendar.YEAR, currentCalendar.get(Calendar.YEAR))
        todayCalendar.set(Calendar.MONTH, currentCalendar.get(Calendar.MONTH))
        todayCalendar.set(Calendar.DAY_OF_MONTH, currentCalendar.get(Calendar.DAY_OF_MONTH))
        todayCalendar.set(Calendar.HOUR_OF_DAY, 0)
        todayCalendar.set(Calendar.MINUTE, 0)
        todayCalendar.set(Calendar.SECOND, 0)
        todayCalendar.set(Calendar.MILLISECOND, 0)
        val todayStartInMills = todayCalendar.timeInMillis

        if (time >= todayStartInMills && time < todayStartInMills + ONE_DAY_MILLS)
        {
            var format = SimpleDateFormat("HH:mm")
            val date = Date(time)
            // Today gets the bare time with no prefix, unlike transformDateNew.
            result = "" + format.format(date)
        }
        else if (time >= todayStartInMills - ONE_DAY_MILLS && time < todayStartInMills)
        {
            var format = SimpleDateFormat("HH:mm")
            val date = Date(time)
            result = "昨天 " + format.format(date)
        }
        else if (time >= todayStartInMills - ONE_DAY_MILLS * 2 && time < todayStartInMills - ONE_DAY_MILLS)
        {
            var format = SimpleDateFormat("HH:mm")
            val date = Date(time)
            result = "前天 " + format.format(date)
        }
        else
        {
            // Example: input "2019-05-01 …" seen in 2020 fails the match and gets the full
            // yyyy-MM-dd format.
            if (currentCalendar.get(Calendar.YEAR).toString().equals(yearcalendar))//判断年份
            {
                var format = SimpleDateFormat("MM-dd  HH:mm")
                val date = Date(time)
                result = format.format(date)
            }
            else
            {
                var format = SimpleDateFormat("yyyy-MM-dd  HH:mm")
                val date = Date(time)
                result = format.format(date)
            }
        }
        return result
    }

    // Returns the absolute difference in milliseconds, not days, parsed with DateUtil.NewPattern.
    fun daysBetweenTime(start: String, end: String): Long
    {
        var between_time: Long = 0
        try{
        val sdf =  SimpleDateFormat(DateUtil.NewPattern);
        var cal = Calendar.getInstance();
        cal.setTimeInMillis(sdf.parse(start).getTime());
        var time1 = cal.getTimeInMillis();
        cal.setTime(sdf.parse(end));
        var time2 = cal.getTimeInMillis();
        // Argument order doesn't matter, because the larger time is always subtracted from the
        // smaller's counterpart.
        if (time2 > time1) {
             between_time = time2 - time1
        } else {

         between_time = time1 - time2
        }

    } catch (e: Exception) {
        // A parse failure leaves between_time at 0, so 0 also means unparseable input.
        e.printStackTrace()
    }
        return between_time
    }

}
