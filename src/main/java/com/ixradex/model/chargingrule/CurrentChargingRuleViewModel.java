package com.ixradex.model.chargingrule;

import java.util.List;

public class CurrentChargingRuleViewModel {
    private List<ChargingRuleViewModel> chargingRules;
    private ChargingRuleViewModel current;

    public List<ChargingRuleViewModel> getChargingRules() {
        return chargingRules;
    }

    public ChargingRuleViewModel getCurrent() {
        return current;
    }
}
