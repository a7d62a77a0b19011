/*
 * Abstract base for the app's screens. onCreate drops the window title, sets the layout from
 * getContentLayout, binds views, creates a per-activity Glide RequestManager and opens the app's
 * SharedPreferences, and only then hands the launch extras to onChildCreate. Subclasses build on
 * shared helpers: title-bar setup, a load-error panel, toasts and keyboard control, and network
 * calls through ApiManager for update checks, user profile, collecting, sharing and photo upload.
 * The launcher badge is refreshed on every pause, and script injection makes images in web views
 * open through a page-side listener.
 */
package com.welrozo.hss.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welrozo.hss.CommonCallBack;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.UploadPhoto;
import com.welrozo.hss.entity.UserData;
import com.welrozo.hss.entity.UserInfo;
import com.welrozo.hss.entity.VersionEntity;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.service.HeartService;
import com.welrozo.hss.util.BadgeUtil;
import com.welrozo.hss.util.DbUtil;
import com.welrozo.hss.util.PictureUtil;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.MyWebView;
import com.welrozo.hss.view.OnOkClickListener;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BaseActivity extends AppCompatActivity {
    //toolbar设置
    protected static int LEFT_BACK = 1;
    protected static int LEFT_NONE = 0;
    protected static int RIGHT_TEXT = 2;
    protected static int RIGHT_NONE = 3;
    /**
     * RIGHT_DETAIL shows the menu slot as a share icon and also reveals the collect button; see
     * initTitleBar.
     */
    protected static int RIGHT_DETAIL = 4;
    //eventbus 回到首页
    public static final String EVENT_BUS_MESSAGE_GO_HOME = "event_bus_message_go_home";
    public static final String EXTRA_HELP_APPLY_AUTO_CREATE = "extra_help_apply_auto_create";

    //列表类型
    public static final String EXTRA_LIST_TYPE = "extra_list_type";
    public static final String EXTRA_ARTICLE_ID = "extra_article_id";
    public static final String EXTRA_DETAIL_ID = "extra_detail_id";
    public static final String EXTRA_HELP_APPLY_ITEMS = "extra_help_apply_items";
    public static final String EXTRA_HELP_APPLY_ENTITY = "extra_help_apply_entity";
    public static final String EXTRA_HELP_APPLY_TITLE = "extra_help_apply_title";
    //从搜索结果过来
    public static final String EXTRA_FROM_SEARCH_RESULT = "extra_from_search_result";
    //搜索关键字
    public static final String EXTRA_SEARCH_WORD = "extra_search_word";
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_UPDATE_CONTENT = "extra_update_content";
    public static final String EXTRA_IS_ENFORCE = "extra_is_enforce";

    public static final String EXTRA_WEBVIEW_TITLE = "extra_webview_title";
    public static final String EXTRA_WEBVIEW_URL = "extra_webview_url";
    public static final String EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE = "extra_webview_show_receive_title";
    public static final String EXTRA_SHARE_ENTITY = "extra_share_entity";
    public static final String EXTRA_NEED_GO_HOME = "extra_need_go_home";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_COMMENT = "extra_comment";
    public static final String EXTRA_COMMENT_TYPE = "extra_comment_type";
    public static final String EXTRA_COMMENT_DEF_CONTENT = "extra_comment_def_content";
    public static final int RESULT_CODE_COMMENT_DONE = 1000;
    public static final String EXTRA_HOME_INDEX = "extra_home_index";
    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    public static final String EXTRA_PHOTO_URL = "extra_photo_url";

    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_FORGET_PASSWORD = 3;
    public static final int TYPE_MODIFY_PASSWORD = 4;

    public static final int DETAIL_TYPE_TEXT = 0;
    public static final int DETAIL_TYPE_VIDEO = 1;
    public static final int DETAIL_TYPE_VOICE = 2;
    /**
     * Indexed by the DETAIL_TYPE_* values, for example DETAIL_TYPE_VIDEO (1) picks the
     * video-detail title.
     */
    public int titles[] = {R.string.text_title_detail_text, R.string.text_title_detail_video, R.string.text_title_detail_voice};
    protected TextView tv_title;
    protected TextView tv_back;
    protected TextView tv_collect;
    protected TextView tv_menu;
    protected RelativeLayout rl_back;
    protected RelativeLayout rl_menu;
    protected RelativeLayout rl_collect;
    protected RelativeLayout rl_title_bar;
    protected RelativeLayout rl_net_error;
    protected TextView tv_net_error;
    protected SharedPreferences sp;
    //Activity生命周期内共用的Glide加载对象
    protected RequestManager glide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before any content view is set, which is why it comes
        // before super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        // Binding happens before onChildCreate so subclasses find their injected fields already
        // filled.
        ButterKnife.bind(this);
        this.glide = Glide.with(this);
        sp = getSharedPreferences(Utility.SP, MODE_PRIVATE);
        // The launching intent's extras, null when the intent carried none.
        onChildCreate(getIntent().getExtras());
    }

    protected abstract int getContentLayout();

    protected abstract void onChildCreate(Bundle extras);

    /**
     * Must be called before showLoadError or hideLoadError; until then rl_net_error is null and
     * both are no-ops. The error text view, when present, gets the caller's listener, typically a
     * retry.
     */
    protected void initLoadError(View.OnClickListener onClickListener) {
        rl_net_error = (RelativeLayout) findViewById(R.id.rl_net_error);
        tv_net_error = (TextView) findViewById(R.id.tv_error);
        if (tv_net_error != null) {
            tv_net_error.setOnClickListener(onClickListener);
        }
    }

    protected void showLoadError() {
        if (rl_net_error != null) {
            rl_net_error.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadError() {
        if (rl_net_error != null) {
            rl_net_error.setVisibility(View.GONE);
        }
    }

    /**
     * Finishes the activity directly instead of going through the default back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After the activity is destroyed, its content is replaced with an empty layout so the old
        // view tree is detached. Glide's memory cache is then cleared for the whole app, since
        // Glide.get returns the shared instance.
        setContentView(R.layout.activity_null_layout);
        Glide.get(this).clearMemory();
    }


    /**
     * 结束 聊天心跳
     */
    public void stopHeartService() {
        Intent service = new Intent(this, HeartService.class);
        stopService(service);
    }


    /**
     * 初始化TitleBar
     *
     * @param leftType  TitleBar左侧的按钮类型
     * @param titleId   TitleBar的标题文字
     * @param rightType TitleBar右侧的按钮类型
     */
    protected void initTitleBar(int leftType, int titleId, int rightType) {
        // Resolves the string resource and delegates to the String overload.
        initTitleBar(leftType, getResources().getString(titleId), rightType);
    }

    /**
     * 初始化TitleBar
     *
     * @param leftType  TitleBar左侧的按钮类型
     * @param title     TitleBar的标题文字
     * @param rightType TitleBar右侧的按钮类型
     */
    protected void initTitleBar(int leftType, String title, int rightType) {
        // Views are looked up again on every call, so this works even if the layout does not
        // declare them as bound fields. The layout must contain the ids used by the chosen
        // branches, since findViewById returns null for missing ones.
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_menu = (TextView) findViewById(R.id.tv_menu);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
        rl_collect = (RelativeLayout) findViewById(R.id.rl_collect);
        // A null title leaves whatever text the layout already shows.
        if (title != null) {
            tv_title.setText(title);
        }

        // Left and right types other than the listed constants leave the corresponding view's
        // visibility as the layout set it.
        if (leftType == LEFT_BACK) {
            rl_back.setVisibility(View.VISIBLE);
            rl_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else if (leftType == LEFT_NONE) {
            rl_back.setVisibility(View.GONE);
        }

        // RIGHT_TEXT only makes the menu visible; its text is left for the subclass to set.
        if (rightType == RIGHT_TEXT) {
            rl_menu.setVisibility(View.VISIBLE);
        } else if (rightType == RIGHT_NONE) {
            rl_menu.setVisibility(View.GONE);
        } else if (rightType == RIGHT_DETAIL) {
            rl_menu.setVisibility(View.VISIBLE);
            // The text is cleared so only the share icon background shows.
            tv_menu.setText("");
            tv_menu.setBackgroundResource(R.mipmap.icon_menu_share);
            rl_collect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当前应用是否在前台
     *
     * @return
     */
    protected boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only a process whose name equals the package exactly counts, so separate processes named
        // with a suffix are ignored. Returns false when the system gives no process list.
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Instance, static and resource-id overloads all show a short toast; the static one works from
     * any Context.
     */
    public void shortToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public static void shortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    protected void shortToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        // Does nothing when no view in the activity has focus, since there is then no window token
        // to hide the keyboard from.
        if (activity.getCurrentFocus() != null) {
            // 隐藏键盘
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void openKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is requested only when the input method reports an active view;
        // SHOW_IMPLICIT asks for it without forcing it.
        if (imm.isActive()) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }


    /**
     * Uses needUpdate false, so the user is told when there is no new version.
     */
    protected void checkUpdate(final boolean showLoading) {
        checkUpdate(showLoading, false);
    }

    /**
     * Sends a GET to v1/home/version. needUpdate is passed on to ApiManager and also suppresses
     * the no-new-version toast, so a silent background check passes true. For example, with
     * needUpdate true and a server version that is not newer, nothing is shown.
     */
    protected void checkUpdate(final boolean showLoading, final boolean needUpdate) {
        HashMap<String, String> params = new HashMap<>();
        ApiManager.getInstance().requestGet(this, showLoading, needUpdate, "v1/home/version", VersionEntity.class, params, new SubscriberListener<VersionEntity>() {
            @Override
            public void onNext(VersionEntity versionEntity) {
                // The dialog appears only when a response arrives and Utility.hasNewVersion judges
                // its version newer than the installed one.
                if (versionEntity != null && Utility.hasNewVersion(BaseActivity.this, versionEntity.getVersion())) {
                    final String url = versionEntity.getDownload();
                    final int isForce = versionEntity.getIs_force();
                    showUpdateDialog(BaseActivity.this, versionEntity.getDescription(), isForce, new OnOkClickListener() {
                        @Override
                        public void onClick() {
                            // The force flag and download URL travel to DownloadProgressActivity,
                            // which performs the download.
                            Intent intent = new Intent(BaseActivity.this, DownloadProgressActivity.class);
                            intent.putExtra(EXTRA_IS_ENFORCE, isForce);
                            intent.putExtra(EXTRA_URL, url);
                            startActivity(intent);
                        }
                    });
                } else {
                    if (!needUpdate)
                        Utility.shortToast(BaseActivity.this, R.string.text_no_new_version);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
            }
        });
    }

    /**
     * isForce 0 gives a cancellable dialog with a cancel button. Any other value, for example 1,
     * makes the dialog uncancellable with only the update button.
     */
    public static void showUpdateDialog(Context context, String content, final int isForce, final OnOkClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content).setTitle(R.string.text_title_new_version).setPositiveButton(R.string.text_ok_update_now, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // The listener runs before dismissal, so it starts the download screen while the
                // dialog is still showing.
                if (okListener != null)
                    okListener.onClick();
                dialog.dismiss();
            }
        });
        if (isForce == 0)
            builder.setCancelable(true).setNegativeButton(R.string.text_cancel, null);
        else
            builder.setCancelable(false);
        builder.show();
    }


    /**
     * Refreshes the stored user data with no one to notify.
     */
    public static void getUserInfo(final Context context) {
        getUserInfo(context, null);
    }

    public static void getUserInfo(final Context context, final UserListener listener) {
        final HashMap<String, String> params = new HashMap<>();
        // POSTs an empty body to v1/user/detail.
        ApiManager.getInstance().requestPost(context, true, true, "v1/user/detail", UserData.class, params, new SubscriberListener<UserData>() {
            @Override
            public void onNext(UserData userData) {
                // A null response is neither stored nor reported to the listener, so a caller
                // waiting on onResponse or onError gets neither call.
                if (userData != null) {
                    // The stored user data is updated before the listener sees the nested user
                    // info, so the listener can read the new values back through Utility.
                    Utility.setUserData(context, userData);
                    if (listener != null)
                        listener.onResponse(userData.getUserinfo());
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (listener != null)
                    listener.onError(e);
            }
        });
    }


    /**
     * POSTs the five profile fields to v1/user/create. On success it toasts, sets RESULT_OK and
     * finishes the given activity, so the caller's screen closes. Failures go only to
     * SubscriberListener's own onError.
     */
    public static void updateUserInfo(final Activity activity, String nick_name, String avatar, int gender, long birthday, String email) {
        final Map<String, Object> params = new HashMap<>();
        params.put("nickname", nick_name);
        params.put("avatar", avatar);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("email", email);
        ApiManager.getInstance().requestPost(activity, "v1/user/create", Object.class, params, new SubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                shortToast(activity, "更新成功");
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        });
    }

    /**
     * 选择单张图片
     *
     * @param context
     */
    protected void selectSinglePicture(Context context) {
        // Opens PhotoActivity for one compressed image with request code 0. The result arrives in
        // this activity's onActivityResult under that code. The context argument only names the
        // class owner; the launch always uses this activity.
        Intent intent = new Intent();
        intent.putExtra("mul", false);//是否多选
        intent.putExtra("Type", 1);//压缩图片
        intent.setClass(context, PhotoActivity.class);
        startActivityForResult(intent, 0);
    }

    /**
     * @param context
     * @param articleId 文章id
     * @param collected 是否收藏。0：未收藏，1：已收藏
     */
    public static void collectArticle(final Context context, String articleId, final int collected, final CommonCallBack callBack) {
        // Collecting and uncollecting send the same request to v1/user/add-collect with type 1 and
        // the article id. collected only decides which toast is shown: 0 gives the collect-success
        // message, any other value the cancel message.
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("relation_id", articleId);
        ApiManager.getInstance().requestPost(context, false, "v1/user/add-collect", Object.class, map, new SubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                // The callback runs before the toast, on success and on failure alike.
                if (callBack != null) {
                    callBack.onNext(o);
                }

                if (collected == 0) {
                    Utility.shortToast(context, R.string.text_message_collect_success);
                } else {
                    Utility.shortToast(context, R.string.text_message_cancel_collect_success);
                }
            }

            @Override
            public void onError(ApiException e) {
                super.onError(e);
                if (callBack != null) {
                    callBack.onError(e);
                }
            }
        });
    }

    public static void shareArticleSuccess(final Context context, String articleId, final int category) {
        Map<String, Object> map = new HashMap<>();
        map.put("category", category);
        map.put("type", 1);
        map.put("relation_id", articleId);
        // Reports a share with its category. Success is only logged, and nothing is shown to the
        // user.
        ApiManager.getInstance().requestPost(context, true, true, "v1/article/share", Object.class, map, new SubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                Utility.log("======shareArticleSuccess category = " + category);
            }
        });
    }


    protected void uploadSinglePicture(String filepath, final UploadListener listener) {
        long time = System.currentTimeMillis();
        // The file actually uploaded is the compressed copy returned here, not the original path.
        String newfilepath = PictureUtil.compressImageTo200KB(this, filepath);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), new File(newfilepath));
        Map<String, RequestBody> params = new HashMap<>();
        String fileName = PictureUtil.getFileName(newfilepath);
        // The map key carries the multipart filename inside the part name. With time 123 and file
        // name a.jpg, the key is file";filename="123a.jpg. The timestamp prefix keeps repeated
        // uploads of the same file from sharing one name.
        params.put("file\";filename=\"" + time + fileName, fileBody);
        ApiManager.getInstance().uploadFile(this, false, UploadPhoto.class, params, new SubscriberListener<UploadPhoto>() {
            @Override
            public void onNext(UploadPhoto uploadPhotoEntity) {
                // The listener gets the URL only when the response contains a file; otherwise
                // neither listener method is called.
                UploadPhoto.FileBean file = uploadPhotoEntity.getFile();
                if (file != null) {
                    if (listener != null)
                        listener.onResponse(file.getUrl());
                }
            }

            // The failure toast is shown before the listener's onError, so callers should not show
            // a second one.
            @Override
            public void onError(ApiException e) {
                super.onError(e);
                shortToast("上传失败，请稍后重试");
                if (listener != null)
                    listener.onError(e);
            }
        });
    }

    /**
     * Updates the launcher badge each time any screen pauses.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // A logged-out user always gets a badge of 0.
        if (!Utility.isLogin(this)) {
            BadgeUtil.setBadgeCount(BaseActivity.this, 0);
        } else {
            int chatUnreadCount = Utility.get(getApplicationContext(), "sp_unread_chat_count", 0);
            int homeUnreadCount = Utility.get(BaseActivity.this, "sp_unread_home_icon_count", 0);
            // For a logged-in user the badge is the database unread count plus the two stored
            // counters, each 0 when absent. For example, 3 unread messages, 2 unread chats and 1
            // home item give a badge of 6.
            BadgeUtil.setBadgeCount(BaseActivity.this, DbUtil.getMessageService().getUnreadCount() + chatUnreadCount + homeUnreadCount);
        }
    }

    /**
     * Injected script collects every img src into one array, then gives each image that has no
     * onclick handler a handler calling window.imagelistener.openImage with the whole array and
     * the tapped image's src. This needs a JavaScript interface registered under imagelistener,
     * and it only reaches images present when it runs, so it belongs after page load. Skipping
     * images that already have handlers makes repeated calls harmless.
     */
    protected void addDetailImageClickListener(MyWebView myWebView) {
        myWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgArray=new Array(); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "imgArray[i]=objs[i].src;" +
                "}" +
                "for(var i=0;i<objs.length;i++) " +
                " { " +
                " if(objs[i].onclick==null){" +
                "        objs[i].onclick=function() " +
                "         {" +
                "         window.imagelistener.openImage(imgArray,this.src);" +
                "         }    " +
                "} " +
                "}" +
                "})()");
    }

    /**
     * Same injected script as addDetailImageClickListener, for the imported WebView type instead
     * of MyWebView.
     */
    protected void addImageClickListener(WebView webView) {
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\");" +
                "var imgArray=new Array(); " +
                "for(var i=0;i<objs.length;i++) " +
                " {" +
                "imgArray[i]=objs[i].src;" +
                "}" +
                "for(var i=0;i<objs.length;i++) " +
                " { " +
                " if(objs[i].onclick==null){" +
                "        objs[i].onclick=function() " +
                "         {" +
                "         window.imagelistener.openImage(imgArray,this.src);" +
                "         }    " +
                "} " +
                "}" +
                "})()");
    }

    /**
     * Receives the uploaded file's URL, or the failure after the toast has already been shown.
     */
    public interface UploadListener {
        void onResponse(String url);

        void onError(ApiException e);
    }

    /**
     * Receives the nested user info after the full user data has been stored, or the request
     * failure.
     */
    public interface UserListener {
        void onResponse(UserInfo userInfo);

        void onError(ApiException e);
    }
}
