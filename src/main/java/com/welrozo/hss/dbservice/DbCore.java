/*
 * Opens the app's SQLite database once and keeps its greenDAO session in a static field that all
 * services share. getDaoSession returns null until init has run.
 */
package com.welrozo.hss.dbservice;

import android.content.Context;

import com.welrozo.hss.dao.DaoMaster;
import com.welrozo.hss.dao.DaoSession;

/**
 * Holds the app's greenDAO session. MyApplication.onCreate opens the database through init.
 */
public class DbCore {

    private static final String DB_NAME = "hss.db";

    private static DaoSession daoSession;

    public static void init(Context context) {
        // The application context keeps the helper from holding an activity. greenDAO's
        // DevOpenHelper drops and recreates all tables when the schema version rises.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
