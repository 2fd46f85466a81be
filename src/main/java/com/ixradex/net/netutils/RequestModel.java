package com.ixradex.net.netutils;

import com.ixradex.model.base.FilterSortMap;

/**
 * 通用请求信封(同步请求使用)
 */
public class RequestModel {

    private ClientCommonInfo clientCommonInfo;
    private Object page;
    private FilterSortMap filterSortMap;
    private Object param;

    public void setClientCommonInfo(ClientCommonInfo clientCommonInfo) {
        this.clientCommonInfo = clientCommonInfo;
    }

    public void setPage(Object page) {
        this.page = page;
    }

    public void setFilterSortMap(FilterSortMap filterSortMap) {
        this.filterSortMap = filterSortMap;
    }

    public void setParam(Object param) {
        this.param = param;
    }
}
