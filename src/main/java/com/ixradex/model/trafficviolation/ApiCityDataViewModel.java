package com.ixradex.model.trafficviolation;

public class ApiCityDataViewModel {
    private String city_name;
    private String city_code;

    public String getcity_name() {
        return city_name;
    }

    public String getcity_code() {
        return city_code;
    }
}
