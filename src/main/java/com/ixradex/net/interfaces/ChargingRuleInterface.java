/*
 * Declares two charging-rule lookups, each returning void and delivering its result through a
 * typed CallBack.
 */
package com.ixradex.net.interfaces;

import com.ixradex.model.chargingrule.CurrentChargingRuleViewModel;
import com.ixradex.model.chargingrule.EvaluatePriceRequest;
import com.ixradex.model.chargingrule.QueryChargingRuleRequest;
import com.ixradex.model.chargingrule.RouteMatrixResponse;

import net.draberex.components.utils.CallBack;

public interface ChargingRuleInterface {

    /**
     * 查询车辆在路线上的可用收费规则
     */
    void getEvaluatePriceChargingRule(EvaluatePriceRequest request, CallBack<RouteMatrixResponse> callBack);

    /**
     * Returns the rule in force for the query as a view model, whereas the price evaluation above
     * answers with a route matrix.
     */
    void chargingRuleGetCurrentChargingRule(QueryChargingRuleRequest request, CallBack<CurrentChargingRuleViewModel> callBack);

}
