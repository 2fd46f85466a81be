package com.ixradex.model.storecustomer;

public class OBDEngineResultViewModel {
}
