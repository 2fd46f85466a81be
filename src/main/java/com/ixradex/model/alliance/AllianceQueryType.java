package com.ixradex.model.alliance;

public enum AllianceQueryType {
    All,
    Other
}
