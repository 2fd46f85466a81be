package com.ixradex.model.account;

public class UpdateUserRequest {
    private UpdateUserType type;
    private UserViewModel user;

    public void setType(UpdateUserType type) {
        this.type = type;
    }

    public UserViewModel getUser() {
        return user;
    }

    public void setUser(UserViewModel user) {
        this.user = user;
    }
}
