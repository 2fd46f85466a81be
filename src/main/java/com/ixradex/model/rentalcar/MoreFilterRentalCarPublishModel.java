package com.ixradex.model.rentalcar;

public class MoreFilterRentalCarPublishModel {
    private RentalCarPublishViewModel model;

    public RentalCarPublishViewModel getModel() {
        return model;
    }
}
