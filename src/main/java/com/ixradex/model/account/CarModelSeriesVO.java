package com.ixradex.model.account;

public class CarModelSeriesVO {
    private String initialed;
    private String name;
    private String type;
    private String id;

    public String getInitialed() {
        return initialed;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }
}
