package com.ixradex.model.product;

public class RealGoodsPropValue {
}
