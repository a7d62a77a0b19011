/*
 * Callback through which LinkedTextView reports which link was clicked.
 */
package com.welrozo.hss.view;

/**
 * 文本中链接被点击时的回调，url 为链接地址
 */
public interface LinkedCallBack {

    void onClick(String url);
}
