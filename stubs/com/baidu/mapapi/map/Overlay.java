/* Stand-in for the Baidu map SDK's Overlay: base of what addOverlay returns and of the legacy 2.x overlays in MapView.getOverlays(). */
package com.baidu.mapapi.map;

public class Overlay {
    Overlay() {
    }
}
