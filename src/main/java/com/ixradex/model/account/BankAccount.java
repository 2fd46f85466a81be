package com.ixradex.model.account;

/**
 * A bank account listed on a user.
 */
public class BankAccount {
}
