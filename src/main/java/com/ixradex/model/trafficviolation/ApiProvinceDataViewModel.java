package com.ixradex.model.trafficviolation;

import java.util.List;

public class ApiProvinceDataViewModel {
    private List<ApiCityDataViewModel> citys;
    private String province;
    private String proviceFirstLetter;

    public List<ApiCityDataViewModel> getcitys() {
        return citys;
    }

    public String getprovince() {
        return province;
    }

    public String getProviceFirstLetter() {
        return proviceFirstLetter;
    }
}
