package com.ixradex.model.alliance;

public class GetStoreIdentityRequest {
}
