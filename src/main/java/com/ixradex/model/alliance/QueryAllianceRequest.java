package com.ixradex.model.alliance;

public class QueryAllianceRequest {
    private int storeId;
    private AllianceQueryType queryType;
    private String keyword;
    private String areaCode;

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public void setQueryType(AllianceQueryType queryType) {
        this.queryType = queryType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
