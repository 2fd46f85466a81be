package com.ixradex.model.store.viewmodel;

public class CheckAccountResponse {
    private String message;
    private boolean result;

    public String getMessage() {
        return message;
    }

    public boolean getResult() {
        return result;
    }
}
