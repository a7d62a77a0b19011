/*
 * Binds the profile screen's views to the target's twelve fields and sends clicks on seven of them
 * to the target's onClick(View). Clickable views are looked up with findRequiredView, cast into
 * their field, kept in a private reference and given a debouncing listener; display-only views are
 * looked up with findRequiredViewAsType and get no listener. unbind nulls the fields, removes the
 * seven listeners through the kept references and clears target, so a second call throws.
 */
package com.welrozo.hss.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welrozo.hss.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove listeners after the target's fields are cleared.
     */
    private View ivIconView;
    private View tvEditUserFaceView;
    private View rlEditUserGenderView;
    private View rlEditUserEmailView;
    private View rlEditUserBirthdayView;
    private View rlSchoolView;
    private View tvMenuView;

    /**
     * Every id must exist under source, or binding fails at the first missing one and the
     * remaining views stay unbound.
     */
    public UserInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClick'");
        target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        ivIconView = view;
        // Like every listener here, it forwards to the shared onClick, which tells views apart by
        // id; iv_icon and tv_edit_user_face both open the picture picker there.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_edit_user_face, "field 'tvEditUserFace' and method 'onClick'");
        target.tvEditUserFace = Utils.castView(view, R.id.tv_edit_user_face, "field 'tvEditUserFace'", TextView.class);
        tvEditUserFaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Name, email and gender text are only shown or edited in place, so they get no click
        // listener.
        target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
        target.etUserEmail = Utils.findRequiredViewAsType(source, R.id.et_user_email, "field 'etUserEmail'", EditText.class);
        target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender, "field 'tvUserGender'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_edit_user_gender, "field 'rlEditUserGender' and method 'onClick'");
        target.rlEditUserGender = Utils.castView(view, R.id.rl_edit_user_gender, "field 'rlEditUserGender'", RelativeLayout.class);
        rlEditUserGenderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_edit_user_email, "field 'rlEditUserEmail' and method 'onClick'");
        target.rlEditUserEmail = Utils.castView(view, R.id.rl_edit_user_email, "field 'rlEditUserEmail'", RelativeLayout.class);
        rlEditUserEmailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvUserBirthday = Utils.findRequiredViewAsType(source, R.id.tv_user_birthday, "field 'tvUserBirthday'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_edit_user_birthday, "field 'rlEditUserBirthday' and method 'onClick'");
        target.rlEditUserBirthday = Utils.castView(view, R.id.rl_edit_user_birthday, "field 'rlEditUserBirthday'", RelativeLayout.class);
        rlEditUserBirthdayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age, "field 'tvUserAge'", TextView.class);
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_school, "field 'rl_school' and method 'onClick'");
        target.rl_school = Utils.castView(view, R.id.rl_school, "field 'rl_school'", RelativeLayout.class);
        rlSchoolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_menu gets only a listener and no field; the target uses its own tv_menu for the save
        // button.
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
        // A second unbind throws because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivIcon = null;
        target.tvEditUserFace = null;
        target.etUserName = null;
        target.etUserEmail = null;
        target.tvUserGender = null;
        target.rlEditUserGender = null;
        target.rlEditUserEmail = null;
        target.tvUserBirthday = null;
        target.rlEditUserBirthday = null;
        target.tvUserAge = null;
        target.tvSchool = null;
        target.rl_school = null;

        // Removing each listener drops its reference to the target, so a view that lives on does
        // not keep the activity in memory.
        ivIconView.setOnClickListener(null);
        ivIconView = null;
        tvEditUserFaceView.setOnClickListener(null);
        tvEditUserFaceView = null;
        rlEditUserGenderView.setOnClickListener(null);
        rlEditUserGenderView = null;
        rlEditUserEmailView.setOnClickListener(null);
        rlEditUserEmailView = null;
        rlEditUserBirthdayView.setOnClickListener(null);
        rlEditUserBirthdayView = null;
        rlSchoolView.setOnClickListener(null);
        rlSchoolView = null;
        tvMenuView.setOnClickListener(null);
        tvMenuView = null;

        // Clearing target last gives the guard above its null value for any later call.
        this.target = null;
    }
}
