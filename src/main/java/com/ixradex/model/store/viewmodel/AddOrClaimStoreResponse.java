package com.ixradex.model.store.viewmodel;

public class AddOrClaimStoreResponse {
}
