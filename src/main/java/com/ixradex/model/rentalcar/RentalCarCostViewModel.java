package com.ixradex.model.rentalcar;

public class RentalCarCostViewModel {
    private double excludingInsurancePrice;
    private double insurancePrice;
    private double depositAmount;

    public double getExcludingInsurancePrice() {
        return excludingInsurancePrice;
    }

    public double getInsurancePrice() {
        return insurancePrice;
    }

    public double getDepositAmount() {
        return depositAmount;
    }
}
