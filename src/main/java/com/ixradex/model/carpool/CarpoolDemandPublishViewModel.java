/*
 * A public-field payload for publishing a carpool demand: title and message, from and to
 * locations, start and end times each with a type code, images, a mixed description and an
 * associated id.
 */
package com.ixradex.model.carpool;

import com.ixradex.model.acrproduct.DescInfo;
import com.ixradex.model.base.GeoLocationViewModel;

import java.util.List;

import net.draberex.component.image.PicStorage;

public class CarpoolDemandPublishViewModel {
    public Integer id;
    public Integer type;
    public String title;
    public String message;
    public GeoLocationViewModel from;
    public GeoLocationViewModel to;
    public String startTime;
    public Integer startTimeType;
    public String endTime;
    public Integer endTimeType;
    public List<PicStorage> imgContents;
    public List<DescInfo> mixedDesc;
    public Integer associateId;
}
