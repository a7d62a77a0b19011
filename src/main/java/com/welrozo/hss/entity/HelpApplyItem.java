/*
 * Read-only data for one help application as parsed from the server, with getters only.
 * Serializable, which lets HelpApplyAdapter hand the whole item to the detail screen as an intent
 * extra.
 */
package com.welrozo.hss.entity;

import java.io.Serializable;

/**
 * A help application. start_date and end_date are in seconds; items and score_desc are
 * comma-separated; status 1 awaiting confirmation, 2 awaiting rating, 3 rated.
 */
public class HelpApplyItem implements Serializable {

    private String id;
    private String title;
    private String content;
    private String people_num;
    /**
     * Seconds, not milliseconds: multiply by 1000L before formatting, as HelpApplyAdapter does.
     */
    private long start_date;
    private long end_date;
    private int type;
    private String items;
    /**
     * HelpApplyAdapter gives a label only to 1, 2 and 3. Any other value shows an empty status.
     */
    private int status;
    private float score;
    private String score_desc;
    private String comment;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPeople_num() {
        return people_num;
    }

    public long getStart_date() {
        return start_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public int getType() {
        return type;
    }

    public String getItems() {
        return items;
    }

    public int getStatus() {
        return status;
    }

    public float getScore() {
        return score;
    }

    public String getScore_desc() {
        return score_desc;
    }

    public String getComment() {
        return comment;
    }
}
