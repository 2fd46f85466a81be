/* Stand-in for the legacy Baidu map SDK's MKMapStatus (passed to MKMapStatusChangeListener; the app reads nothing from it). */
package com.baidu.mapapi.map;

public class MKMapStatus {
    MKMapStatus() {
    }
}
