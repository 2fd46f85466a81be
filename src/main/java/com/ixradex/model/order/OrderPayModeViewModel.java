package com.ixradex.model.order;

public class OrderPayModeViewModel {
}
