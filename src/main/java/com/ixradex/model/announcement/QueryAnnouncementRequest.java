package com.ixradex.model.announcement;

public class QueryAnnouncementRequest {
    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
