package com.ixradex.model.expert;

public class CheckAddStoreExpertResponse {
    private boolean results;
    private ExpertViewModel expert;
    private String message;

    public boolean getResults() {
        return results;
    }

    public ExpertViewModel getExpert() {
        return expert;
    }

    public String getMessage() {
        return message;
    }
}
