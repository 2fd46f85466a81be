package com.ixradex.model.carpool;

public class PassengerPoolViewModel {
}
