/* Stand-in for the Baidu map SDK's OverlayOptions: makes the overlay BaiduMap.addOverlay keeps. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    OverlayOptions() {
    }

    abstract Overlay newOverlay();
}
