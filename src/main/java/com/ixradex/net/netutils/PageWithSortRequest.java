package com.ixradex.net.netutils;

import com.ixradex.model.base.FilterSortMap;

/**
 * 分页 + 筛选排序请求
 */
public class PageWithSortRequest extends PageRequest {

    private FilterSortMap filterSortMap;

    public void setFilterSortMap(FilterSortMap filterSortMap) {
        this.filterSortMap = filterSortMap;
    }
}
