/*
 * Holds one matched carpool route with its endpoints, schedule, distances, seat counts, the route
 * owner's profile, verification states and car details, mostly as public fields set directly. Its
 * methods turn those fields into display text: two car descriptions, a shortened real name, a
 * rating with a default and a route note with a fallback.
 */
package com.ixradex.model.carpool;

import android.text.TextUtils;

import com.ixradex.model.base.GeoLocationViewModel;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class RouteMatchedItemViewModel {
    public int carpoolRouteId;
    public GeoLocationViewModel routeFrom;
    public GeoLocationViewModel routeTo;
    public String departureDate;
    public String timeBucket;
    public List<Boolean> departureSchedule;
    public long fromDistance;
    public long toDistance;
    public int remainSiteCount;
    public int routeUserCount;
    public boolean agreeInsurance;
    public String userRealName;
    public List<PicStorage> userHeadPortrait;
    public String driverLicenseAuthStatus;
    public String idNumberAuthStatus;
    public String drivingLicenseAuthStatus;
    /**
     * Private unlike the fields around it, so callers read it only through
     * getcP_CarOwnerScoresAvg, which replaces a stored 0 with 5.
     */
    private double cP_CarOwnerScoresAvg;
    public String phone;
    public Integer routeUserId;
    public int routeTimeType;
    public String routeMessage;
    public boolean isOther;

    public int tempUserCount;
    public int matchDistance;

    public double  routeMatchingDegree;

    public double quotePrice;

    public String tempAdrFrom;
    public String tempAdrTo;

    public boolean isActivity;

    public boolean isCarOwnerRoute;

    public String userCarColor="";
    public String userCarNumber;
    public String userCarCodeName="";

    public boolean isSelect;

    /**
     * Replaces a null color, code name or number with an empty string in the fields themselves,
     * then joins color and code name with one space. With both empty the result is a single space.
     */
    public String getCarInfo()
    {
        if(userCarColor==null)
            userCarColor="";
        if(userCarCodeName==null)
            userCarCodeName="";

        if(userCarNumber==null)
        {
            userCarNumber="";
        }

        return userCarColor+" "+userCarCodeName;
    }

    /**
     * Normalizes the same three fields as getCarInfo, then returns number, color and code name
     * separated by spaces, so "A1", "white" and "X" give "A1 white X".
     */
    public String getCarInfoWithoutCarNumber()
    {
        if(userCarColor==null)
            userCarColor="";
        if(userCarCodeName==null)
            userCarCodeName="";

        if(userCarNumber==null)
        {
            userCarNumber="";
        }

        return userCarNumber+" "+userCarColor+" "+userCarCodeName;
    }

    /**
     * An exact 0, which is also the default for an unset double, reads as 5. Any other value, such
     * as 4.2, is returned unchanged.
     */
    public double getcP_CarOwnerScoresAvg() {
         if (cP_CarOwnerScoresAvg == 0)
             return  5;
         return cP_CarOwnerScoresAvg;
    }

    /**
     * Names longer than three characters keep their first two characters plus "...", so "ABCDE"
     * becomes "AB...". A null or empty name gives "", and a name of up to three characters passes
     * through unchanged.
     */
    public String getSimplifyUserRealName() {
        if (TextUtils.isEmpty(userRealName)) {
            return "";
        }
        if (userRealName.length() > 3) {
            return userRealName.replaceFirst("(.{2}).*", "$1...");
        }
        return  userRealName;
    }

    /**
     * Returns the note when it is non-null and non-empty, and a fixed Chinese placeholder
     * otherwise.
     */
    public String getCueMessage () {
        String message="";
        if (routeMessage != null && !routeMessage.equals("")) {
            message += routeMessage;
        } else {
            message = "无行程备注";
        }
        return message;
    }
}
