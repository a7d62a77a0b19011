/*
 * Bridge object whose openImage a web page's script can call once it is registered on a WebView.
 * It logs the image list and the tapped image as JSON, then opens PhotoBrowserActivity with them
 * as the imageUrls and curImageUrl extras.
 */
package com.welrozo.hss.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.welrozo.hss.util.Utility;

/** 供网页 js 调用的接口，点击图片时打开图片浏览页 */
public class MJavascriptInterface {
    private Context context;

    public MJavascriptInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String[] imgs, String img) {
        Intent intent = new Intent();
        Utility.log(
                "MJavascriptInterface openImage=====imgs:"
                        + new Gson().toJson(imgs)
                        + "  img:"
                        + img);
        intent.putExtra("imageUrls", imgs);
        intent.putExtra("curImageUrl", img);
        intent.setClass(context, PhotoBrowserActivity.class);
        context.startActivity(intent);
    }
}
