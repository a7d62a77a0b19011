/*
 * Serializable pair of an int category id and an int unread count, each with a getter and setter
 * and each 0 until set.
 */
package com.welrozo.hss.entity;

import java.io.Serializable;

public class HomeIconUnread implements Serializable {
    private int category_id;
    private int unread;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
