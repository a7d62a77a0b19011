/*
 * Robolectric tests that drive the picture flows from end to end. They cover album and camera
 * picking for a feedback post and an avatar upload, the multi-select limit, cropping, showing and
 * clearing the image cache, and tapping an article image. A child screen is launched by reading
 * the intent its parent started for a result and building that activity. Later its result is
 * handed back, and the requests map pairs each child with the intent it came from. Test pictures
 * are random-noise PNGs that compress poorly, so the upload path has to shrink them, and the
 * upload is then checked in ApiStandIn's data.
 */
package com.welrozo.hss.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;
import com.welrozo.hss.standin.ApiStandIn;
import com.welrozo.hss.util.FileUtil;
import com.welrozo.hss.view.image.selectpictures.ImageItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Native graphics mode lets Bitmap creation, PNG encoding and decoding, and getPixel work on real
 * pixel data, which noise, the crop checks and assertUploaded all depend on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureScreensTest extends AppTestCase {

    /**
     * Each child built by next is mapped to the exact Intent its parent started, so back can pass
     * that same request to receiveResult; entries are never removed.
     */
    private final Map<Activity, Intent> requests = new HashMap<>();

    /** A PNG of random pixels, far over 200 KB at 700x500. */
    public static byte[] noise(int w, int h) {
        int[] pixels = new int[w * h];
        // The fixed seed 7 gives the same pixels, and so the same PNG size, on every run; OR-ing
        // 0xFF000000 forces full alpha, so every pixel is opaque but has no pattern for PNG to
        // exploit.
        Random random = new Random(7);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xFF000000 | random.nextInt();
        }
        return png(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
    }

    /**
     * PNG is lossless, so the bytes decode back to exactly the source pixels; the quality argument
     * of 100 has no effect on a lossless format.
     */
    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Starts the screen the parent asked a result from, as the system would. */
    private <T extends Activity> T next(Activity parent, Class<T> type) {
        // getNextStartedActivityForResult removes the request from the parent's queue, so each
        // started screen can be taken by next only once, and the component must name the expected
        // class.
        Intent request = shadowOf(parent).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), request.getComponent().getClassName());
        // The child is built from a copy of the request, so anything it does to its own intent
        // leaves the stored request unchanged for back.
        T child = Robolectric.buildActivity(type, new Intent(request)).setup().get();
        requests.put(child, request);
        return child;
    }

    /** Hands the finished child's result back to the parent. */
    private void back(Activity child, Activity parent) {
        // back only forwards the code and data, so the child must already have called finish
        // itself.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(requests.get(child), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    /** The stand-in holds the uploaded picture, compressed under 200 KB from the 700x500 source. */
    private void assertUploaded(String url) {
        // The URL must lie under the host's uploads/ path, and the remainder after that prefix is
        // the key in ApiStandIn's uploads map.
        assertTrue(url, url.startsWith(host + "uploads/"));
        byte[] bytes = ApiStandIn.data().uploads.get(url.substring((host + "uploads/").length()));
        assertTrue(bytes.length + " bytes", bytes.length < 200 * 1024);
        // The decoded width must still be 700, so the size limit has to be met without scaling the
        // picture down.
        assertEquals(700, BitmapFactory.decodeByteArray(bytes, 0, bytes.length).getWidth());
    }

    @Test
    public void feedbackWithAlbumPictureIsUploadedAndSaved() throws Exception {
        loginAs("13800000001");
        // One image inserted into MediaStore gives the album exactly one folder holding one
        // picture, which the folder count check and the item-0 clicks below rely on.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "album.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        Uri picture = app().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = app().getContentResolver().openOutputStream(picture)) {
            out.write(noise(700, 500));
        }

        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望增加图片");
        // The chain runs feedback to PhotoActivity to SelectFolderActivity to
        // SelectPictureActivity, and each next call takes the request the previous screen just
        // started.
        feedback.findViewById(R.id.iv_add_image).performClick();
        PhotoActivity photo = next(feedback, PhotoActivity.class);
        photo.findViewById(R.id.tv_select_album).performClick();
        SelectFolderActivity folder = next(photo, SelectFolderActivity.class);
        GridView folders = folder.findViewById(R.id.gridview);
        assertEquals(1, folders.getAdapter().getCount());
        folders.performItemClick(null, 0, 0);
        SelectPictureActivity pictures = next(folder, SelectPictureActivity.class);
        ((GridView) pictures.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // Results go back innermost first, as each screen closes in turn. Because back asserts
        // isFinishing, every screen must finish itself after passing the picture on.
        back(pictures, folder);
        back(folder, photo);
        back(photo, feedback);
        // Running the looper lets the feedback screen handle the returned picture before the
        // submit tap.
        idle();
        feedback.findViewById(R.id.rl_menu).performClick();

        // Upload and submission finish asynchronously, so the test polls until ApiStandIn has
        // recorded a feedback.
        waitFor("feedback", () -> !ApiStandIn.data().feedbacks.isEmpty());
        Map<String, String> record = ApiStandIn.data().feedbacks.get(0);
        assertEquals("希望增加图片", record.get("content"));
        // With one picture picked, the images field holds a single upload URL.
        assertUploaded(record.get("images"));
    }

    @Test
    public void cameraAvatarIsUploadedAndSavedInUserInfo() throws Exception {
        loginAs("13800000001");
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        EditText name = info.findViewById(R.id.et_user_name);
        // The profile loads asynchronously, and the avatar flow starts only once the name field
        // has been filled.
        waitFor("user info", () -> name.getText().length() > 0);
        info.findViewById(R.id.iv_icon).performClick();
        PhotoActivity photo = next(info, PhotoActivity.class);
        photo.findViewById(R.id.tv_take_photo).performClick();
        // No activity is built for the camera request; the test acts as the camera by writing
        // noise to the file behind EXTRA_OUTPUT and returning RESULT_OK.
        Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), noise(700, 500));
        // The result data is null, so PhotoActivity must read the picture from the output file
        // rather than from the result intent.
        shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
        // PhotoActivity answers its caller with result code 1001 on the camera path.
        assertEquals(1001, shadowOf(photo).getResultCode());
        back(photo, info);
        idle();
        info.findViewById(R.id.tv_menu).performClick();

        // Saving finishes the screen, and only then is the avatar URL checked in the user record.
        waitFor("saved", info::isFinishing);
        assertUploaded(ApiStandIn.data().user("13800000001").avatar);
    }

    @Test
    public void multiPickStopsAtMaxWithDialog() {
        // The extras enable multi-select with a cap of 2. The three ImageItems are passed in
        // directly, so the grid lists them without an album query.
        Intent intent = new Intent(app(), SelectPictureActivity.class).putExtra("mul", true).putExtra("max", 2);
        ArrayList<ImageItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ImageItem item = new ImageItem();
            item.imagePath = "/sdcard/p" + i + ".jpg";
            items.add(item);
        }
        SelectPictureActivity pick = Robolectric.buildActivity(SelectPictureActivity.class, intent.putExtra("imageList", items)).setup().get();
        // Idling lets the grid lay out its children, so getChildAt returns real views for the
        // clicks.
        idle();
        GridView grid = pick.findViewById(R.id.gridview);
        for (int i = 0; i < 3; i++) {
            // The third click goes over the cap, which shows the dialog and keeps the selection at
            // 2.
            grid.performItemClick(grid.getChildAt(i), i, 0);
        }
        assertEquals("你最多只能选择2张照片", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("完成(2/2)", ((TextView) pick.findViewById(R.id.tv_menu)).getText().toString());
        pick.findViewById(R.id.rl_menu).performClick();
        // Submitting returns code 1003, and the Path extra lists the first two paths in the order
        // they were picked.
        assertEquals(1003, shadowOf(pick).getResultCode());
        assertEquals(Arrays.asList("/sdcard/p0.jpg", "/sdcard/p1.jpg"), shadowOf(pick).getResultIntent().getSerializableExtra("Path"));
    }

    @Test
    public void cropReturnsSavedPngPath() throws Exception {
        // The source is 400x300 with columns 0 to 199 red and 200 to 399 blue.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                source.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(app().getFilesDir(), "crop.png");
        Files.write(file.toPath(), png(source));
        Intent intent = new Intent(app(), CropImageActivity.class).putExtra("PATH", file.getPath());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        idle();
        // Confirming without any drag crops the default area.
        crop.findViewById(R.id.ok).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        String path = shadowOf(crop).getResultIntent().getStringExtra("PATH");
        assertTrue(path, path.startsWith(FileUtil.getImageCachePath(app())) && path.endsWith(".png"));
        Bitmap cropped = BitmapFactory.decodeFile(path);
        // A 300x300 result matches a square whose side is the shorter source side, 300. The red
        // first column and blue last column show it spans both halves; for example, a centred
        // square would cover source x from 50 to 349.
        assertEquals(300, cropped.getWidth());
        assertEquals(300, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 150));
        assertEquals(Color.BLUE, cropped.getPixel(299, 150));
    }

    @Test
    public void settingsShowsAndClearsImageCache() throws Exception {
        // One 10 KB file in the cache is 10240 bytes, or 0.009765625 MB, which is shown rounded as
        // 0.01MB.
        try (FileOutputStream out = new FileOutputStream(new File(FileUtil.getImageCachePath(app()), "a.jpg"))) {
            out.write(new byte[10 * 1024]);
        }
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = setting.findViewById(R.id.tv_cache);
        assertEquals("0.01MB", size.getText().toString());
        setting.findViewById(R.id.rl_clear_cache).performClick();
        // The clear tap empties the cache directory at once, and the toast reports the amount that
        // was freed.
        assertEquals(0, new File(FileUtil.getImageCachePath(app())).list().length);
        assertEquals("已清除0.01MB缓存", toast());
        assertEquals("0.0MB", size.getText().toString());
        // Clearing a second time with nothing cached gives a different toast.
        idle();
        setting.findViewById(R.id.rl_clear_cache).performClick();
        assertEquals("暂无缓存", toast());
    }

    @Test
    public void articleImageTapOpensPhotoView() {
        Intent intent = new Intent(app(), CommonDetailActivity.class).putExtra("extra_article_id", "1");
        CommonDetailActivity detail = Robolectric.buildActivity(CommonDetailActivity.class, intent).setup().get();
        WebView page = detail.findViewById(R.id.wv_content);
        // In this environment page.getView() is the platform WebView, so the object registered as
        // jsCallJavaObj can be fetched and called directly, as the page script would call it.
        JsCallJavaObj script = (JsCallJavaObj) shadowOf((android.webkit.WebView) page.getView())
                .getJavascriptInterface("jsCallJavaObj");
        String src = host + "uploads/cover.png";
        script.showBigImg(src);
        // showBigImg uses a plain start, not a start for result, and passes the tapped URL under
        // EXTRA_PHOTO_URL.
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals(src, view.getStringExtra(BaseActivity.EXTRA_PHOTO_URL));
        // Building the viewer from that intent checks that it starts with the URL it is given.
        Robolectric.buildActivity(PhotoViewActivity.class, view).setup();
    }
}
