package com.ixradex.model.citytrafficcontrol;

public class CityTrafficControlViewModel {
    private String tempDesc;
    private String tailNumberDesc;
    private String outCarDesc;
    private String otherDesc;
    private String tailNumberRule;

    public String getTempDesc() {
        return tempDesc;
    }

    public String getTailNumberDesc() {
        return tailNumberDesc;
    }

    public String getOutCarDesc() {
        return outCarDesc;
    }

    public String getOtherDesc() {
        return otherDesc;
    }

    public String getTailNumberRule() {
        return tailNumberRule;
    }
}
