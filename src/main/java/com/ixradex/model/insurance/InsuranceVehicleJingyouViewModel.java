package com.ixradex.model.insurance;

public class InsuranceVehicleJingyouViewModel {
}
