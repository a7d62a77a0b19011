/*
 * Connects VerifyInfoActivity to the views of its inflated layout. The constructor looks up each
 * view by id, stores it in the matching field of the target, and routes clicks on the add-image
 * view and the menu text to the target's onClick. unbind reverses this by nulling the fields and
 * removing both listeners, and it may be called only once.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class VerifyInfoActivity_ViewBinding<T extends VerifyInfoActivity> implements Unbinder {
  /**
   * Held until unbind; a null here marks the bindings as already cleared.
   */
  protected T target;

  private View ivAddImageView;

  /**
   * The menu text is kept only so its listener can be removed later; it is not stored in any field
   * of the target.
   */
  private View tvMenuView;

  public VerifyInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from the layout or the view has another
    // type. A renamed or removed view therefore fails at bind time rather than later as a null
    // field.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.et_position = Utils.findRequiredViewAsType(source, R.id.et_position, "field 'et_position'", EditText.class);
    target.etIdNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'etIdNumber'", EditText.class);
    target.etSchool = Utils.findRequiredViewAsType(source, R.id.et_school, "field 'etSchool'", EditText.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.et_referee = Utils.findRequiredViewAsType(source, R.id.et_referee, "field 'et_referee'", EditText.class);
    target.et_referee_identity = Utils.findRequiredViewAsType(source, R.id.et_referee_identity, "field 'et_referee_identity'", EditText.class);
    target.et_referee_phone = Utils.findRequiredViewAsType(source, R.id.et_referee_phone, "field 'et_referee_phone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_add_image, "field 'ivAddImage' and method 'onClick'");
    target.ivAddImage = Utils.castView(view, R.id.iv_add_image, "field 'ivAddImage'", ImageView.class);
    ivAddImageView = view;
    // The debouncing listener ignores further taps until a re-enable posted to the main thread has
    // run, which filters out rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_menu, "method 'onClick'");
    tvMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws here rather than failing on the listener views, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.etName = null;
    target.et_position = null;
    target.etIdNumber = null;
    target.etSchool = null;
    target.etAddress = null;
    target.etPhone = null;
    target.et_referee = null;
    target.et_referee_identity = null;
    target.et_referee_phone = null;
    target.etEmail = null;
    target.ivAddImage = null;

    ivAddImageView.setOnClickListener(null);
    ivAddImageView = null;
    tvMenuView.setOnClickListener(null);
    tvMenuView = null;

    this.target = null;
  }
}
