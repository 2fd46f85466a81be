package com.ixradex.model.citytrafficcontrol;

public class QueryCityTrafficControlRequest {
}
