/*
 * Callback invoked when a dialog's confirm button is pressed.
 */
package com.welrozo.hss.view;

/**
 * 对话框确认按钮的回调
 */
public interface OnOkClickListener {

    void onClick();
}
