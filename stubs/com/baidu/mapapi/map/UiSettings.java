/* Stand-in for the Baidu map SDK's UiSettings: the stand-in map never rotates, so this is a no-op. */
package com.baidu.mapapi.map;

public class UiSettings {
    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
    }
}
