/*
 * Declares a single callback, showBigImg, taking an image source string.
 */
package com.welrozo.hss.activity;

public interface JsCallJavaObj {
    void showBigImg(final String source);
}
