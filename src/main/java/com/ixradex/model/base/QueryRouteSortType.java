package com.ixradex.model.base;

public enum QueryRouteSortType {
    ;
}
