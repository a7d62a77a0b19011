/*
 * Replaces the web links in a TextView's current text with clickable spans that report the URL to
 * a callback. The text is rebuilt once, and LinkMovementMethod then delivers taps to those spans.
 */
package com.welrozo.hss.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 聊天内容的 TextView：文本中的链接交给 LinkedCallBack 处理，而不是打开浏览器
 */
public class LinkedTextView extends TextView {

    public LinkedTextView(Context context) {
        super(context);
    }

    public LinkedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Works on the current text, so call it after setText. Links already in the text (URLSpan)
     * are kept; plain text gets its web addresses linked first.
     */
    public void interceptHyperLink(final LinkedCallBack callBack) {
        // A copy is taken so spans can be added even when the current text is a plain String.
        SpannableString text = new SpannableString(getText());
        URLSpan[] urlSpans = text.getSpans(0, text.length(), URLSpan.class);
        // Linkify runs only when the text has no links of its own, so existing links keep their
        // targets.
        if (urlSpans.length == 0) {
            Linkify.addLinks(text, Linkify.WEB_URLS);
            urlSpans = text.getSpans(0, text.length(), URLSpan.class);
        }
        if (urlSpans.length == 0) {
            // Without links the text and movement method stay as they were.
            return;
        }
        for (URLSpan urlSpan : urlSpans) {
            // The URL is read before the span is removed and kept for the click handler.
            final String url = urlSpan.getURL();
            int start = text.getSpanStart(urlSpan);
            int end = text.getSpanEnd(urlSpan);
            // Removing the URLSpan keeps a click from also opening the address through the default
            // handler.
            text.removeSpan(urlSpan);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // With a null callback the link still looks clickable but a tap does nothing.
                    if (callBack != null) {
                        callBack.onClick(url);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
        // ClickableSpan receives taps only when a movement method such as LinkMovementMethod is
        // set.
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
