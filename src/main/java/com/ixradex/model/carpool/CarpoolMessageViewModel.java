/*
 * A public-field model of one carpool message. It holds the sender's names and id, a match degree,
 * from and to locations, timed start and end, images, a mixed description, display flags, a send
 * time and ids.
 */
package com.ixradex.model.carpool;

import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.base.GeoLocationViewModel;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class CarpoolMessageViewModel {
    public String title;
    public String nickName;
    public String userId;
    public String userName;
    /**
     * A Double rather than a double, so the match degree may be absent as null.
     */
    public Double matchDegree;
    public GeoLocationViewModel from;
    public GeoLocationViewModel to;
    public String startTime;
    public Integer startTimeType;
    public String endTime;
    public Integer endTimeType;
    public String remark;
    public List<PicStorage> headPortait;
    public List<PicStorage> imgContents;
    public List<DescInfo> mixedDesc;
    public String content;
    public boolean isShowTime;
    public String sendTime;
    public int publishId;
    public int messageType;
    public int showType;
    public String routeId;
}
