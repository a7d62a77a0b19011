/*
 * Drives VideoPlayActivity with Robolectric's shadow VideoView and checks how the seek bar and
 * controls respond. A 65 s duration is set and onPrepared is fired by hand, so the bar counts
 * whole seconds. The player position is then moved, and the test checks progress polling, hiding
 * and restoring the controls, pause and start, the landscape switch, buffering as secondary
 * progress, and seeking by dragging.
 */
package com.welrozo.hss.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.welrozo.hss.AppTestCase;
import com.welrozo.hss.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

public class VideoPlayActivityTest extends AppTestCase {

    private void click(VideoPlayActivity video, int id) {
        video.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the caller asserts.
        idle();
    }

    @Test
    public void barCountsSecondsControlsComeBackAndDragSeeks() {
        VideoPlayActivity video = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
        idle();
        click(video, R.id.iv_center_start);
        VideoView player = video.findViewById(R.id.video_view);
        // The duration must be set before onPrepared fires, because the bar's max is derived from
        // it: 65000 ms gives a max of 65.
        shadowOf(player).setDuration(65000);
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadowOf(player).getOnPreparedListener().onPrepared(mediaPlayer);
        SeekBar bar = video.findViewById(R.id.sb_detail_play_progress);
        assertEquals(65, bar.getMax());

        // Where 30.5 s of play has brought the player; the poll shows it and does not seek.
        player.seekTo(30500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 30500 ms shows as 30, so whole seconds are truncated, and the position stays at 30500,
        // which shows the poll read it without seeking to 30000.
        assertEquals(30, bar.getProgress());
        assertEquals(30500, player.getCurrentPosition());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After a further 5 s the start button is expected to handle no click; a tap on the player
        // (down, then up) must bring the controls back before the button can toggle.
        assertFalse(video.findViewById(R.id.iv_start).performClick());
        long now = SystemClock.uptimeMillis();
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        player.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        click(video, R.id.iv_start);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player).getCurrentVideoState());
        click(video, R.id.iv_start);
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        click(video, R.id.iv_full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());

        // Read by reflection because the activity registers the listener on the MediaPlayer passed
        // to onPrepared; a 100 percent buffer maps to the full max of 65.
        MediaPlayer.OnBufferingUpdateListener buffering = ReflectionHelpers.getField(mediaPlayer, "mOnBufferingUpdateListener");
        buffering.onBufferingUpdate(mediaPlayer, 100);
        assertEquals(65, bar.getSecondaryProgress());
        // A user drag to 40 must seek to 40000 ms and show the time as minutes and seconds.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 40, true);
        assertEquals(40000, player.getCurrentPosition());
        assertEquals("00:40", ((TextView) video.findViewById(R.id.tv_current)).getText().toString());
    }
}
