/*
 * Shows the signed-in user's avatar, nickname and number, and routes taps on the profile rows to
 * their screens. The locally stored user is shown on the first visit. Each later visit, and any OK
 * result from an activity started here, refreshes it through BaseActivity.getUserInfo and rebinds
 * the views.
 */
package com.welrozo.hss.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrozo.hss.R;
import com.welrozo.hss.activity.BaseActivity;
import com.welrozo.hss.activity.FeedBackActivity;
import com.welrozo.hss.activity.HelpApplyListActivity;
import com.welrozo.hss.activity.MyCollectionActivity;
import com.welrozo.hss.activity.MyLessonActivity;
import com.welrozo.hss.activity.SettingActivity;
import com.welrozo.hss.activity.UserInfoActivity;
import com.welrozo.hss.entity.UserInfo;
import com.welrozo.hss.glide.GlideCircleTransform;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.util.Utility;

public class Tab03Fragment extends BaseFragment {

    /**
     * Package-visible so Tab03Fragment_ViewBinding can assign them; they hold null until it does.
     */
    ImageView ivIcon, ivIconLesson, ivIconCollection, ivIconQuestion,ivIconCallback;
    TextView tvName, tvId;
    RelativeLayout rlUserinfo, rlMyLesson, rlMyCollection, rlMyQuestion, rlSetting, rlMyCallback;

    private UserInfo userInfo;

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        userInfo = Utility.getUserInfo(getContext());
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        userInfo = Utility.getUserInfo(getContext());
        bindUserInfo();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        refreshUser();
    }

    private void refreshUser() {
        // A failed request leaves the user currently shown unchanged.
        BaseActivity.getUserInfo(getContext(), new BaseActivity.UserListener() {
            @Override
            public void onResponse(UserInfo response) {
                userInfo = response;
                bindUserInfo();
            }

            @Override
            public void onError(ApiException e) {

            }
        });
    }

    public void bindUserInfo() {
        // With no user info the views are left as they are.
        if (userInfo != null) {
            // The avatar is cropped to a circle, and the default face shows while it loads and
            // when the load fails.
            Glide.with(this).load(userInfo.getAvatar())
                    .transform(new GlideCircleTransform(getContext()))
                    .placeholder(R.mipmap.default_user_face)
                    .error(R.mipmap.default_user_face)
                    .into(ivIcon);
            tvName.setText(userInfo.getNickname());
            tvId.setText(userInfo.getNumber());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so any activity started from here that returns RESULT_OK
        // triggers a refresh; only UserInfoActivity is started for a result, with code 0.
        if (resultCode == Activity.RESULT_OK) {
            //用户信息修改
            Utility.log("onActivityResult 修改了用户信息，刷新个人中心页");
            refreshUser();
        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_03;
    }

    /**
     * Receives taps from the six rows bound in Tab03Fragment_ViewBinding and branches on the row's
     * id; any other id does nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_userinfo:
                startActivityForResult(new Intent(getContext(), UserInfoActivity.class), 0);
                break;
            case R.id.rl_my_lesson:
                startActivity(new Intent(getContext(), MyLessonActivity.class));
                break;
            case R.id.rl_my_collection:
                startActivity(new Intent(getContext(), MyCollectionActivity.class));
                break;
            case R.id.rl_my_question:
                Intent intent = new Intent(getContext(), HelpApplyListActivity.class);
                // The extra is set to false, so the list opens with that flag off.
                intent.putExtra(BaseActivity.EXTRA_HELP_APPLY_AUTO_CREATE, false);
                startActivity(intent);
                break;
            case R.id.rl_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.rl_my_callback:
                startActivity(new Intent(getContext(), FeedBackActivity.class));
                break;
        }
    }
}
