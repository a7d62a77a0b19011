package com.welrozo.hss.entity;

import java.io.Serializable;

/**
 * A user. gender 0 secret, 1 male, 2 female; birthday in seconds; status is the review status:
 * 1 approved, 2 rejected, 0 awaiting review, -1 info incomplete.
 */
public class UserInfo implements Serializable {

    private String id;
    private String nickname;
    private String avatar;
    private int gender;
    private long birthday;
    private String email;
    private String school;
    private String number;
    private int status;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public String getEmail() {
        return email;
    }

    public String getSchool() {
        return school;
    }

    public String getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }
}
