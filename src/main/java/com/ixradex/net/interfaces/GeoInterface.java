/*
 * Declares one update call that takes no arguments and reports only completion.
 */
package com.ixradex.net.interfaces;

import net.draberex.components.utils.CallBack;

public interface GeoInterface {
    void geoUpdate(CallBack<Void> backCall);
}
