/*
 * One page of articles from the server. total is a count, page_size is the page length, and list
 * holds this page's items. Gson leaves list null if the reply omits it.
 */
package com.welrozo.hss.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of articles.
 */
public class CommonListEntity implements Serializable {

    private int total;
    private List<ArticleItem> list;
    private int page_size;

    public int getTotal() {
        return total;
    }

    public List<ArticleItem> getList() {
        return list;
    }

    public int getPage_size() {
        return page_size;
    }
}
