/*
 * Declares one call that fetches a city's traffic-control data for the given request and delivers
 * it through the CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.citytrafficcontrol.CityTrafficControlViewModel;
import com.ixradex.model.citytrafficcontrol.GetTrafficControlRequest;

import net.draberex.components.utils.CallBack;

public interface CityTrafficControlInterface {
    
    void cityTrafficControlGet(GetTrafficControlRequest request, CallBack<CityTrafficControlViewModel> callBack);
}
