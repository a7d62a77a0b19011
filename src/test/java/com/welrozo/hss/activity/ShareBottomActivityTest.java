/*
 * Tests ShareBottomActivity, opened either from an article detail's share menu or from settings.
 * Targets whose app is not installed only toast and leave the sheet open, while the two targets
 * that complete close it and report one share to ApiStandIn with a category and relation id. The
 * settings share fills in the default title and text, and a long article title is cut. entity
 * reads the sheet's private ShareEntity field by reflection to check what it will send.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.ShareEntity;
import com.welrozo.hss.standin.ApiStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

public class ShareBottomActivityTest extends AppTestCase {

    /** Opens the article's detail, taps its share menu and opens the sheet it starts. */
    private ShareBottomActivity sheetOf(String id) {
        Intent intent = new Intent(app(), CommonDetailActivity.class).putExtra("extra_article_id", id);
        Activity detail = Robolectric.buildActivity(CommonDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        // The article loads asynchronously, and the menu is tapped only after the title appears,
        // so the sheet it starts carries the article's data.
        waitFor("article " + id, () -> title.length() > 0);
        detail.findViewById(R.id.tv_menu).performClick();
        return open(shadowOf(detail).getNextStartedActivity());
    }

    private ShareBottomActivity open(Intent intent) {
        return Robolectric.buildActivity(ShareBottomActivity.class, intent).setup().get();
    }

    private Map<String, String> reportedShare() {
        List<Map<String, String>> shares = ApiStandIn.data().shares;
        // The report is sent asynchronously, and exactly one is expected per test.
        waitFor("share report", () -> shares.size() == 1);
        return shares.get(0);
    }

    private String clipboard() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first item of the primary clip holds the copied text.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private ShareEntity entity(ShareBottomActivity sheet) throws Exception {
        // The private field is read by its name, so renaming it in ShareBottomActivity breaks this
        // helper.
        Field field = ShareBottomActivity.class.getDeclaredField("entity");
        field.setAccessible(true);
        return (ShareEntity) field.get(sheet);
    }

    @Test
    public void appsNotInstalledSayNotInstalledAndSendNothing() {
        ShareBottomActivity sheet = sheetOf("1");
        int[] ids = {R.id.tv_share_by_wx, R.id.tv_share_by_circle, R.id.tv_share_by_qq, R.id.tv_share_by_kj};
        // The first two buttons name the same app, so their toasts match.
        String[] names = {"微信", "微信", "QQ", "QQ空间"};
        for (int i = 0; i < ids.length; i++) {
            sheet.findViewById(ids[i]).performClick();
            idle();
            assertEquals("未安装" + names[i] + "客户端", toast());
        }
        // None of these taps closes the sheet.
        assertFalse(sheet.isFinishing());
    }

    @Test
    public void weiboCompletesClosesSheetAndReportsCategory3() {
        ShareBottomActivity sheet = sheetOf("1");
        sheet.findViewById(R.id.tv_share_by_wb).performClick();
        idle();
        // This target completes at once and closes the sheet before the report is checked.
        assertTrue(sheet.isFinishing());
        Map<String, String> share = reportedShare();
        assertEquals("3", share.get("category"));
        assertEquals("1", share.get("relation_id"));
        assertEquals("分享成功", toast());
    }

    @Test
    public void copyLinkPutsArticleUrlOnClipboardAndReportsCategory6() {
        ShareBottomActivity sheet = sheetOf("1");
        sheet.findViewById(R.id.tv_share_by_copy).performClick();
        // The copied link is the article page under the host, built from the article id.
        assertEquals(host + "pages/article-1.html", clipboard());
        assertEquals("链接已复制", toast());
        assertTrue(sheet.isFinishing());
        Map<String, String> share = reportedShare();
        assertEquals("6", share.get("category"));
        assertEquals("1", share.get("relation_id"));
    }

    @Test
    public void settingsShareFillsDefaultsAndLongTextIsCut() throws Exception {
        // Settings opens the sheet with no article, so the sheet must fall back to the default
        // strings.
        Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.rl_share).performClick();
        ShareBottomActivity sheet = open(shadowOf(setting).getNextStartedActivity());
        ShareEntity entity = entity(sheet);
        assertEquals(sheet.getString(R.string.text_share_default_title), entity.getTitle());
        assertEquals(sheet.getString(R.string.text_share_default_content), entity.getContent());
        sheet.findViewById(R.id.tv_share_by_copy).performClick();
        assertEquals("http://web.app.company.example/download.html", clipboard());
        // With no article the relation id is reported as the text "null".
        assertEquals("null", reportedShare().get("relation_id"));

        // The text is 45 characters long: four runs of ten and one of five.
        String text = "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五";
        entity = entity(sheetOf(ApiStandIn.data().addArticle(1, 0, text).id));
        // The title is cut to its first 30 characters and the content to its first 40.
        assertEquals(text.substring(0, 30), entity.getTitle());
        assertEquals(text.substring(0, 40), entity.getContent());
    }
}
