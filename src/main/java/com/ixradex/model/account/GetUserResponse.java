package com.ixradex.model.account;

public class GetUserResponse {
    private UserViewModel user;

    public UserViewModel getUser() {
        return user;
    }
}
