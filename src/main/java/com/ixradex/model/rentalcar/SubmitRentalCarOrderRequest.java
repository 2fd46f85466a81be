package com.ixradex.model.rentalcar;

import com.ixradex.model.base.GeoLocationViewModel;

public class SubmitRentalCarOrderRequest {
    private String oilFeeCalMethod;
    private boolean isServiceProviderRequest;
    private int requestUserId;
    private int rentalCarPublishId;
    private double quotePrice;
    private GeoLocationViewModel handOverPlace;
    private String rentalStartDate;
    private String rentalEndDate;
    private double finalAmount;
    private boolean containExcludingInsurance;

    public void setOilFeeCalMethod(String oilFeeCalMethod) {
        this.oilFeeCalMethod = oilFeeCalMethod;
    }

    public void setIsServiceProviderRequest(boolean isServiceProviderRequest) {
        this.isServiceProviderRequest = isServiceProviderRequest;
    }

    public void setRequestUserId(int requestUserId) {
        this.requestUserId = requestUserId;
    }

    public void setRentalCarPublishId(int rentalCarPublishId) {
        this.rentalCarPublishId = rentalCarPublishId;
    }

    public void setQuotePrice(double quotePrice) {
        this.quotePrice = quotePrice;
    }

    public void setHandOverPlace(GeoLocationViewModel handOverPlace) {
        this.handOverPlace = handOverPlace;
    }

    public void setRentalStartDate(String rentalStartDate) {
        this.rentalStartDate = rentalStartDate;
    }

    public void setRentalEndDate(String rentalEndDate) {
        this.rentalEndDate = rentalEndDate;
    }

    public void setFinalAmount(double finalAmount) {
        this.finalAmount = finalAmount;
    }

    public void setContainExcludingInsurance(boolean containExcludingInsurance) {
        this.containExcludingInsurance = containExcludingInsurance;
    }
}
