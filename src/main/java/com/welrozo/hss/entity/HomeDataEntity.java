/*
 * Serializable holder for one message item and four article lists named banner, recommend,
 * latest_audio and latest_video, each with a plain getter and setter. No field has a default, so
 * each stays null until it is set.
 */
package com.welrozo.hss.entity;

import java.io.Serializable;
import java.util.List;

public class HomeDataEntity implements Serializable {

    private MessageItem message;
    /**
     * Setters store the list reference as given, so the caller and this object share the same
     * list.
     */
    private List<ArticleItem> banner;
    private List<ArticleItem> recommend;
    private List<ArticleItem> latest_audio;
    private List<ArticleItem> latest_video;

    public MessageItem getMessage() {
        return message;
    }

    public void setMessage(MessageItem message) {
        this.message = message;
    }

    public List<ArticleItem> getBanner() {
        return banner;
    }

    public void setBanner(List<ArticleItem> banner) {
        this.banner = banner;
    }

    public List<ArticleItem> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<ArticleItem> recommend) {
        this.recommend = recommend;
    }

    public List<ArticleItem> getLatest_audio() {
        return latest_audio;
    }

    public void setLatest_audio(List<ArticleItem> latest_audio) {
        this.latest_audio = latest_audio;
    }

    public List<ArticleItem> getLatest_video() {
        return latest_video;
    }

    public void setLatest_video(List<ArticleItem> latest_video) {
        this.latest_video = latest_video;
    }
}
