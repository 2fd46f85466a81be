package com.ixradex.model.announcement;

import java.sql.Timestamp;

public class AnnouncementViewModel {
    private String link;
    private String title;
    private Timestamp createDate;

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public Timestamp getCreateDate() {
        return createDate;
    }
}
