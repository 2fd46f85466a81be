/* Stand-in for the legacy Baidu search SDK's MKPlanNode: a route start or end point. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
    public GeoPoint pt;
}
