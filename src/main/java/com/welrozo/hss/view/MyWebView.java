/*
 * A WebView subclass that adds only the two standard constructors, so it can be named as a
 * distinct type.
 */
package com.welrozo.hss.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 系统 WebView（BaseActivity.addDetailImageClickListener 的参数类型）
 */
public class MyWebView extends WebView {

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
