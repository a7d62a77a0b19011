/*
 * Connects Tab03Fragment to its inflated layout: the avatar, name and number views, four row
 * icons, and six rows whose taps all go to the fragment's onClick(View). Every lookup is required,
 * so an absent id or a view of an unexpected class throws while the constructor runs, before the
 * fragment can use any field. unbind clears the fragment's fields, then detaches the six listeners
 * through views kept here, and a second unbind throws.
 */
package com.welrozo.hss.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class Tab03Fragment_ViewBinding<T extends Tab03Fragment> implements Unbinder {
  protected T target;

  /**
   * Each row view has its own field because unbind nulls the fragment's copies first and still
   * needs these to detach the listeners.
   */
  private View rlUserinfoView;

  private View rlMyLessonView;

  private View rlMyCollectionView;

  private View rlMyQuestionView;

  private View rlSettingView;

  private View rlMyCallbackView;

  /**
   * Every listener calls the same target method, so Tab03Fragment.onClick must branch on
   * v.getId(); a row with no matching case is ignored.
   */
  public Tab03Fragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    View view;
    // findRequiredView followed by castView keeps the untyped View for the listener and gives the
    // fragment a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_userinfo, "field 'rlUserinfo' and method 'onClick'");
    target.rlUserinfo = Utils.castView(view, R.id.rl_userinfo, "field 'rlUserinfo'", RelativeLayout.class);
    rlUserinfoView = view;
    // Debouncing drops a quick repeat tap, so one touch does not start the same activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivIconLesson = Utils.findRequiredViewAsType(source, R.id.iv_icon_lesson, "field 'ivIconLesson'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_lesson, "field 'rlMyLesson' and method 'onClick'");
    target.rlMyLesson = Utils.castView(view, R.id.rl_my_lesson, "field 'rlMyLesson'", RelativeLayout.class);
    rlMyLessonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivIconCollection = Utils.findRequiredViewAsType(source, R.id.iv_icon_collection, "field 'ivIconCollection'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_collection, "field 'rlMyCollection' and method 'onClick'");
    target.rlMyCollection = Utils.castView(view, R.id.rl_my_collection, "field 'rlMyCollection'", RelativeLayout.class);
    rlMyCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivIconQuestion = Utils.findRequiredViewAsType(source, R.id.iv_icon_question, "field 'ivIconQuestion'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_my_question, "field 'rlMyQuestion' and method 'onClick'");
    target.rlMyQuestion = Utils.castView(view, R.id.rl_my_question, "field 'rlMyQuestion'", RelativeLayout.class);
    rlMyQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ivIconCallback gets no listener of its own; only the rows are made clickable here.
    target.ivIconCallback = Utils.findRequiredViewAsType(source, R.id.iv_icon_callback, "field 'ivIconCallback'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting, "field 'rlSetting' and method 'onClick'");
    target.rlSetting = Utils.castView(view, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
    rlSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_my_callback, "field 'rlMyCallback' and method 'onClick'");
    target.rlMyCallback = Utils.castView(view, R.id.rl_my_callback, "field 'rlMyCallback'", RelativeLayout.class);
    rlMyCallbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Repeat calls fail at once instead of touching listeners on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvName = null;
    target.tvId = null;
    target.rlUserinfo = null;
    target.ivIconLesson = null;
    target.rlMyLesson = null;
    target.ivIconCollection = null;
    target.rlMyCollection = null;
    target.ivIconQuestion = null;
    target.rlMyQuestion = null;
    target.ivIconCallback = null;
    target.rlSetting = null;
    target.rlMyCallback = null;

    // Listeners are removed after the fields are nulled; each anonymous listener holds target, so
    // one left attached would keep the fragment reachable from its view.
    rlUserinfoView.setOnClickListener(null);
    rlUserinfoView = null;
    rlMyLessonView.setOnClickListener(null);
    rlMyLessonView = null;
    rlMyCollectionView.setOnClickListener(null);
    rlMyCollectionView = null;
    rlMyQuestionView.setOnClickListener(null);
    rlMyQuestionView = null;
    rlSettingView.setOnClickListener(null);
    rlSettingView = null;
    rlMyCallbackView.setOnClickListener(null);
    rlMyCallbackView = null;

    // Clearing target last is what lets the guard above catch a second unbind.
    this.target = null;
  }
}
