/*
 * Holds a home notice both as the parsed reply and as a greenDAO table row, so the locally kept
 * read flag lives in the same row as the fetched fields; being Serializable, it can also be put
 * into an Intent as an extra.
 */
package com.welrozo.hss.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;

import java.io.Serializable;

/**
 * The home notice; url is its page, created_at in seconds. isRead is local: set once the user
 * opened the notice (MessageService).
 */
@Entity
public class MessageItem implements Serializable {

    /**
     * A Long rather than long, so the key can be null; greenDAO treats a null key on insert as a
     * request for a new row id.
     */
    @Id
    private Long id;
    private String title;
    private String content;
    private String url;
    private long created_at;
    private boolean isRead;

    @Keep
    public MessageItem(Long id, String title, String content, String url, long created_at,
            boolean isRead) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.url = url;
        this.created_at = created_at;
        this.isRead = isRead;
    }

    /**
     * The no-argument form, for code that fills the fields through the setters.
     */
    @Keep
    public MessageItem() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getCreated_at() {
        return this.created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }
}
