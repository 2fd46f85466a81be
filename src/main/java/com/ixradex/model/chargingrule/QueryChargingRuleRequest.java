package com.ixradex.model.chargingrule;

public class QueryChargingRuleRequest {
    private String charingRuleType;
    private String sltAreaName;

    public void setCharingRuleType(String charingRuleType) {
        this.charingRuleType = charingRuleType;
    }

    public void setSltAreaName(String sltAreaName) {
        this.sltAreaName = sltAreaName;
    }
}
