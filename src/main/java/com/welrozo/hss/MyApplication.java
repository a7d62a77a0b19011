package com.welrozo.hss;

import android.app.Application;
import android.content.Context;

import com.tencent.smtt.sdk.QbSdk;
import com.welrozo.hss.dbservice.DbCore;
import com.welrozo.hss.util.Utility;

/**
 * Opens the database and starts the X5 web view core when the app starts.
 */
public class MyApplication extends Application {

    /**
     * Set when the chat was cleared (logout): the chat tab reloads its history when shown next.
     */
    public static boolean needReloadChat = false;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        DbCore.init(this);
        // Loads the X5 core in the background; pages use the system WebView until it is ready.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                Utility.log("X5 core loaded: " + isX5);
            }
        });
    }

    /**
     * The application context, for code that has none at hand (ChatService, DownloadManager).
     */
    public static Context getContext() {
        return context;
    }
}
