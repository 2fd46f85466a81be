package com.ixradex.model.enums;

public enum OwnStoreType {
    ;
}
