package com.ixradex.model.acrorder;

public class DeliverRequest {
}
