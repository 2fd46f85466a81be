/*
 * Names a group id and the user id of the person invited to it; both ints default to 0 when unset.
 */
package com.ixradex.model.im;

public class InviteToGroupRequest {
    private int groupId;
    private int inviteeId;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getInviteeId() {
        return inviteeId;
    }

    public void setInviteeId(int inviteeId) {
        this.inviteeId = inviteeId;
    }
}
