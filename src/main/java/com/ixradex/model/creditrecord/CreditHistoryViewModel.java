package com.ixradex.model.creditrecord;

public class CreditHistoryViewModel {
}
