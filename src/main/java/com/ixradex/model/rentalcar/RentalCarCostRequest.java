package com.ixradex.model.rentalcar;

public class RentalCarCostRequest {
}
