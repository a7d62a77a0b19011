/*
 * Collects a user's profile and referee details from a form, checks them locally and posts them to
 * the server. A click on the menu text runs check() on the profile fields and then submit() on the
 * referee fields, and the first rule that fails shows a toast and stops the chain. On success the
 * user info is reloaded, MainActivity may be opened depending on the launch extra, and the screen
 * finishes with RESULT_OK. onActivityResult, on result code 1001 or 1002, shows the picture at the
 * returned path and makes the menu text visible.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welrozo.hss.R;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.ImageUtil;
import com.welrozo.hss.util.Utility;

import java.util.HashMap;
import java.util.Map;

/**
 * 补充信息
 */
public class VerifyInfoActivity extends BaseActivity {

    /**
     * These fields have package access so VerifyInfoActivity_ViewBinding can set them in its
     * constructor and clear them again in unbind.
     */
    EditText etName;
    EditText etIdNumber;
    EditText etSchool;
    EditText etAddress;
    EditText etPhone;
    EditText et_referee;
    EditText et_referee_identity;
    EditText et_referee_phone;
    EditText etEmail;
    ImageView ivAddImage;
    EditText et_position;

    private String local_path;
    /**
     * Defaults to true, so a launch with no extras bundle opens MainActivity after a successful
     * submit.
     */
    private boolean needGoHome = true;

    @Override
    protected void onChildCreate(Bundle extras) {
        initTitleBar(LEFT_BACK, R.string.text_title_verify_info, RIGHT_TEXT);

        if (extras != null) {
            // The bundle holds the launching intent's extras, which a recreated screen keeps. A
            // caller that sends extras without this key gets false, so MainActivity is not opened
            // after a successful submit.
            needGoHome = extras.getBoolean(EXTRA_NEED_GO_HOME);
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_verify_info;
    }

    /**
     * The binding class wires this handler to both the add-image view and the menu text; any other
     * id falls through the switch with no effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_image:
                selectSinglePicture(this);
                break;
            case R.id.tv_menu:

                if (check()) {

                    // The ID number is sent as typed, since neither check() nor submit() requires
                    // it.
                    submit(etName.getText().toString(),
                            etIdNumber.getText().toString(),
                            etPhone.getText().toString(),
                            etEmail.getText().toString(),
                            etAddress.getText().toString());
                }
                break;
        }
    }

    /**
     * Runs only after check() has passed, so name, position, email, address and phone are already
     * present and well formed here. This method adds the referee rules: the referee name and phone
     * are required, while the referee identity and school may be empty.
     */
    private void submit(String name, String idcard, String contact_phone, String email, String address) {
        String referee = et_referee.getText().toString();
        String position = et_position.getText().toString();
        String referee_identity = et_referee_identity.getText().toString();
        String referee_phone = et_referee_phone.getText().toString();

        if (TextUtils.isEmpty(referee)) {
            shortToast("请填写推荐人姓名");
            return;
        }

        if (TextUtils.isEmpty(referee_phone)) {
            shortToast("请填写推荐人联系电话");
            return;
        }

        if (!TextUtils.isEmpty(referee_phone)) {
            // referee_phone is known to be non-empty by this point, so this step only tests its
            // format.
            if (!Utility.isPhoneNumber(referee_phone)) {
                shortToast("推荐人手机号格式不正确");
                return;
            }
        }

        // All ten keys are always posted to v1/user/update, including any that are empty strings.
        Map<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("idcard", idcard);
        params.put("contact_phone", contact_phone);
        params.put("address", address);
        params.put("email", email);
        params.put("referee", referee);
        params.put("position", position);
        params.put("referee_identity", referee_identity);
        params.put("referee_phone", referee_phone);
        params.put("school", etSchool.getText().toString());
        // The response body is read as a plain Object and ignored; only success or failure decides
        // what happens next.
        ApiManager.getInstance().requestPost(this, false, "v1/user/update", Object.class, params, new SubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                getUserInfo(VerifyInfoActivity.this);
                if (needGoHome) {
                    startActivity(new Intent(VerifyInfoActivity.this, MainActivity.class));
                }
                // The result is set before finish() so the launching screen receives RESULT_OK.
                VerifyInfoActivity.this.setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                shortToast("提交失败，请稍后重试");
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own hint: name,
     * position, email present, address, phone present, phone format, then email format. For
     * example, with the name filled in and the position empty, only the position hint appears and
     * false is returned, whatever the other fields hold.
     */
    private boolean check() {
        String phone = etPhone.getText().toString();
        String email = etEmail.getText().toString();
        String position = et_position.getText().toString();

        if (TextUtils.isEmpty(etName.getText().toString())) {
            shortToast(R.string.text_verify_info_name_hint);
            return false;
        }

        if (TextUtils.isEmpty(position)) {
            shortToast(R.string.text_verify_info_position_hint);
            return false;
        }

        if (TextUtils.isEmpty(email)) {
            shortToast(R.string.text_verify_info_email_hint);
            return false;
        }

        if (TextUtils.isEmpty(etAddress.getText().toString())) {
            shortToast(R.string.text_verify_info_address_hint);
            return false;
        }

        if (TextUtils.isEmpty(phone)) {
            shortToast(R.string.text_verify_info_phone_hint);
            return false;
        } else if (!Utility.isPhoneNumber(phone)) {
            shortToast(R.string.text_message_phone_error);
            return false;
        }

        if (!Utility.isEmailAddress(email)) {
            shortToast(R.string.text_message_email_error);
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch is chosen by resultCode, not requestCode. Both recognised codes read the
        // "Path" extra in the same way, and any other code leaves the image unchanged.
        switch (resultCode) {
            case 1001:
                updateIcon(data.getStringExtra("Path"));
                break;
            case 1002:
                updateIcon(data.getStringExtra("Path"));
                break;
        }
    }

    /**
     * 显示选中的图片
     */
    private void updateIcon(String path) {
        local_path = path;
        tv_menu.setVisibility(View.VISIBLE);
        ImageUtil.loadRoundImage(VerifyInfoActivity.this, local_path, ivAddImage);
    }
}
