/*
 * Carries a follow or unfollow request: the id of the user to follow and a flag that is set when
 * the follow is being canceled.
 */
package com.ixradex.model.consultant;

public class FollowRequest {

    private int concernedUserId;
    private boolean isCanceled;

    public boolean isCanceled() {
        return isCanceled;
    }

    public void setCanceled(boolean canceled) {
        isCanceled = canceled;
    }

    public int getConcernedUserId() {
        return concernedUserId;
    }

    public void setConcernedUserId(int concernedUserId) {
        this.concernedUserId = concernedUserId;
    }

}
