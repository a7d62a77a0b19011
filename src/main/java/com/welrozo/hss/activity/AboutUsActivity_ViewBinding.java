/*
 * Wires AboutUsActivity's views for ButterKnife. The constructor looks up the version and protocol
 * views, stores them in the target's fields, and attaches debounced listeners that forward taps on
 * both link views to target.onClick. unbind undoes all of it exactly once.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class AboutUsActivity_ViewBinding<T extends AboutUsActivity> implements Unbinder {
  protected T target;

  private View viewPrivacyProtocol;

  private View viewProtocol;

  public AboutUsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // findRequiredView throws if the id is absent from the layout, so the activity's layout must
    // contain every id bound here.
    view = Utils.findRequiredView(source, R.id.tv_protocol, "field 'tvProtocol' and method 'onClick'");
    target.tvProtocol = Utils.castView(view, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The privacy link is bound only for its click, so the activity has no field for it and only
    // this binding keeps a reference to the view.
    view = Utils.findRequiredView(source, R.id.tv_privacy_protocol, "method 'onClick'");
    viewPrivacyProtocol = view;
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
    // A second call fails here, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVersion = null;
    target.tvProtocol = null;

    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
    viewPrivacyProtocol.setOnClickListener(null);
    viewPrivacyProtocol = null;

    this.target = null;
  }
}
