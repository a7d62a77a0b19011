/*
 * Loads the image at the EXTRA_PHOTO_URL extra into one view with Glide, shows the default list
 * icon if the load fails, and closes on a tap; it keeps no state.
 */
package com.welrozo.hss.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welrozo.hss.R;

/**
 * 查看一张大图（网页里点击的图片），点击图片关闭
 */
public class PhotoViewActivity extends BaseActivity {

    @Override
    protected void onChildCreate(Bundle extras) {
        ImageView ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        glide.load(getIntent().getStringExtra(EXTRA_PHOTO_URL))
                .error(R.drawable.icon_default_list_item)
                .into(ivPhoto);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_photo_view;
    }
}
