package com.ixradex.model.acrstore;

public class QueryAcrStoreForSRequest {
}
