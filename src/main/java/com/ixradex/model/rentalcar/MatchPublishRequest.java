package com.ixradex.model.rentalcar;

public class MatchPublishRequest {
    private RentalCarPublishViewModel publishViewModel;

    public void setPublishViewModel(RentalCarPublishViewModel publishViewModel) {
        this.publishViewModel = publishViewModel;
    }

    public RentalCarPublishViewModel getPublishViewModel() {
        return publishViewModel;
    }
}
