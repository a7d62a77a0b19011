/*
 * Wires VideoPlayActivity's layout views into its fields and its click handling. The constructor
 * looks up each view by id and assigns it to the target, throwing an exception that names the
 * field when an id is missing or has the wrong type. The four clickable views are the two control
 * buttons, the center start button and the error panel. Each gets a debounced listener that
 * forwards to target.onClick and is kept in a field so that unbind can detach it. unbind nulls
 * every view field, clears those listeners and drops the target; a second call throws.
 */
package com.welrozo.hss.backup;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class VideoPlayActivity_ViewBinding<T extends VideoPlayActivity> implements Unbinder {
  /**
   * Cleared by unbind; null here means the bindings were already released.
   */
  protected T target;

  /**
   * Held only so unbind can remove the listeners set in the constructor.
   */
  private View ivStartView;
  private View ivFullView;
  private View ivCenterStartView;
  private View rlLoadErrorView;

  public VideoPlayActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'imageThumb'", ImageView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.rlTopTitle = Utils.findRequiredViewAsType(source, R.id.rl_top_title, "field 'rlTopTitle'", RelativeLayout.class);
    // Found and cast in two steps because this view also gets a click listener; the description
    // names both for the error message.
    view = Utils.findRequiredView(source, R.id.iv_start, "field 'ivStart' and method 'onClick'");
    target.ivStart = Utils.castView(view, R.id.iv_start, "field 'ivStart'", ImageView.class);
    ivStartView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one it has passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_full, "field 'ivFull' and method 'onClick'");
    target.ivFull = Utils.castView(view, R.id.iv_full, "field 'ivFull'", ImageView.class);
    ivFullView = view;
    // The activity's showController and hideController later replace or clear this listener and
    // the one on the start button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.tvVideoLength = Utils.findRequiredViewAsType(source, R.id.tv_video_length, "field 'tvVideoLength'", TextView.class);
    target.sbDetailPlayProgress = Utils.findRequiredViewAsType(source, R.id.sb_detail_play_progress, "field 'sbDetailPlayProgress'", SeekBar.class);
    target.rlBottomControl = Utils.findRequiredViewAsType(source, R.id.rl_bottom_control, "field 'rlBottomControl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_center_start, "field 'ivCenterStart' and method 'onClick'");
    target.ivCenterStart = Utils.castView(view, R.id.iv_center_start, "field 'ivCenterStart'", ImageView.class);
    ivCenterStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvErrorOrComplete = Utils.findRequiredViewAsType(source, R.id.tv_error_or_complete, "field 'tvErrorOrComplete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_load_error, "field 'rlLoadError' and method 'onClick'");
    target.rlLoadError = Utils.castView(view, R.id.rl_load_error, "field 'rlLoadError'", RelativeLayout.class);
    rlLoadErrorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.pbLoading = null;
    target.imageThumb = null;
    target.tvTopTitle = null;
    target.rlTopTitle = null;
    target.ivStart = null;
    target.ivFull = null;
    target.tvCurrent = null;
    target.tvVideoLength = null;
    target.sbDetailPlayProgress = null;
    target.rlBottomControl = null;
    target.ivCenterStart = null;
    target.tvErrorOrComplete = null;
    target.rlLoadError = null;
    target.rlVideo = null;
    target.llVideo = null;
    target.scrollView = null;

    // Listeners are detached through the saved views, since the target's fields were just cleared.
    ivStartView.setOnClickListener(null);
    ivStartView = null;
    ivFullView.setOnClickListener(null);
    ivFullView = null;
    ivCenterStartView.setOnClickListener(null);
    ivCenterStartView = null;
    rlLoadErrorView.setOnClickListener(null);
    rlLoadErrorView = null;

    this.target = null;
  }
}
