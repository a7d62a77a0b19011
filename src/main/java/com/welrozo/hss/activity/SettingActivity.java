/*
 * Settings screen that reads and writes the message-notification preference, shows and clears the
 * image cache, and routes row taps to other screens or to logout. The view fields are filled in,
 * and taps forwarded to onClick, by SettingActivity_ViewBinding. The cache size is measured in
 * onChildCreate and measured again after a clear, so the label and the clear check use the last
 * measured value.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.entity.UserData;
import com.welrozo.hss.util.FileUtil;
import com.welrozo.hss.util.Utility;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
    /**
     * Package-visible so the binding class can assign them; they are null until bound.
     */
    RelativeLayout rlClearCache;
    TextView tvCache;
    RelativeLayout rlMessageNotify;
    Switch switchMessage;
    RelativeLayout rlModifyPassword;
    RelativeLayout rlAboutUs;
    RelativeLayout rlShare;
    RelativeLayout rlCheckUpdate;
    RelativeLayout rlGiveGood;
    TextView tvLogout;
    private double cacheSize;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        initTitleBar(LEFT_BACK, R.string.text_title_setting, RIGHT_NONE);
        // The preference defaults to true when it has never been stored.
        switchMessage.setChecked(Utility.get(this, "sp_message_notify", true));
        switchMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Utility.shortToast(SettingActivity.this, "消息通知已打开");
                } else {
                    Utility.shortToast(SettingActivity.this, "消息通知已关闭");
                }
                Utility.put(SettingActivity.this, "sp_message_notify", isChecked);
            }
        });
        // Stored in a field so the clear action can skip work when it is zero. Appending "" turns
        // the double into text for the format string.
        cacheSize = FileUtil.getFileOrFilesSize(FileUtil.getImageCachePath(this), 3);
        tvCache.setText(getResources().getString(R.string.text_cache_size, cacheSize + ""));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_clear_cache://清空缓存
                // The check uses the size measured at creation or after the last clear, so files
                // cached since then are not seen here.
                if (cacheSize <= 0) {
                    Utility.shortToast(this, R.string.text_no_cache);
                    return;
                }
                FileUtil.deleteFilesByDirectory(new File(FileUtil.getImageCachePath(this)));
                // The toast reports the size from before deletion; the size is then measured again
                // so the label shows what remains.
                Utility.shortToast(this, getResources().getString(R.string.text_clear_cache_ok, cacheSize + ""));
                cacheSize = FileUtil.getFileOrFilesSize(FileUtil.getImageCachePath(this), 3);
                tvCache.setText(getResources().getString(R.string.text_cache_size, cacheSize + ""));
                break;
            case R.id.rl_modify_password://修改密码
                UserData data = Utility.getUserData(this);
                // With no stored user data the tap does nothing, since the password screen needs
                // the phone number.
                if (data != null) {
                    Intent intent = new Intent(this, RegisterActivity.class);
                    intent.putExtra(EXTRA_TYPE, TYPE_MODIFY_PASSWORD);
                    intent.putExtra(EXTRA_PHONE_NUMBER, data.getMobile());
                    startActivity(intent);
                }
                break;
            case R.id.rl_about_us://关于我们
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.rl_share://分享
                startActivity(new Intent(this, ShareBottomActivity.class));
                break;
            case R.id.rl_check_update://检查更新
                checkUpdate(false);
                break;
            case R.id.rl_give_good://给个好评
                Intent webIntent = new Intent(this, CommonWebViewActivity.class);
                webIntent.putExtra(EXTRA_WEBVIEW_URL, "http://android.myapp.com/myapp/detail.htm?apkName=com.welrozo.hss");
                webIntent.putExtra(EXTRA_WEBVIEW_TITLE, "软件评分");
                webIntent.putExtra(EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE, false);
                startActivity(webIntent);
                break;
            case R.id.tv_logout://退出
                // The chat-clear event is posted before logout. The home screen is then opened at
                // index 0 and this screen closed.
                EventBus.getDefault().post("event_bus_clear_chat");
                Utility.logout(this);
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(EXTRA_HOME_INDEX, 0);
                startActivity(intent);
                finish();
                break;
        }
    }
}
