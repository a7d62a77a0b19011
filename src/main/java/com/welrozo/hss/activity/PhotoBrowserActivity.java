/*
 * Shows a pager of image urls with a position label, starting at the tapped url. The url array
 * from the intent is the one source for page count, label and loads, so it must be non-null before
 * the adapter is set. Pages are plain ImageViews made on demand and removed when the pager drops
 * them.
 */
package com.welrozo.hss.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.hss.R;

import java.util.Arrays;

/**
 * 浏览网页里的图片（MJavascriptInterface 传来的 "imageUrls"），从点击的那张（"curImageUrl"）开始，
 * 左右滑动切换，显示第几张，点击图片关闭
 */
public class PhotoBrowserActivity extends BaseActivity {

    private String[] imageUrls;
    private TextView tvIndex;

    @Override
    protected void onChildCreate(Bundle extras) {
        imageUrls = getIntent().getStringArrayExtra("imageUrls");
        String curImageUrl = getIntent().getStringExtra("curImageUrl");
        tvIndex = (TextView) findViewById(R.id.tv_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An url not in the list starts at the first image.
        int position = Math.max(0, Arrays.asList(imageUrls).indexOf(curImageUrl));
        viewPager.setCurrentItem(position);
        // The label for the starting page is set directly here and not left to the page listener.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Positions start at 0, so 1 is added; for example, the third of five images reads "3/5".
        tvIndex.setText((position + 1) + "/" + imageUrls.length);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_photo_browser;
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is its ImageView, so identity decides which view belongs to which
            // page.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(PhotoBrowserActivity.this);
            // If the load fails, the default list icon is shown in its place.
            glide.load(imageUrls[position])
                    .error(R.drawable.icon_default_list_item)
                    .into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view fills the container and is returned as its own page key.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A dropped page is removed from the container; if it comes back, it is built and
            // loaded again.
            container.removeView((View) object);
        }
    }
}
