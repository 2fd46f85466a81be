package com.ixradex.model.acrstore;

import net.draberex.components.baidumap.SearchInView;

public class QueryBaiduAcrStoresRequest {
    private double lat;
    private double lng;
    private String keyword;
    private SearchInView searchInView;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setSearchInView(SearchInView searchInView) {
        this.searchInView = searchInView;
    }
}
