/*
 * Asks the launcher to show a count on the app icon by sending one broadcast with the count, the
 * package name and the launch activity's class name.
 */
package com.welrozo.hss.util;

import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the launcher icon, for launchers that take the BADGE_COUNT_UPDATE broadcast.
 */
public class BadgeUtil {

    public static void setBadgeCount(Context context, int count) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName(context));
        context.sendBroadcast(intent);
    }

    /**
     * Looks up the activity that starts the app, so the broadcast can name it.
     */
    private static String getLauncherClassName(Context context) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Null when the package has no launch intent or that intent has no component; the
        // broadcast is still sent, with a null class name.
        return launcher == null || launcher.getComponent() == null ? null : launcher.getComponent().getClassName();
    }
}
