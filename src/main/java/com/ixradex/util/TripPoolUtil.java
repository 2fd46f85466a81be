/*
 * Builds the one-line text shown for a carpool message, either the message's own text or a time
 * range plus a route assembled from its start and end times and its from and to locations. getTime
 * and getAddress turn an empty time or missing location into an empty string, so each part can be
 * tested with TextUtils.isEmpty before joining.
 */
package com.ixradex.util;

import android.text.TextUtils;

import com.ixradex.model.base.GeoLocationViewModel;
import com.ixradex.model.carpool.CarpoolMessageViewModel;

public class TripPoolUtil {

    public static String getContent(CarpoolMessageViewModel item, Boolean isUsePoint) {
        String content = "";
        // Types 1 and 3 return the stored text with null as empty, type 2 builds text from the
        // structured fields, and any other type yields an empty string.
        switch (item.showType) {
            case 1://自定义，用户手动输入
            case 3:
                if (item.content != null) {
                    content = item.content;
                } else {
                    content = "";
                }
                break;
            case 2: //快捷方式（后面出发地点会根据图标显示）
                // 4月29号，到5月5号 （到为同一天合到一起）
                String time = "";
                String path = "";
                // With both times present the result is start, 到, end, collapsed to the start
                // alone when both format to the same text; with only one time present it is used
                // alone.
                if (!TextUtils.isEmpty(getTime(item.startTime, item.startTimeType, isUsePoint))) {
                    time += getTime(item.startTime, item.startTimeType, isUsePoint);
                    if (!TextUtils.isEmpty(getTime(item.endTime, item.endTimeType, isUsePoint))) {
                        time = getTime(item.startTime, item.startTimeType, isUsePoint) +
                                "到" +
                                getTime(item.endTime, item.endTimeType, isUsePoint);
                        if (getTime(item.startTime, item.startTimeType, isUsePoint).equals(getTime(item.endTime, item.endTimeType, isUsePoint))) {
                            time = getTime(item.startTime, item.startTimeType, isUsePoint);
                        }
                    }
                } else if (!TextUtils.isEmpty(getTime(item.endTime, item.endTimeType, isUsePoint))) {
                    time += getTime(item.endTime, item.endTimeType, isUsePoint);
                }
                // 从xxx到xxx
                if (!TextUtils.isEmpty(getAddress(item.from))) {
                    path += getAddress(item.from);
                    if (!TextUtils.isEmpty(getAddress(item.to))) {
                        // Both ends in city C with addresses a and b give 从C a到b, so the shared
                        // city appears once; different cities also prefix the destination with its
                        // city. The from city must be non-null here.
                        if (item.from.getSltAreaCodeCty().equals(item.to.getSltAreaCodeCty())) {
                            path = "从" + item.from.getSltAreaCodeCty() + " " + getAddress(item.from) + "到" + getAddress(item.to);
                        } else {
                            path = "从" + item.from.getSltAreaCodeCty() + " " + getAddress(item.from) + "到" + item.to.getSltAreaCodeCty() + " " + getAddress(item.to);
                        }
                    } else {
                        path = item.from.getSltAreaCodeCty() + " " + getAddress(item.from);
                    }
                } else if (!TextUtils.isEmpty(getAddress(item.to))) {
                    path = item.to.getSltAreaCodeCty() + " " + getAddress(item.to);
                }
                // The space is always added, so a missing time leaves a leading space and an empty
                // message yields a single space.
                content = time + " " + path;
                break;
            default:
                break;
        }
        return content;
    }

    public static String getTime(String date, Integer type, Boolean isUsePoint) {
        // Empty dates skip formatting; other dates are formatted by DateHelper.translateDate2 with
        // the given type and isUsePoint.
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        return DateHelper.translateDate2(date, type, isUsePoint);
    }

    public static String getAddress(GeoLocationViewModel location) {
        String placeName = "";
        // A null location and a null address both give an empty string.
        if (location != null && location.getAddress() != null) {
            placeName = location.getAddress();
        }
        return placeName;
    }
}
