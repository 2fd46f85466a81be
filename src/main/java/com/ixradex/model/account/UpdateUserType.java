package com.ixradex.model.account;

/**
 * Which part of the user an Account/Update request changes.
 */
public enum UpdateUserType {
    CarOwnerUserCenterUpdate,
    OnlyArea,
    CarpoolAuthFile,
    RentalCarConsumerAuthFile,
    RentalCarProviderAuthFile,
    DDAuthFile
}
