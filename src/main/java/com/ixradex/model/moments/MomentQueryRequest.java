package com.ixradex.model.moments;

public class MomentQueryRequest {
    public int queryType;
    public int momentType;
}
