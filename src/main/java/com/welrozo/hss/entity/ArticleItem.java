/*
 * Read-only data for one lesson as parsed from the server, with getters only. Field names follow
 * the reply's keys. Serializable, so whole items can be placed in intents. Identity rests on the
 * id alone: list lookups and removals match items by id, not by instance.
 */
package com.welrozo.hss.entity;

import java.io.Serializable;

/**
 * An article, voice or video lesson. created_at is in seconds. Two items are equal when their ids
 * are: the recent-lesson list relies on it.
 */
public class ArticleItem implements Serializable {

    private String id;
    private String title;
    private String description;
    private String covers_url;
    private String link;
    private String url;
    private int type;
    private int label;
    private String mark;
    private long created_at;
    /**
     * MyCollectionAdapter opens url in a web view when this is 2, and the native detail screen
     * otherwise.
     */
    private int landingpage;
    /**
     * A value of 1 lets MyCollectionAdapter open the detail screen without HssUtil.isChecked.
     */
    private int is_guest_show;
    private int praise;
    /**
     * Both counts are kept as strings and shown as given.
     */
    private String praise_num;
    private String trample_num;
    private int is_share;
    private int collect;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCovers_url() {
        return covers_url;
    }

    public String getLink() {
        return link;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getLabel() {
        return label;
    }

    public String getMark() {
        return mark;
    }

    public long getCreated_at() {
        return created_at;
    }

    public int getLandingpage() {
        return landingpage;
    }

    public int getIs_guest_show() {
        return is_guest_show;
    }

    public int getPraise() {
        return praise;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getTrample_num() {
        return trample_num;
    }

    public int getIs_share() {
        return is_share;
    }

    public int getCollect() {
        return collect;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArticleItem)) {
            return false;
        }
        String otherId = ((ArticleItem) o).id;
        // Null-safe: two items that both have a null id are equal.
        return id == null ? otherId == null : id.equals(otherId);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, so equal items always share a hash code, as hash-based
        // collections require.
        return id == null ? 0 : id.hashCode();
    }
}
