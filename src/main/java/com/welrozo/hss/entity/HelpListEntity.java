/*
 * One page of help applications from the server. total counts them all, page_size is the page
 * length, and list holds the items of this page.
 */
package com.welrozo.hss.entity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's help applications.
 */
public class HelpListEntity implements Serializable {

    private int total;
    private List<HelpApplyItem> list;
    private int page_size;

    public int getTotal() {
        return total;
    }

    public List<HelpApplyItem> getList() {
        return list;
    }

    public int getPage_size() {
        return page_size;
    }
}
