package com.ixradex.model.enums;

public enum QueryStoreServiceItemType {
    All,
    Recommend,
    Standard,
    Other
}
