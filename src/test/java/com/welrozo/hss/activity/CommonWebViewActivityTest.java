/*
 * Tests the screens that open CommonWebViewActivity from settings and about us. click asserts
 * which activity a tap starts, and opensPage checks the loaded URL. opensPage also checks that the
 * screen keeps its own title when the page reports another. The second test covers the script
 * injected for image taps and the PhotoBrowserActivity it leads to.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CommonWebViewActivityTest extends AppTestCase {

    /**
     * Returns the started intent so the caller can build the target activity with its extras.
     */
    private Intent click(Activity from, int viewId, Class<?> next) {
        from.findViewById(viewId).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void opensPage(Activity from, int viewId, String url, String title) {
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class, click(from, viewId, CommonWebViewActivity.class)).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        // A page-reported title must not replace the title the screen was opened with.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "page title");
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aboutUsAndGiveGoodRatingOpenTheirPagesWithTheirTitles() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        opensPage(setting, R.id.rl_give_good, "http://android.myapp.com/myapp/detail.htm?apkName=com.welrozo.hss", "软件评分");
        Activity about = Robolectric.buildActivity(AboutUsActivity.class, click(setting, R.id.rl_about_us, AboutUsActivity.class)).setup().get();
        opensPage(about, R.id.tv_protocol, "http://web.edu-app.example/agreement.html", "用户协议");
        opensPage(about, R.id.tv_privacy_protocol, "http://api.edu-app.example/privacy.html", "隐私政策");
    }

    @Test
    public void pictureTapOpensBrowserAtThatPicture() {
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        Activity web = Robolectric.buildActivity(CommonWebViewActivity.class, click(setting, R.id.rl_give_good, CommonWebViewActivity.class)).setup().get();
        WebView webView = web.findViewById(R.id.webView);
        // Finishing the page makes the screen run a script through loadUrl, so the last loaded URL
        // holds the image listener call.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("window.imagelistener.openImage(imgArray,this.src)"));

        String[] images = {host + "uploads/cover.png", host + "uploads/avatar.png", host + "uploads/none.png"};
        ((MJavascriptInterface) shadowOf(webView).getJavascriptInterface("imagelistener")).openImage(images, images[1]);
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(PhotoBrowserActivity.class.getName(), intent.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, intent).setup().get();
        // Index 1 of 3 shows as 2/3, and the pager opens at item 1.
        assertEquals("2/3", ((TextView) browser.findViewById(R.id.tv_index)).getText().toString());
        assertEquals(1, ((ViewPager) browser.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
