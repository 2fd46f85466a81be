package com.ixradex.model.enums;

/**
 * A private (personal) or public (company) bank account.
 */
public enum EnumBankAccountType {
    Private,
    Public
}
