/*
 * Binds the progress bar, the two layout containers and the progress label to the activity's
 * fields. The lookup fails if any view is missing or has the wrong type. unbind nulls those fields
 * and the stored target, so a second unbind finds no target and throws IllegalStateException.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class DownloadProgressActivity_ViewBinding<T extends DownloadProgressActivity> implements Unbinder {
  protected T target;

  public DownloadProgressActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.rlProgress = null;
    target.rlContent = null;
    target.tvProgress = null;

    this.target = null;
  }
}
