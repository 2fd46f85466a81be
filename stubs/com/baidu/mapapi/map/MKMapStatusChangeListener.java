/* Stand-in for the legacy Baidu map SDK's MKMapStatusChangeListener: called when a map move ends. */
package com.baidu.mapapi.map;

public interface MKMapStatusChangeListener {
    void onMapStatusChange(MKMapStatus status);
}
