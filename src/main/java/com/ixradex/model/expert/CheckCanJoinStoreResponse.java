package com.ixradex.model.expert;

public class CheckCanJoinStoreResponse {
    private boolean results;
    private String message;

    public boolean getResults() {
        return results;
    }

    public String getMessage() {
        return message;
    }
}
