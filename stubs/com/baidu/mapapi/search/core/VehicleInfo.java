/* Stand-in for the Baidu search SDK's VehicleInfo: the line taken on a transit step (the stand-in knows no lines, so none is ever made). */
package com.baidu.mapapi.search.core;

public class VehicleInfo {
    private String title;

    public String getTitle() {
        return title;
    }
}
