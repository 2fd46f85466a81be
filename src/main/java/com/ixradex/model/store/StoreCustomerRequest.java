package com.ixradex.model.store;

public class StoreCustomerRequest {
}
