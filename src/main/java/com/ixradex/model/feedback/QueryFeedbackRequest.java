package com.ixradex.model.feedback;

import com.ixradex.model.enums.TerminalSource;

public class QueryFeedbackRequest {
    private int userId;
    private TerminalSource terminalSource;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTerminalSource(TerminalSource terminalSource) {
        this.terminalSource = terminalSource;
    }
}
