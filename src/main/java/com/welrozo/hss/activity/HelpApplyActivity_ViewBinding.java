/*
 * Binds HelpApplyActivity's views with Butter Knife. The constructor finds each required view by
 * id and casts it onto the matching field of the target. The submit view, both date views and both
 * type views also get a debouncing click listener that passes the tapped view to target.onClick,
 * so that method can switch on its id. unbind() detaches those listeners, nulls every target field
 * and the target itself, and a second call throws IllegalStateException.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;
import com.welrozo.hss.view.WordWrapView;

public class HelpApplyActivity_ViewBinding<T extends HelpApplyActivity> implements Unbinder {
  protected T target;

  /**
   * These five references are held only so unbind can remove their click listeners; the target's
   * own fields are cleared separately.
   */
  private View tvSubmitView;

  private View tvDateStartView;

  private View tvDateEndView;

  private View tvTypePhoneView;

  private View tvTypeSiteView;

  public HelpApplyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, naming the field and method
    // from the description string. A renamed id therefore fails at bind time rather than as a
    // later null.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view through lets one onClick serve all five views by checking its
        // id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_start, "field 'tvDateStart' and method 'onClick'");
    target.tvDateStart = Utils.castView(view, R.id.tv_date_start, "field 'tvDateStart'", TextView.class);
    tvDateStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_end, "field 'tvDateEnd' and method 'onClick'");
    target.tvDateEnd = Utils.castView(view, R.id.tv_date_end, "field 'tvDateEnd'", TextView.class);
    tvDateEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step and need no stored
    // reference.
    target.tvInputNum = Utils.findRequiredViewAsType(source, R.id.tv_input_num, "field 'tvInputNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_type_phone, "field 'tvTypePhone' and method 'onClick'");
    target.tvTypePhone = Utils.castView(view, R.id.tv_type_phone, "field 'tvTypePhone'", TextView.class);
    tvTypePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type_site, "field 'tvTypeSite' and method 'onClick'");
    target.tvTypeSite = Utils.castView(view, R.id.tv_type_site, "field 'tvTypeSite'", TextView.class);
    tvTypeSiteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.etCount = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'etCount'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.wwv_items = Utils.findRequiredViewAsType(source, R.id.wwv_items, "field 'wwv_items'", WordWrapView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check catches a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvSubmit = null;
    target.tvDateStart = null;
    target.tvDateEnd = null;
    target.tvInputNum = null;
    target.tvTypePhone = null;
    target.tvTypeSite = null;
    target.etContent = null;
    target.etCount = null;
    target.tvTitle = null;
    target.wwv_items = null;

    // Each listener is removed before its reference is dropped, so the views no longer call back
    // into the activity.
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
    tvDateStartView.setOnClickListener(null);
    tvDateStartView = null;
    tvDateEndView.setOnClickListener(null);
    tvDateEndView = null;
    tvTypePhoneView.setOnClickListener(null);
    tvTypePhoneView = null;
    tvTypeSiteView.setOnClickListener(null);
    tvTypeSiteView = null;

    this.target = null;
  }
}
