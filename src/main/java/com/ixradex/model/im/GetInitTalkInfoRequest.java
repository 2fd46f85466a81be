package com.ixradex.model.im;

public class GetInitTalkInfoRequest {
    private int fromUserId;
    private int toUserId;
    private int fromUserType;
    private int type;

    public void setFromUserId(int fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setToUserId(int toUserId) {
        this.toUserId = toUserId;
    }

    public void setFromUserType(int fromUserType) {
        this.fromUserType = fromUserType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
