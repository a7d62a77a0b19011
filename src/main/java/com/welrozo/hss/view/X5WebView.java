/*
 * Turns on JavaScript, DOM storage and UTF-8 default text for an X5 WebView, and lays pages out on
 * a wide viewport zoomed out to fit the view's width.
 */
package com.welrozo.hss.view;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * X5 内核 WebView 的设置
 */
public class X5WebView {

    /**
     * 详情页需要的设置：开启 js（图片点击脚本与 js 接口）、DOM 存储、utf-8，页面按宽度适配
     */
    public static void initView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
