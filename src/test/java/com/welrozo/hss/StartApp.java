/*
 * Walks the app from its first screen by driving Robolectric activity controllers by hand. next
 * follows whatever intent the current activity started, settle pumps the main looper for a fixed
 * time, and show prints and captures a screen. The screen counter numbers captures so the file
 * names sort in visit order. find is a recursive view-tree search, used both to locate pagers and
 * to collect texts.
 */
package com.welrozo.hss;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.hss.activity.MainActivity;
import com.welrozo.hss.activity.NavigateActivity;
import com.welrozo.hss.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start here (README): launches SplashActivity under Robolectric on the API stand-in,
 * lets the splash pass, goes through the guide, and prints each screen's visible texts with a PNG
 * of it under target/screens. Run by `mvn test -Dtest=StartApp`; the normal test run skips it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestCase {

    /**
     * Incremented before use, so the first capture is named 01-SplashActivity.
     */
    private int screen;

    @Test
    public void start() throws IOException {
        System.out.println("API stand-in at " + host);
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(activity);
        // Advances the main looper's clock by 2000 ms so tasks the splash posted with delays up to
        // that long run. next needs an activity to have been started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        activity = next(activity);
        // The guide is handled only if the splash started NavigateActivity; any other activity
        // goes straight to the final capture.
        if (activity instanceof NavigateActivity) {
            ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class).get(0);
            // Pages are switched without smooth scrolling, so each one is current at once before
            // it is captured.
            for (int page = 0; page < pager.getAdapter().getCount(); page++) {
                pager.setCurrentItem(page, false);
                settle();
                show(activity);
            }
            // Clicks each visible image in the pager that has a click listener, which is how the
            // guide is left here. next then picks up the activity that click started.
            for (ImageView image : find(pager, ImageView.class)) {
                if (image.isShown() && image.hasOnClickListeners()) {
                    image.performClick();
                }
            }
            activity = next(activity);
        }
        settle();
        show(activity);
        if (activity instanceof MainActivity) {
            ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class).get(0);
            // Starts at tab 1 because tab 0 was already captured by the show just above.
            for (int tab = 1; tab < pager.getAdapter().getCount(); tab++) {
                pager.setCurrentItem(tab, false);
                settle();
                show(activity);
            }
        }
    }

    private Activity next(Activity from) {
        // Runs posted tasks first, so any activity start still queued on the main looper is
        // recorded before the intent is read.
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            // Turns the intent's component name back into a class and sets it up with that same
            // intent, so its extras reach the new screen.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets replies from the stand-in arrive. */
    private void settle() {
        // Unlike waitFor, there is no condition here: the looper is pumped every 20 ms for 1.5 s,
        // and whatever replies arrive in that window get delivered.
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt just ends the wait early instead of failing the run.
                return;
            }
        }
    }

    private void show(Activity activity) throws IOException {
        View root = activity.getWindow().getDecorView();
        String name = String.format("%02d-%s", ++screen, activity.getClass().getSimpleName());
        System.out.println("== " + name);
        for (TextView text : find(root, TextView.class)) {
            // Only non-empty texts that are shown are printed. isShown checks every ancestor's
            // visibility, and getGlobalVisibleRect drops views clipped entirely off screen.
            if (text.isShown() && text.getGlobalVisibleRect(new Rect()) && text.getText().length() > 0) {
                System.out.println("   " + text.getText());
            }
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // Each side is at least 1 pixel, since createBitmap rejects a zero size when the decor
        // view has no layout yet.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Depth-first and pre-order: a matching group comes before its own children, so get(0) gives
     * the outermost ViewPager.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }
}
