/*
 * Smoke tests that every screen can be created, shown and torn down with the extras it reads, and
 * that three overlay screens have a translucent window with a transparent background. open drives
 * each activity through setup, pause, stop and destroy with an ActivityController, running the
 * looper after setup and after teardown, and checks that the content root exists. activityClass
 * recovers the class from the Intent's component, so one helper serves every screen.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;
import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.entity.HelpApplyItem;
import com.welrozo.hss.view.image.selectpictures.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class ScreensTest extends AppTestCase {

    @Test
    public void everyScreenInflatesItsLayoutsAndCloses() throws Exception {
        // The test logs in first, so all screens open with a signed-in user.
        loginAs("13800000001");
        // A blank 200x200 PNG in the cache directory gives the crop, picker and photo screens a
        // real local file to read.
        File image = new File(app().getCacheDir(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Gson's default lenient parsing accepts the unquoted keys and single-quoted values in
        // this JSON.
        HelpApplyItem help = new Gson().fromJson("{id:'1',title:'课堂管理',items:'a,b,c,',people_num:'30',status:1}", HelpApplyItem.class);
        // These screens open with no extras.
        Class<?>[] plain = {SplashActivity.class, NavigateActivity.class, MainActivity.class, AboutUsActivity.class,
                ChatActivity.class, FeedBackActivity.class, ForgetPasswordActivity.class, HelpApplyNeedKnowActivity.class,
                HelpApplyTitleActivity.class, LoginActivity.class, RegisterActivity.class, SearchActivity.class,
                SelectFolderActivity.class, SettingActivity.class, ShareBottomActivity.class, UserInfoActivity.class,
                VerifyInfoActivity.class, PhotoActivity.class, MyCollectionActivity.class, MyLessonActivity.class};
        for (Class<?> screen : plain) {
            open(new Intent(app(), screen));
        }
        // Each remaining screen gets the extras it reads when it starts, under the key names it
        // uses.
        open(new Intent(app(), CommentActivity.class).putExtra("extra_detail_id", "1"));
        open(new Intent(app(), CommonDetailActivity.class).putExtra("extra_article_id", "1"));
        open(new Intent(app(), CommonListActivity.class).putExtra("extra_list_type", 3));
        open(new Intent(app(), CommonWebViewActivity.class).putExtra("extra_webview_url", host + "pages/notice-1.html"));
        open(new Intent(app(), CropImageActivity.class).putExtra("PATH", image.getPath()));
        open(new Intent(app(), DownloadProgressActivity.class).putExtra("extra_url", host + "download/hss-1.1.0.apk"));
        open(new Intent(app(), HelpApplyActivity.class).putExtra("extra_help_apply_title", "课堂管理")
                .putStringArrayListExtra("extra_help_apply_items", new ArrayList<>(Arrays.asList("a", "b", "c"))));
        open(new Intent(app(), HelpApplyDetailActivity.class).putExtra("extra_help_apply_entity", help));
        open(new Intent(app(), HelpApplyListActivity.class).putExtra("extra_help_apply_auto_create", false));
        open(new Intent(app(), SearchResultActivity.class).putExtra("extra_search_word", "课堂"));
        ImageItem item = new ImageItem();
        item.imagePath = image.getPath();
        open(new Intent(app(), SelectPictureActivity.class).putExtra("imageList", new ArrayList<>(Arrays.asList(item))));
        open(new Intent(app(), PhotoViewActivity.class).putExtra("extra_photo_url", image.getPath()));
        open(new Intent(app(), PhotoBrowserActivity.class).putExtra("imageUrls", new String[]{image.getPath()})
                .putExtra("curImageUrl", image.getPath()));
    }

    @Test
    public void overlaysShowTheScreenBelowAroundTheirBox() {
        Intent[] overlays = {new Intent(app(), ChatActivity.class),
                new Intent(app(), CommentActivity.class).putExtra("extra_detail_id", "1"),
                new Intent(app(), DownloadProgressActivity.class).putExtra("extra_url", host + "download/hss-1.1.0.apk")};
        for (Intent intent : overlays) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
            // The attributes are read from the activity's theme.
            TypedArray window = controller.get().obtainStyledAttributes(
                    new int[]{android.R.attr.windowIsTranslucent, android.R.attr.windowBackground});
            // The defaults, false and WHITE, make the check fail if the theme does not set the
            // attribute.
            assertTrue(window.getBoolean(0, false));
            assertEquals(Color.TRANSPARENT, window.getColor(1, Color.WHITE));
            // Each overlay is torn down and the looper idled before the next one is built.
            controller.pause().stop().destroy();
            idle();
        }
    }

    private void open(Intent intent) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass(intent), intent).setup();
        // Idling after setup runs posted work, so a crash in it fails here and names this screen.
        idle();
        // The failure message is the class name, which shows which screen lacks a content view.
        assertNotNull(intent.getComponent().getClassName(), controller.get().findViewById(android.R.id.content));
        // Tearing down and idling before returning keeps one screen's leftover work from running
        // during the next one.
        controller.pause().stop().destroy();
        idle();
    }

    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
