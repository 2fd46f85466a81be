package com.ixradex.model.product;

import com.ixradex.model.enums.QueryStoreServiceItemType;

public class QueryStoreServicesRequest {
    private QueryStoreServiceItemType queryType;
    private Integer storeId;

    public void setQueryType(QueryStoreServiceItemType queryType) {
        this.queryType = queryType;
    }

    public void setStoreId(Integer storeId) {
        this.storeId = storeId;
    }
}
