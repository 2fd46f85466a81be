/*
 * Carries a friend request id and whether it is accepted; accept defaults to false, and its getter
 * is getAccept rather than isAccept.
 */
package com.ixradex.model.im;

public class ProcessRequestFriendRequest {
    private int requestId;
    private boolean accept;

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int value) {
        this.requestId = value;
    }

    public boolean getAccept() {
        return accept;
    }

    public void setAccept(boolean value) {
        this.accept = value;
    }
}
