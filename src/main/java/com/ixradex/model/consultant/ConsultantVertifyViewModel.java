package com.ixradex.model.consultant;

public class ConsultantVertifyViewModel {
    private String status;
    private String content;
    private String reason;

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getReason() {
        return reason;
    }
}
