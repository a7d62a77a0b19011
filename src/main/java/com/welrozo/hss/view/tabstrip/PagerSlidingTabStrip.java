/*
 * Builds one TextView tab per ViewPager page in a horizontal LinearLayout inside this scroll view,
 * and draws a sliding indicator, an underline and dividers on top. setViewPager needs a pager that
 * already has an adapter; it registers PageListener and rebuilds the tabs from the adapter's page
 * titles. PageListener supplies currentPosition and currentPositionOffset, which onDraw blends
 * into the indicator's position, and selectedPosition, which updateTabStyles uses for text color.
 * Style setters either redraw or restyle the existing tabs; shouldExpand and screenWidth only
 * affect tabs created afterwards.
 */
package com.welrozo.hss.view.tabstrip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个文字标签，点击切换页面，下方指示条跟随页面移动
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The scroll view's only child; child i is the tab for page i.
     */
    private final LinearLayout tabsContainer;
    private ViewPager pager;
    /**
     * Set from the adapter at each rebuild; it stays 0 until setViewPager, so onDraw draws nothing
     * before then.
     */
    private int tabCount;

    /**
     * The page shown and how far (0..1) it is scrolled towards the next one.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Page last selected, which drives text color; during a swipe it can differ from
     * currentPosition.
     */
    private int selectedPosition = 0;

    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int indicatorColor = 0xFF666666;
    /**
     * 0x1A000000 is black at about 10% alpha.
     */
    private int underlineColor = 0x1A000000;
    private int dividerColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int dividerWidth;
    private int dividerPadding;

    private boolean shouldExpand = false;
    /**
     * 0 means unknown, and expanded tabs then fall back to equal weights.
     */
    private int screenWidth = 0;
    private int tabPadding;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFF666666;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container stretches to at least the strip's width, so weighted tabs can share it.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; the indicator needs it.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);

        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        float density = context.getResources().getDisplayMetrics().density;
        // dp are converted to px and truncated: on a density-3 screen the indicator is 9 px.
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (1 * density);
        dividerWidth = (int) (1 * density);
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (24 * density);
        // Uses scaledDensity so text follows the user's font scale: 14 at 3.0 gives 42 px.
        tabTextSize = (int) (14 * context.getResources().getDisplayMetrics().scaledDensity);
        dividerPaint.setStrokeWidth(dividerWidth);
    }

    /**
     * 绑定 ViewPager，按其标题生成标签；要求已设置 adapter
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Checked before a listener is registered, so no listener is added to a pager without an
        // adapter.
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        pager.addOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch, so calling this again does not duplicate them.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            addTextTab(i, adapter.getPageTitle(i));
        }
        // Syncs with the pager's page, with offset 0 so the indicator sits exactly under that tab.
        currentPosition = pager.getCurrentItem();
        selectedPosition = currentPosition;
        currentPositionOffset = 0f;
        // Runs after all tabs are added, because it styles whatever children exist.
        updateTabStyles();
    }

    private void addTextTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per tab, so each tab selects its own page.
                pager.setCurrentItem(position);
            }
        });
        LinearLayout.LayoutParams params;
        // Example: screenWidth 1080 with 4 tabs gives 270 px each; integer division drops any
        // remainder.
        if (shouldExpand && screenWidth > 0) {
            // Expanded tabs share the screen width.
            params = new LinearLayout.LayoutParams(screenWidth / tabCount, LayoutParams.MATCH_PARENT);
        } else if (shouldExpand) {
            // Zero width with weight 1 splits the container width equally.
            params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        } else {
            // Tabs keep their text width; if the total is wider than the strip, the strip scrolls.
            params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Inserted at its page index so child order matches page order.
        tabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
            tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor, and when there are no tabs, because getChildAt would
        // return null.
        if (isInEditMode() || tabCount == 0) {
            return;
        }
        final int height = getHeight();

        // The indicator under the current tab, moved towards the next one by the page offset.
        rectPaint.setColor(indicatorColor);
        View currentTab = tabsContainer.getChildAt(currentPosition);
        float lineLeft = currentTab.getLeft();
        float lineRight = currentTab.getRight();
        // Example: current tab 0–200, next 200–350, offset 0.25 gives left 50 and right 237.5. The
        // last tab has no next one, so it is never blended.
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
            lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
        }
        canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

        // The underline across the whole strip.
        rectPaint.setColor(underlineColor);
        // Spans the container's full width, so it runs under every tab, including any scrolled off
        // screen.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // Dividers between the tabs.
        dividerPaint.setColor(dividerColor);
        // One divider at the right edge of each tab but the last, inset by dividerPadding at top
        // and bottom.
        for (int i = 0; i < tabCount - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page on the left of the swipe, and the offset runs 0..1 towards the
            // next page.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            if (currentPositionOffset == 0f) {
                // A jump without scrolling (setCurrentItem without animation) moves the indicator too.
                currentPosition = position;
            }
            // Text color changes on selection, not while dragging.
            updateTabStyles();
            invalidate();
        }
    }

    public void setIndicatorColorResource(int resId) {
        // The color is read once here; later resource changes are not picked up.
        this.indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setIndicatorHeight(int indicatorLineHeightPx) {
        this.indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    public void setUnderlineColorResource(int resId) {
        this.underlineColor = getResources().getColor(resId);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeightPx) {
        this.underlineHeight = underlineHeightPx;
        invalidate();
    }

    public void setDividerColorResource(int resId) {
        this.dividerColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * 屏幕宽度；标签铺满时每个标签宽度为它除以标签数
     */
    public void setScreenWidth(int screenWidth) {
        // Read only when tabs are created, so it must be set before setViewPager to take effect;
        // it does not redraw.
        this.screenWidth = screenWidth;
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    public void setTextSize(int textSizePx) {
        this.tabTextSize = textSizePx;
        // Restyles the existing tabs at once; tabs rebuilt later also pick up the value.
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        this.tabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setSelectedTextColorResource(int resId) {
        this.selectedTabTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPadding = paddingPx;
        updateTabStyles();
    }
}
