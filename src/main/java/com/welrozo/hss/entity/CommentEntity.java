/*
 * Data for one comment as parsed from the server. The author is the only field that can be changed
 * after parsing, through setUserinfo. Serializable, so a comment can be put in an intent or
 * bundle.
 */
package com.welrozo.hss.entity;

import java.io.Serializable;

/**
 * One comment. created_at is in seconds; userinfo is the author.
 */
public class CommentEntity implements Serializable {

    private String id;
    private UserInfo userinfo;
    private String content;
    private long created_at;

    public String getId() {
        return id;
    }

    public UserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getContent() {
        return content;
    }

    public long getCreated_at() {
        return created_at;
    }
}
