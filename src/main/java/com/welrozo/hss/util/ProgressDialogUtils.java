package com.welrozo.hss.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.welrozo.hss.R;

/**
 * One loading dialog for the whole app. Every show is matched by a dismiss, and the dialog closes
 * when the last one comes: a screen that shows it around several requests keeps it up until it
 * calls dismissProgressDialogNow, which closes it whatever is still waiting.
 */
public class ProgressDialogUtils {

    private static ProgressDialog dialog;
    private static Context owner;
    private static int count;

    public static void showProgressDialog(Context context) {
        showProgressDialog(context, true);
    }

    public static void showProgressDialog(Context context, boolean cancelable) {
        // Already up on the same screen: one more waiter.
        if (dialog != null && dialog.isShowing() && owner == context) {
            count++;
            return;
        }
        dismissProgressDialogNow();
        owner = context;
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.text_dialog_loading));
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        count = 1;
    }

    public static void dismissProgressDialog() {
        if (count > 0) {
            count--;
        }
        if (count == 0) {
            dismissProgressDialogNow();
        }
    }

    public static void dismissProgressDialogNow() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        owner = null;
        count = 0;
    }
}
