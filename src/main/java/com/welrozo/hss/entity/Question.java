package com.welrozo.hss.entity;

import java.io.Serializable;

/**
 * A common question offered in the chat; url is its answer page.
 */
public class Question implements Serializable {

    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
