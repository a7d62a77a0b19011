package com.welrozo.hss.entity;

import java.io.Serializable;

/**
 * The stored session: the user, the mobile number and the token sent with every request.
 */
public class UserData implements Serializable {

    private UserInfo userinfo;
    private String mobile;
    private String token;

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }
}
