/*
 * Plays one video in an inline player that can switch to landscape full screen. Setup runs in
 * stages: onChildCreate reads the display metrics and posts a task that measures the status bar,
 * then initView sizes the player, registers the prepare, error, completion and touch listeners,
 * and initVideoView shows the thumbnail. A tap on the center button loads and starts the stream.
 * Once it is prepared, a handler polls the position every second into the seek bar, counted in
 * seconds, and a five-second CountDownTimer hides the animated controls. Orientation changes go
 * through setVideoSize, which rewrites the container's layout params and switches the scroll view
 * between locked and free.
 */
package com.welrozo.hss.backup;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.welrozo.hss.R;
import com.welrozo.hss.activity.BaseActivity;
import com.welrozo.hss.util.Utility;

import butterknife.internal.DebouncingOnClickListener;

public class VideoPlayActivity extends BaseActivity{

/**
 * Assigned by VideoPlayActivity_ViewBinding and set to null by its unbind, so these view fields
 * stay package-visible.
 */
VideoView videoView;
ProgressBar pbLoading;
ImageView imageThumb;
TextView tvTopTitle;
RelativeLayout rlTopTitle;
ImageView ivStart;
ImageView ivFull;
TextView tvCurrent;
TextView tvVideoLength;
SeekBar sbDetailPlayProgress;
RelativeLayout rlBottomControl;
ImageView ivCenterStart;
TextView tvErrorOrComplete;
RelativeLayout rlLoadError;
RelativeLayout rlVideo;
LinearLayout llVideo;
ScrollView scrollView;

    /**
     * Set by setVideoSize; initVideoView reads it to choose between locking the scroll view and
     * freeing it.
     */
    private int direction = Configuration.ORIENTATION_PORTRAIT; // 视频方向 1 竖向 2 横向
    /**
     * True from onPrepared until completion or error; it gates the play button, tap toggling and
     * onResume.
     */
    private boolean prepared = false;
    private boolean isFullScreen = false; // 视频是否全屏
    private String thumb_url = "http://scs.ganjistatic1.com/gjfs12/M09/A3/B3/CgEHC1VGJz2HZm6eAAEe8iEJ1Go460_600-0_6-0.jpg"; // 视频缩略图
    /**
     * True while the controls are shown; taps and completion read it to decide whether to hide
     * them.
     */
    private boolean showInfo = false; // 是否显示控制信息
    private int video_width; // 视频宽
    private int video_height; // 视频高
    private int video_width_full; // 视频全屏宽
    private int video_height_full; // 视频全屏高
    /**
     * Both are overwritten in onChildCreate with display pixel sizes, so initView never sees these
     * starting values.
     */
    private static int scaleHeight = 9;
    private static int scaleWidth = 16;

    private DisplayMetrics dm;
    private Uri uri;
    /**
     * Time of the last ACTION_DOWN on the video, compared on ACTION_UP to tell a tap from a hold.
     */
    private long touchDownTime = 0;
    /**
     * Length in milliseconds from onPrepared; the seek bar and the buffering listener divide it by
     * 1000.
     */
    private int duration;
    private MediaPlayer mediaPlayer;
    private static final int UPDATE_PROGRESS = 100;

    /**
     * Top of the visible window frame, measured after the title bar is laid out; initView's sizes
     * depend on it.
     */
    private int statusBarHeight;

    private String url = "http://203.0.113.10/vhot2.qqvideo.tc.qq.com/AsXPZ8i8scgES6OLwI16dx6phbMJ5ps3GzqXxq8csYX0/s0527vlsn08.mp4?sdtfrom=v1010&amp;guid=YOUR_GUID&amp;vkey=YOUR_VKEY&amp;platform=2";
    private String mp4Url = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";

    /**
     * Measured size of the inline video, recorded after the first layout that follows prepare, and
     * only while not full screen.
     */
    private int height;
    private int width;

    /**
     * Self-rescheduling poll: each UPDATE_PROGRESS moves the bar and queues the next one a second
     * later. Callers remove pending messages before sending, so only one chain runs at a time.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    int currentPosition = videoView.getCurrentPosition();
                    // Position 0 is skipped, so the bar keeps its value while the stream is still
                    // starting.
                    if (currentPosition > 0) {
                        sbDetailPlayProgress.setProgress(currentPosition / 1000);
                    }
                    // The chain ends once the activity is finishing; startOrPause also stops it
                    // with removeMessages.
                    if(!VideoPlayActivity.this.isFinishing()){
                        handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onChildCreate(Bundle extras) {
        dm = new DisplayMetrics();
        initTitleBar(LEFT_BACK, "播放视频", RIGHT_NONE);
        // The metrics are read in the orientation current at creation. scaleWidth takes the
        // height and scaleHeight takes the width.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        scaleWidth = dm.heightPixels;
        scaleHeight = dm.widthPixels;
        // Parsed once; every loadVideo hands this same Uri to the VideoView.
        uri = Uri.parse(mp4Url);

        // Deferred with post so the window frame is ready; initView, and with it every player
        // listener, waits for this task.
        rl_title_bar.post(new Runnable() {
            @Override
            public void run() {
                getStatusBarHeight();
            }
        });

    }



    private void getStatusBarHeight() {
        Rect rect = new Rect();
        rl_title_bar.getWindowVisibleDisplayFrame(rect);
        // rect.top is where the visible frame begins, below the status bar.
        statusBarHeight = rect.top;


        initView();
    }

    private void initView() {
        // Portrait size. On a 1080 by 1920 screen with a 60 pixel status bar: width 1080-80 =
        // 1000, height 1000*(1080-60)/1920 = 531 after integer division.
        video_width = dm.widthPixels - 80;
        video_height = video_width * (scaleHeight - statusBarHeight) / scaleWidth;

        // Full-screen size from the same numbers: height 1080-60+2 = 1022 and width 1920, the
        // portrait metrics taken crosswise for landscape.
        video_height_full = dm.widthPixels - statusBarHeight + 2;
        video_width_full = dm.heightPixels;
        setVideoSize(Configuration.ORIENTATION_PORTRAIT);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pbLoading.setVisibility(View.GONE);
                duration = videoView.getDuration();
                prepared = true;
                // The bar counts whole seconds, as the poll and the time label do.
                sbDetailPlayProgress.setMax(duration / 1000);
                sbDetailPlayProgress.setOnSeekBarChangeListener(seekBarChangeListener);
                tvVideoLength.setText(Utility.getSmartVideoTime(duration));
                // 已经准备好了，手动播放
                mediaPlayer = mp;
                mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
                mediaPlayer.setScreenOnWhilePlaying(true);

                videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so the size is recorded once per prepare.
                        videoView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // called after layout, so the measured size is available
                        if(!isFullScreen) {
                            width = videoView.getMeasuredWidth();
                            height = videoView.getMeasuredHeight();
                        }

                    }
                });

                // Shows the controls and starts their five-second auto-hide.
                showController();
            }
        });


        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showErrorOrCompleteVideo("加载失败,请重试");
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Returns to the thumbnail state: the play button is ignored and drags no longer
                // seek until the next prepare reattaches the listener.
                prepared = false;
                sbDetailPlayProgress.setOnSeekBarChangeListener(null);
                sbDetailPlayProgress.setProgress(0);
                rlBottomControl.setVisibility(View.GONE);
                rlTopTitle.setVisibility(View.GONE);
                pbLoading.setVisibility(View.GONE);
                imageThumb.setVisibility(View.VISIBLE);
                ivCenterStart.setVisibility(View.VISIBLE);
                // Same steps as onBackPressed, so the next play starts inline.
                if (isFullScreen) {
                    VideoPlayActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // 如果视屏是全屏的话，那就先执行【退出全屏】
                    isFullScreen = false;
                    ivFull.setImageResource(R.mipmap.icon_full_screen);
                }
                // Hiding also cancels the auto-hide timer; it is skipped when the controls are
                // already hidden, so the out animation does not replay.
                if (showInfo) {
                    hideController();
                }

            }
        });


        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownTime = System.currentTimeMillis();
                        break;

                    case MotionEvent.ACTION_UP:
                        // 短按切换控制栏的显示
                        if ((System.currentTimeMillis() - touchDownTime) < 300 && prepared) {

                            if (showInfo) {
                                hideController();
                            } else {
                                showController();
                            }
                        }

                        touchDownTime = 0;
                        break;
                }
                // Consumes every event, so the VideoView never handles these touches itself.
                return true;
            }
        });
        initVideoView();
    }

    private void initVideoView() {
        // Glide loads the thumbnail asynchronously into imageThumb.
        Glide.with(this).load(thumb_url).into(imageThumb);
        imageThumb.setVisibility(View.VISIBLE);
        ivCenterStart.setVisibility(View.VISIBLE);

        // 横屏
        if (direction == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape locks scrolling and scrolls the player into view.
            scroll();
        }
        if (direction == Configuration.ORIENTATION_PORTRAIT) {
            rl_title_bar.setVisibility(View.VISIBLE);

            // Returning false lets the scroll view handle touches again after scroll() locked it.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes for whichever orientation the system reports; changeScreen only requests one.
        setVideoSize(newConfig.orientation);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full screen; only a second press finishes the activity.
        if (isFullScreen) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // 如果视屏是全屏的话，那就先执行【退出全屏】
            isFullScreen = false;
            ivFull.setImageResource(R.mipmap.icon_full_screen);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_video_play;
    }

    /**
     * 滚动到视频所在位置，并禁止手动滚动
     */
    private void scroll() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                rlVideo.getLocationOnScreen(location);
                // Scrolls by the player's screen y minus the gap between dm.widthPixels and the
                // scroll view's height. Example: y 400, widthPixels 1080 and height 1020 give a
                // scroll of 340.
                int y = location[1] - (dm.widthPixels - scrollView.getMeasuredHeight());
                scrollView.smoothScrollBy(0, y);
            }
        });

        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch keeps the user from scrolling the player away in
                // landscape.
                return true;
            }
        });
    }

    private void showErrorOrCompleteVideo(String text) {
        // Clearing prepared makes the play button and taps inert until a reload prepares again;
        // tapping rlLoadError starts that reload.
        prepared = false;
        ivCenterStart.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);
        rlLoadError.setVisibility(View.VISIBLE);
        tvErrorOrComplete.setText(text);
    }

    private void hideErrorOrCompleteVideo() {
        rlLoadError.setVisibility(View.GONE);
    }

    /**
     * Reached through the debounced listeners set by the binding or by showController.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_center_start:
                loadVideo();
                break;
            case R.id.iv_start:
                // The play button does nothing until onPrepared has run.
                if (!prepared) {
                    return;
                }
                startOrPause();
                break;
            case R.id.iv_full:
                changeScreen();
                break;
            case R.id.rl_load_error:
                loadVideo();
                break;
        }
    }

    private void loadVideo() {
        hideErrorOrCompleteVideo();
        imageThumb.setVisibility(View.GONE);
        ivCenterStart.setVisibility(View.GONE);
        pbLoading.setVisibility(View.VISIBLE);
        // Sets the source and asks to start at once; onPrepared hides the spinner when preparation
        // finishes.
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.requestFocus();

        ivStart.setImageResource(R.mipmap.icon_pause);
        // Removing first keeps a second poll chain from starting when loadVideo runs again.
        handler.removeMessages(UPDATE_PROGRESS);
        handler.sendEmptyMessage(UPDATE_PROGRESS);
    }

    private void startOrPause() {
        hideErrorOrCompleteVideo();
        if (videoView.isPlaying()) {
            videoView.pause();
            // Stops the poll so the bar stays at the pause point.
            handler.removeMessages(UPDATE_PROGRESS);
            // 如果是正在播放的情况下，那就显示【开始】
            ivStart.setImageResource(R.mipmap.icon_play);
        } else {
            imageThumb.setVisibility(View.GONE);
            ivCenterStart.setVisibility(View.GONE);
            videoView.start();
            // 如果是播放的情况下，那就显示【暂停】
            ivStart.setImageResource(R.mipmap.icon_pause);
            handler.removeMessages(UPDATE_PROGRESS);
            handler.sendEmptyMessage(UPDATE_PROGRESS);
        }
    }

    private void hideController() {
        // Clears the click listeners, so taps on the hidden controls do nothing until
        // showController sets them again.
        ivStart.setOnClickListener(null);
        ivFull.setOnClickListener(null);
        showInfo = false;
        Animation animationTopOut = AnimationUtils.loadAnimation(this, R.anim.out_to_top_controll);
        Animation animationBottomOut = AnimationUtils.loadAnimation(this, R.anim.out_to_bottom_controll);
        // Keeps the controls at the animation's end position, because their visibility is left
        // unchanged.
        animationTopOut.setFillAfter(true);
        animationBottomOut.setFillAfter(true);
        rlBottomControl.startAnimation(animationBottomOut);
        rlTopTitle.startAnimation(animationTopOut);
        // Stops a pending auto-hide, as when a tap hides the controls before the five seconds run
        // out.
        if (timer != null) {
            timer.cancel();
        }
    }

    private void showController() {
        // Gives back the click handler that hideController took away.
        ivStart.setOnClickListener(controlClickListener);
        ivFull.setOnClickListener(controlClickListener);
        rlBottomControl.setVisibility(View.VISIBLE);
        rlTopTitle.setVisibility(View.VISIBLE);
        showInfo = true;
        Animation animationTopIn = AnimationUtils.loadAnimation(this, R.anim.in_from_top_controll);
        Animation animationBottomIn = AnimationUtils.loadAnimation(this, R.anim.in_from_bottom_controll);
        animationTopIn.setFillAfter(true);
        animationBottomIn.setFillAfter(true);
        rlBottomControl.startAnimation(animationBottomIn);
        rlTopTitle.startAnimation(animationTopIn);
        // A fresh five-second timer for each show; its onFinish hides the controls.
        timer = new TimeCount(5000, 1000);
        timer.start();// 开始计时
    }

    /**
     * Auto-hide timer; null until the first showController.
     */
    private TimeCount timer;

    /** The controls' click handler, as the view binding sets it. */
    private final View.OnClickListener controlClickListener = new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
            VideoPlayActivity.this.onClick(v);
        }
    };

    /**
     * Only onFinish does work; ticks are ignored.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            hideController();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    private void setVideoSize(int orientation) { // 横竖屏切换时调整视频尺寸
        // Stored so initVideoView sees the last applied orientation; a value other than portrait
        // or landscape changes no layout.
        direction = orientation;
        // Both param objects are edited in place; the container's width and height decide the
        // player size.
        LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams) llVideo.getLayoutParams();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();


        // 横屏
        if (direction == Configuration.ORIENTATION_LANDSCAPE) {
            rl_title_bar.setVisibility(View.GONE);
            // Full-screen numbers from initView, with the margins dropped so the player spans the
            // width.
            vlp.height = video_height_full;
            vlp.width = video_width_full;
            vlp.leftMargin = 0;
            vlp.rightMargin = 0;
            vlp.gravity = Gravity.CENTER_HORIZONTAL;

            scroll();
        }
        // 竖屏
        if (direction == Configuration.ORIENTATION_PORTRAIT) {
            rl_title_bar.setVisibility(View.VISIBLE);

            // Centers the video inside its parent; only the portrait branch adds this rule.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            vlp.height = video_height;
            vlp.width = video_width;
            vlp.gravity = Gravity.CENTER_HORIZONTAL;

            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }
    }

    private void changeScreen() {
        if (isFullScreen) {
            // Only the requested orientation and the icon change here; sizing follows in
            // onConfigurationChanged.
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            isFullScreen = false;
            ivFull.setImageResource(R.mipmap.icon_full_screen);
        } else {
            isFullScreen = true;
            ivFull.setImageResource(R.mipmap.icon_small_screen);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only a view that is playing.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only after a prepare, so a never-loaded or finished player stays still.
        if (videoView != null && !videoView.isPlaying() && prepared) {
            videoView.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback only when playing, then cancels the auto-hide so its onFinish does not
        // animate the controls after destruction.
        if (videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if (timer != null) {
            timer.cancel();
        }
    }


    /**
     * The secondary progress is in seconds, as the bar's max. Example: duration 120000 and 25
     * percent gives 30.
     */
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            // 显示缓冲进度
            sbDetailPlayProgress.setSecondaryProgress(duration / 1000 * percent / 100);
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only the user's drag seeks; the poll's setProgress must not.
            if (!fromUser) {
                return;
            }
            // A drag past the buffered mark does not seek; the thumb stays there until the next
            // poll sets it from the real position.
            if (progress > sbDetailPlayProgress.getSecondaryProgress()) {
                // 视频还没有缓冲到该位置，则不跳转
                Utility.log("还未缓冲到，请稍等");
            } else {
                // Bar units are seconds, so progress 30 seeks to 30000 milliseconds.
                videoView.seekTo(progress * 1000);
                tvCurrent.setText(Utility.getSmartVideoTime(progress * 1000));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the controls open while the thumb is dragged.
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Restarts the same timer only when playing, so a paused video keeps its controls
            // shown.
            if (videoView.isPlaying()) {
                // 重新开始计时
                timer.start();
            }
        }
    };
}
