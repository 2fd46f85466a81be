package com.ixradex.model.product;

public class MaintenceOilModel {
}
