package com.ixradex.model.im;

public class QueryGroupApplyListRequest {
}
