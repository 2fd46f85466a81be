/*
 * Request holder pairing two primitive user ids; both default to 0 when never set, so 0 cannot be
 * told apart from a missing id.
 */
package com.ixradex.model.im;

public class RequestFriendRequest
{
    private int requestUserId;

    public int getRequestUserId()
    {
        return this.requestUserId;
    }

    public void setRequestUserId(int value)
    {
        this.requestUserId = value;
    }

    private int friendUserId;

    public int getFriendUserId()
    {
        return this.friendUserId;
    }

    public void setFriendUserId(int value)
    {
        this.friendUserId = value;
    }


}
