package com.welrozo.hss.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of comments. total is a string, as the comment count is shown.
 */
public class CommentListEntity implements Serializable {

    private String total;
    private List<CommentEntity> list;
    private int page_size;

    public String getTotal() {
        return total;
    }

    public List<CommentEntity> getList() {
        return list;
    }

    public int getPage_size() {
        return page_size;
    }
}
