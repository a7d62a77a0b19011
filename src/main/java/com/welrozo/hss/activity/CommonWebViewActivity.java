/*
 * Loads a URL passed in the launch extras into a web view under a back-button title bar. A
 * blocking progress dialog stays up until the page finishes or reports an error. onChildCreate
 * reads the url, the title and whether page titles should replace it, configures settings in
 * initView, and installs both clients before loading so the first page's callbacks are caught.
 * Back walks the web history and only leaves the screen, tearing the view down, once there is no
 * earlier page.
 */
package com.welrozo.hss.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrozo.hss.R;
import com.welrozo.hss.util.ProgressDialogUtils;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.MyWebView;

/**
 * 展示网页视图
 */
public class CommonWebViewActivity extends BaseActivity {

    MyWebView webView;
    private String url;
    private boolean showReceiveTitle;

    @Override
    protected void onChildCreate(Bundle extras) {
        // Defaults to empty so the title bar receives "" when no extras arrive.
        String title = "";
        if (extras != null) {
            url = extras.getString(EXTRA_WEBVIEW_URL);
            title = extras.getString(EXTRA_WEBVIEW_TITLE, "");
            showReceiveTitle = extras.getBoolean(EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE);
        }
        initTitleBar(CommonWebViewActivity.LEFT_BACK, title, CommonWebViewActivity.RIGHT_NONE);
        Utility.log("======CommonWebViewActivity url " + url);
        // Shown before loading starts. The finish callback and every error callback below dismiss
        // it.
        ProgressDialogUtils.showProgressDialog(this);
        initView();
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressDialogUtils.dismissProgressDialog();
                // Runs after every finished page, so pages reached by following links get the same
                // handling.
                addDetailImageClickListener(webView);

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                ProgressDialogUtils.dismissProgressDialog();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                ProgressDialogUtils.dismissProgressDialog();
            }

            // The base call decides what happens to the SSL error. This override only closes the
            // dialog.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                ProgressDialogUtils.dismissProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                ProgressDialogUtils.dismissProgressDialog();
            }

            // Every link is loaded in this same view, and returning true tells the WebView the
            // navigation has been handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // When the flag is false, the title from the extras stays in place.
                if (showReceiveTitle) {
                    tv_title.setText(title);
                }
            }
        });


        // A null or empty url leads to no load at all.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

    }

    private void initView() {

        WebSettings webSettings = webView.getSettings();
        //设置滚动条的样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);

        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);//允许地理定位

        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setSaveFormData(true);

        // Wraps the storage and file settings so that an exception from any of them does not stop
        // the remaining configuration.
        try {
            webSettings.setDomStorageEnabled(true);//启用或禁用DOM缓存。
            webSettings.setAppCacheEnabled(true);//启用或禁用应用程序缓存api的WebView.
            webSettings.setDatabaseEnabled(true);//启用或禁用数据库WebView。
            webSettings.setAllowFileAccess(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //支持自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        /*
        LOAD_DEFAULT：根据cache－control决定是否从网络上取数据。
        LOAD_CACHE_NORMAL：API level 17中已经废弃, 从API level 11开始作用同LOAD_DEFAULT模式
        LOAD_CACHE_ELSE_NETWORK：只要本地有，无论是否过期，或者no-cache，都使用缓存中的数据。
        LOAD_NO_CACHE:不使用缓存，只从网络获取数据。
        LOAD_CACHE_ONLY:不使用网络，只读取本地缓存数据。
        */
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //不保存密码
        webSettings.setSavePassword(false);

        //允许媒体无需用户操作即可播放
        if (Build.VERSION.SDK_INT >= 17) {
            // This setter only exists from API 17, hence the version check.
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webSettings.setBlockNetworkImage(false); // 允许加载网络图片

        // Single-column layout combined with overview mode fits wide pages to the screen width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        // Long.MAX_VALUE sets no practical cap from the app side on the application cache.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);

        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode, available from API 21, lets secure pages load some insecure
            // sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A tap on a picture of the page opens the browser over all its pictures.
        webView.addJavascriptInterface(new MJavascriptInterface(this), "imagelistener");

    }


    @Override
    public void onBackPressed() {
        // Back first steps through the page history.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            // When leaving, the view is paused, its cache and history are cleared, and it is
            // destroyed before the activity finishes.
            if (webView != null) {
                webView.onPause();
                webView.clearCache(true);
                webView.clearHistory();
                webView.destroy();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The try keeps an exception from the teardown from escaping onDestroy. Nulling webView
        // afterwards makes the null checks in onBackPressed skip it.
        try {
            super.onDestroy();
            if (webView != null) {
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_common_webview;
    }
}
