/*
 * Loads remote images into views with Glide, applying the project's round or circle transform and
 * falling back to a bundled default drawable.
 */
package com.welrozo.hss.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welrozo.hss.R;
import com.welrozo.hss.glide.GlideCircleTransform;
import com.welrozo.hss.glide.GlideRoundTransform;

/**
 * Glide 加载图片
 */
public class ImageUtil {

    /**
     * 圆角图片（列表封面等），加载中和失败时显示默认图
     */
    public static void loadRoundImage(Context context, String url, ImageView imageView) {
        // The same default image serves both while loading and when the load fails, so a bad URL
        // simply leaves the default in place.
        Glide.with(context)
                .load(url)
                .transform(new GlideRoundTransform(context))
                .placeholder(R.drawable.icon_default_list_item)
                .error(R.drawable.icon_default_list_item)
                .into(imageView);
    }

    /**
     * 圆形图片（头像），加载中和失败时显示默认头像
     */
    public static void loadCircleImage(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .transform(new GlideCircleTransform(context))
                .placeholder(R.mipmap.default_user_face)
                .error(R.mipmap.default_user_face)
                .into(imageView);
    }
}
