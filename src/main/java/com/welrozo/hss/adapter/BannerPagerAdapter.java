/*
 * Feeds a ViewPager banner with one page per article, each showing the article's cover at full
 * window width. Tapping a page opens the article's detail screen, either directly for
 * guest-visible items or only when HssUtil.isChecked allows it.
 */
package com.welrozo.hss.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.welrozo.hss.R;
import com.welrozo.hss.activity.BaseActivity;
import com.welrozo.hss.activity.CommonDetailActivity;
import com.welrozo.hss.entity.ArticleItem;
import com.welrozo.hss.util.HssUtil;

import java.util.List;

/**
 * Banner Adapter
 */
public class BannerPagerAdapter extends PagerAdapter {

    private List<ArticleItem> list;
    private Context context;

    public BannerPagerAdapter(Context context, List<ArticleItem> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty banner rather than a crash.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // These match because instantiateItem returns the page view itself as its key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_banner_pager, null);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        final ArticleItem item = list.get(position);

        // The cast requires the image's parent in item_banner_pager to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivIcon.getLayoutParams();
        layoutParams.width = HssUtil.getWindowWidth(context);
        // The height is half the width by integer division, which gives a 2:1 page; a 1080-pixel
        // window gives 540.
        layoutParams.height = layoutParams.width / 2;

        Glide.with(context).load(item.getCovers_url()).into(ivIcon);

        ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An is_guest_show value of 1 opens the article at once. Any other value opens it
                // only when HssUtil.isChecked returns true, and otherwise the tap does nothing
                // here.
                if (item.getIs_guest_show() == 1) {
                    Intent intent = new Intent(context, CommonDetailActivity.class);
                    intent.putExtra(BaseActivity.EXTRA_ARTICLE_ID, item.getId());
                    context.startActivity(intent);
                } else {
                    if (HssUtil.isChecked(context)) {
                        Intent intent = new Intent(context, CommonDetailActivity.class);
                        intent.putExtra(BaseActivity.EXTRA_ARTICLE_ID, item.getId());
                        context.startActivity(intent);
                    }
                }
            }
        });

        // The page is added to the container before it is returned, and destroyItem later removes
        // that same view.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
