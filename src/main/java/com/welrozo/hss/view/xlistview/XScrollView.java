/*
 * A ScrollView subclass that only forwards the two standard constructors, so it can be built in
 * code or from XML.
 */
package com.welrozo.hss.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页的 ScrollView
 */
public class XScrollView extends ScrollView {

    public XScrollView(Context context) {
        super(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
