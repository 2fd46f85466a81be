package com.ixradex.model.moments;

import com.ixradex.model.account.favorite.UserForSocialViewModel;

public class UserOwnerMomentViewModel {
    private UserForSocialViewModel user;
    private boolean IsFriend;
    private String RoleName;
    private int FriendStatus;

    public int getFriendStatus() {
        return FriendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        FriendStatus = friendStatus;
    }
    public UserForSocialViewModel getUser() {
        return user;
    }

    public void setUser(UserForSocialViewModel user) {
        this.user = user;
    }

    public boolean isFriend() {
        return IsFriend;
    }

    public void setFriend(boolean friend) {
        IsFriend = friend;
    }

    public String getRoleName() {
        return RoleName;
    }

    public void setRoleName(String roleName) {
        RoleName = roleName;
    }
}
