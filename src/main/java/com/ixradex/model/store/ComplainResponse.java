package com.ixradex.model.store;

public class ComplainResponse {
}
