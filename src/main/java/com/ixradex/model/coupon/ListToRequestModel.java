package com.ixradex.model.coupon;

public class ListToRequestModel {
}
