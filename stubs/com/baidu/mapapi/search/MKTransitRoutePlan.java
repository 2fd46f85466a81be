/* Stand-in for the legacy Baidu search SDK's MKTransitRoutePlan: a transit plan; the stand-in's plans ride no line (walk only). */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKTransitRoutePlan {
    private final MKRoute walk;

    MKTransitRoutePlan(MKRoute walk) {
        this.walk = walk;
    }

    public String getContent() {
        return walk.getStep(0).getContent();
    }

    public int getDistance() {
        return walk.getDistance();
    }

    public int getTime() {
        return walk.getTime();
    }

    public int getNumLines() {
        return 0;
    }

    public MKLine getLine(int index) {
        throw new IndexOutOfBoundsException("line " + index);
    }

    public GeoPoint getStart() {
        return walk.getStart();
    }

    public GeoPoint getEnd() {
        return walk.getEnd();
    }
}
