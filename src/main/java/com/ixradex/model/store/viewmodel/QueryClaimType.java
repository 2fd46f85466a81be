package com.ixradex.model.store.viewmodel;

public enum QueryClaimType {
    Claim
}
