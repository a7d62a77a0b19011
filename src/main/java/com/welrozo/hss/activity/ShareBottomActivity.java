/*
 * Bottom sheet that shares a ShareEntity through ShareSDK platforms or copies its URL.
 * onChildCreate fills empty title, content and URL with defaults and cuts title and content to
 * their limits. onClick records a category code for the chosen channel, then share builds
 * platform-specific ShareParams and registers a listener. Every outcome closes the sheet; only
 * success reports shareArticleSuccess with that category. Back presses and touches that reach the
 * activity close it with a slide-down animation.
 */
package com.welrozo.hss.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.gson.Gson;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.ShareEntity;
import com.welrozo.hss.util.Utility;

import java.util.HashMap;

/**
 * 分享
 */
public class ShareBottomActivity extends BaseActivity {

    TextView tvShareByWx;
    TextView tvShareByCircle;
    TextView tvShareByWb;
    TextView tvShareByQq;
    TextView tvShareByKj;
    TextView tvShareByCopy;
    TextView tvCancel;

    private ShareEntity entity;
    /**
     * Local asset used as the WeChat image when the entity has no image URL.
     */
    private String imgPath = "file:///android_asset/default_share_image";
    /**
     * Decoded on first WeChat Moments share without an image and reused after that.
     */
    private Bitmap defaultImage;
    /**
     * Set by onClick just before share and read in onComplete, which reports it; values 1 to 5
     * stand for the five platforms. Copy reports 6 directly and never touches this field.
     */
    private int category;

    /**
     * 分享标题限制30个长度
     */
    private static final int MAX_TITLE_LENGTH = 30;
    /**
     * 分享内容限制40个长度
     */
    private static final int MAX_CONTENT_LENGTH = 40;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_share_bottom;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        // entity comes from the launching intent's extras (BaseActivity hands them in). Without
        // one it starts as an empty ShareEntity and is filled with defaults below.
        if (extras != null) {
            entity = (ShareEntity) extras.getSerializable(EXTRA_SHARE_ENTITY);
        }

        if (entity == null) {
            entity = new ShareEntity();
        }

        // Defaults are applied before truncation, so title and content below are filled from the
        // entity or the default strings.
        if (TextUtils.isEmpty(entity.getTitle())) {
            entity.setTitle(getString(R.string.text_share_default_title));
        }
        if (TextUtils.isEmpty(entity.getContent())) {
            entity.setContent(getString(R.string.text_share_default_content));
        }
        if (TextUtils.isEmpty(entity.getUrl())) {
            entity.setUrl("http://web.app.company.example/download.html");
        }

        final String title = entity.getTitle();
        final String content = entity.getContent();

        // A 45-character title keeps its first 30 characters. Strings at or under the limit are
        // left as they are.
        if (title.length() > MAX_TITLE_LENGTH) {
            entity.setTitle(title.substring(0, MAX_TITLE_LENGTH));
        }
        if (content.length() > MAX_CONTENT_LENGTH) {
            entity.setContent(content.substring(0, MAX_CONTENT_LENGTH));
        }
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set after finishing so the sheet slides down instead of using the
        // default transition.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.out_to_bottom, R.anim.out_to_bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch the child views do not consume, such as one outside the buttons, closes the
        // sheet. Returning true marks the event handled.
        finish();
        overridePendingTransition(R.anim.out_to_bottom, R.anim.out_to_bottom);
        return true;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_share_by_wx:
                category = 1;
                share(Wechat.NAME, getString(R.string.text_share_wechat));
                break;
            case R.id.tv_share_by_circle:
                category = 2;
                share(WechatMoments.NAME, getString(R.string.text_share_wechat));
                break;
            case R.id.tv_share_by_wb:
                category = 3;
                // No app name is given, so share skips the not-installed check for Weibo.
                share(SinaWeibo.NAME);
                break;
            case R.id.tv_share_by_qq:
                category = 4;
                share(QQ.NAME, getString(R.string.text_share_qq));
                break;
            case R.id.tv_share_by_kj:
                category = 5;
                share(QZone.NAME, getString(R.string.text_share_qzone));
                break;
            case R.id.tv_share_by_copy:
                Utility.copyContent(ShareBottomActivity.this, entity.getUrl());
                shortToast(R.string.text_message_copy_success);
                // Copying counts as a share at once with category 6, without any platform
                // callback.
                shareArticleSuccess(ShareBottomActivity.this, entity.getId(), 6);
                onBackPressed();
                break;
            case R.id.tv_cancel:
                onBackPressed();
                break;
        }
    }

    public void share(String name) {
        share(name, null);
    }

    /**
     * @param name    分享类型
     * @param appName 应用名称
     */
    public void share(String name, String appName) {
        // Logs the chosen app name with the entity as JSON before sharing.
        Utility.log(appName + " 分享：" + new Gson().toJson(entity));

        Platform platform = ShareSDK.getPlatform(name);
        // Aborts only when the client is not valid and an app name was given, so a null appName
        // always goes ahead.
        if (!platform.isClientValid() && !TextUtils.isEmpty(appName)) {
            shortToast(getString(R.string.text_message_not_install_app, appName));
            return;
        }

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(entity.getContent());
        final String image = entity.getImage();
        // Without an entity image a fixed remote icon URL is used for every platform.
        if (!TextUtils.isEmpty(image)) {
            sp.setImageUrl(image);
        } else {
            sp.setImageUrl("http://web.app.company.example/images/app_icon.png");
        }
        //分享微信的处理
        if (Wechat.NAME.equals(name)) {
            sp.setTitle(entity.getTitle());
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(entity.getUrl());
            if (TextUtils.isEmpty(image)) {
                sp.setImagePath(imgPath);
            }
        }
        //分享微信朋友圈的处理
        else if (WechatMoments.NAME.equals(name)) {
            sp.setTitle(entity.getTitle());
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(entity.getUrl());
            if (TextUtils.isEmpty(image)) {
                // Moments gets the launcher icon as bitmap data instead of the asset path.
                if (defaultImage == null) {
                    defaultImage = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                }
                sp.setImageData(defaultImage);
            }
        }
        //分享QQ好友的处理
        else if (QQ.NAME.equals(name)) {
            // QQ and QZone take the link through setTitleUrl rather than setUrl.
            sp.setTitle(entity.getTitle());
            sp.setTitleUrl(entity.getUrl());
            sp.setShareType(Platform.SHARE_WEBPAGE);
        }
        // QQ空间好友的处理
        else if (QZone.NAME.equals(name)) {
            sp.setTitle(entity.getTitle());
            sp.setTitleUrl(entity.getUrl());
            sp.setSite("示例网站");
            sp.setSiteUrl("http://www.company.example");
        }

        // Every callback closes the sheet through onBackPressed, and the toasts go through the
        // main-thread toast helper. Only onComplete reports the share with the stored category.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                onBackPressed();
                Utility.log("==========分享成功 " + platform.getName());
                shareArticleSuccess(ShareBottomActivity.this, entity.getId(), category);
                Utility.shortToastInMainThread(ShareBottomActivity.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                onBackPressed();
                Utility.log("==========分享失败 " + platform.getName() + throwable.getMessage());
                Utility.shortToastInMainThread(ShareBottomActivity.this, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int i) {
                onBackPressed();
                Utility.log("==========分享取消 " + platform.getName());
                Utility.shortToastInMainThread(ShareBottomActivity.this, "分享取消");
            }
        });
        platform.share(sp);
    }
}
