/*
 * Request holder for a single message identifier string, null until set.
 */
package com.ixradex.model.im;

public class QueryUpvoteRequest {
    public String getMsgUID() {
        return this.msgUID;
    }

    public void setMsgUID(String msgUID) {
        this.msgUID = msgUID;
    }

    private String msgUID;
}
