/*
 * Keeps typed preference values and the logged-in user's session in one private SharedPreferences
 * file, and adds helpers for formatting, validation, version checks and small system actions. The
 * session is one JSON string: setUserData writes it, getUserData parses it, and the login, avatar
 * and review-status getters build on that result. Logging out deletes the key, after which all of
 * those getters report no user.
 */
package com.welrozo.hss.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.Toast;

import com.google.gson.Gson;
import com.welrozo.hss.MyApplication;
import com.welrozo.hss.entity.UserData;
import com.welrozo.hss.entity.UserInfo;

import java.io.File;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Preferences, the stored session, formatting and small device helpers.
 */
public class Utility {

    /**
     * 偏好设置文件名
     */
    public static final String SP = "sp_hss";
    /**
     * 是否首次启动（未设置视为是）
     */
    public static final String FIRST_IN = "sp_first_in";

    /**
     * Key of the JSON-encoded UserData.
     */
    private static final String SP_USER_DATA = "sp_user_data";
    private static final String TAG = "hss";

    /**
     * Every read and write in this class goes through this one private file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP, Context.MODE_PRIVATE);
    }

    /**
     * Reads a preference of the default value's type (String, Integer, Boolean, Long or Float).
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue) {
        SharedPreferences sp = sp(context);
        // A default of any other type, or null, is returned as given without reading the
        // preference.
        Object value = defValue;
        if (defValue instanceof String) {
            value = sp.getString(key, (String) defValue);
        } else if (defValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Long) {
            value = sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            value = sp.getFloat(key, (Float) defValue);
        }
        // SharedPreferences throws ClassCastException when the key holds a type different from the
        // default's.
        return (T) value;
    }

    /**
     * Types that are not Integer, Boolean, Long or Float are cast to String, so any other class
     * throws ClassCastException here.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply writes to disk in the background; readers in this process see the new value at
        // once.
        editor.apply();
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * Parses a JSON array into a modifiable list; null when the JSON is null.
     */
    public static <T> List<T> getListFromJSON(String json, Class<T[]> clazz) {
        T[] array = new Gson().fromJson(json, clazz);
        if (array == null) {
            return null;
        }
        // Arrays.asList has a fixed size, so it is copied into an ArrayList to allow adding and
        // removing.
        return new ArrayList<T>(Arrays.asList(array));
    }

    /**
     * 保存登录用户（登录、注册、刷新用户信息后）
     */
    public static void setUserData(Context context, UserData userData) {
        // The whole object replaces the previous session in a single string value.
        sp(context).edit().putString(SP_USER_DATA, new Gson().toJson(userData)).apply();
    }

    /**
     * The stored user, or null when nobody is logged in.
     */
    public static UserData getUserData(Context context) {
        // An absent key reads as "", which means logged out.
        String json = sp(context).getString(SP_USER_DATA, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserData.class);
    }

    public static UserInfo getUserInfo(Context context) {
        UserData userData = getUserData(context);
        return userData == null ? null : userData.getUserinfo();
    }

    public static String getAvatar(Context context) {
        UserInfo userInfo = getUserInfo(context);
        return userInfo == null ? null : userInfo.getAvatar();
    }

    public static boolean isLogin(Context context) {
        return getUserData(context) != null;
    }

    public static void logout(Context context) {
        // Only the session and the unread chat count are cleared; other preferences such as
        // FIRST_IN survive logout.
        remove(context, SP_USER_DATA);
        remove(context, "sp_unread_chat_count");
    }

    /**
     * -2 when logged out, else the user's review status (1 approved, 2 rejected, 0 awaiting
     * review, -1 info incomplete).
     */
    public static int getCheckStatus(Context context) {
        UserInfo userInfo = getUserInfo(context);
        // -2 is not one of the server's statuses, so callers can tell "not logged in" apart from
        // each review state.
        return userInfo == null ? -2 : userInfo.getStatus();
    }

    /**
     * 32 lowercase hex characters of the MD5 of s (UTF-8).
     */
    public static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from being sign-extended, and %02x pads,
                // so 0x0a becomes "0a"; 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void shortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * For callbacks that may arrive on another thread.
     */
    public static void shortToastInMainThread(final Context context, final String message) {
        // The Runnable runs on the UI thread, because toasts need a Looper thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shortToast(context, message);
            }
        });
    }

    /**
     * 11位手机号，以1开头
     */
    public static boolean isPhoneNumber(String number) {
        // Pattern.matches tests the entire string, so a leading "+" or country code, or any
        // spaces, make it fail.
        return Pattern.matches("1\\d{10}", number);
    }

    public static boolean isEmailAddress(String email) {
        // The domain must contain at least one dot-separated part after the first label.
        return Pattern.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+", email);
    }

    public static String getFormatDate(long ms, String pattern) {
        // Formats in the device's default time zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /**
     * "yyyy-M-d" to milliseconds (that day's 00:00); 0 when it cannot be parsed.
     */
    public static long getDateFromStr(String date) {
        try {
            // Parsed in the default time zone; a zero-padded month or day such as "05" is accepted
            // as well. The failure value 0 equals the epoch itself.
            return new SimpleDateFormat("yyyy-M-d").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Milliseconds as mm:ss, or HH:mm:ss from one hour on.
     */
    public static String getSmartVideoTime(long ms) {
        // Remainders are truncated, e.g. 3725000 ms is 3725 s, hours 1, giving "01:02:05"; 59000
        // ms gives "00:59".
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    public static int dp2px(Context context, float dp) {
        // The cast truncates, e.g. 3 dp at density 1.5 is 4.5 and becomes 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Same truncation as dp2px, with the font scale included.
     */
    public static int sp2px(Resources resources, int sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                resources.getDisplayMetrics());
    }

    public static int getWindowWidth(Context context) {
        // Pixel width of the current display configuration, so it changes on rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * A meta-data value of the manifest's application, or null.
     */
    public static String getMetaData(Context context, String name) {
        try {
            // Without GET_META_DATA the returned metaData bundle is null.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString yields null for a value that is not a string, such as an integer
            // meta-data entry.
            return info.metaData == null ? null : info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The app's versionName, for callers with no context at hand.
     */
    public static String getVersionName() {
        // Uses the application-wide context from MyApplication.
        return getVersionName(MyApplication.getContext());
    }

    private static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package cannot be found, and hasNewVersion fails to
            // parse it as a number.
            return "";
        }
    }

    /**
     * Whether the server's version is newer than the app's, comparing the dotted numbers in turn
     * (a missing part counts as 0): 1.0.10 is newer than 1.0.9.
     */
    public static boolean hasNewVersion(Context context, String serverVersion) {
        // The dot is escaped because split takes a regular expression.
        String[] server = serverVersion.split("\\.");
        String[] local = getVersionName(context).split("\\.");
        // Example: "1.0.10" against "1.0.9" is equal at parts 0 and 1, then 10 > 9 gives true;
        // "1.2" against "1.2.0" never differs and gives false.
        for (int i = 0; i < Math.max(server.length, local.length); i++) {
            // A part that is not a number, such as "2-beta", throws NumberFormatException.
            int s = i < server.length ? Integer.parseInt(server[i].trim()) : 0;
            int l = i < local.length ? Integer.parseInt(local[i].trim()) : 0;
            if (s != l) {
                return s > l;
            }
        }
        return false;
    }

    public static boolean hasNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 复制到剪贴板
     */
    public static void copyContent(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("content", content));
    }

    /**
     * 打开安装界面
     */
    public static void installApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is needed when the context is not an Activity, for example the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
