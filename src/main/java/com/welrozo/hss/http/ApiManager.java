/*
 * Sends every API call through one shared OkHttp client. requestGet puts the signed parameters in
 * the query, requestPost puts them in a form body and uploadFile puts them in multipart parts, and
 * all three hand their builder to execute. execute attaches the stored token, sets the listener's
 * context, optionally shows the loading dialog and enqueues the call. Its callback turns the HTTP
 * reply into data or an ApiException, and deliver hands that to the listener through a main-looper
 * Handler. The only shared state is the singleton with its client, Gson and handler.
 */
package com.welrozo.hss.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welrozo.hss.R;
import com.welrozo.hss.entity.UserData;
import com.welrozo.hss.http.exception.ApiException;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.HssUtil;
import com.welrozo.hss.util.ProgressDialogUtils;
import com.welrozo.hss.util.Utility;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The one way to the API. Every request carries timestamp (seconds) and sign (HssUtil.getSign over
 * the other parameters sorted by name, joined as key=value with &amp;), and the header token while
 * a user is stored. The reply is {code, message, data}: code 200 gives data, parsed into the class
 * asked for, to onNext; anything else reaches onError as an ApiException. onCompleted follows
 * either, all on the main thread.
 */
public class ApiManager {

    /**
     * Used when neither the system property nor the manifest entry gives a host; it ends in "/"
     * because paths are appended to it.
     */
    private static final String DEFAULT_HOST = "http://api.edu-app.example/";
    /**
     * Relative to the host, like the paths passed to requestGet and requestPost.
     */
    private static final String UPLOAD_PATH = "v1/upload/image";

    /**
     * Created on first use inside the synchronized getInstance.
     */
    private static ApiManager instance;

    /**
     * One client for all calls, so they share OkHttp's connection pool and dispatcher.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();
    /**
     * OkHttp runs callbacks on its own threads; posting through this handler is what puts listener
     * calls on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    public <T> void requestGet(Context context, String path, Class<T> clazz, Map<String, ?> params,
                               SubscriberListener<T> listener) {
        // Both flags false: no loading dialog.
        requestGet(context, false, false, path, clazz, params, listener);
    }

    public <T> void requestGet(Context context, boolean showLoading, String path, Class<T> clazz,
                               Map<String, ?> params, SubscriberListener<T> listener) {
        requestGet(context, false, showLoading, path, clazz, params, listener);
    }

    /**
     * @param cancelable  whether the loading dialog can be closed with back
     * @param showLoading whether the loading dialog shows while the request runs
     */
    public <T> void requestGet(Context context, boolean cancelable, boolean showLoading, String path,
                               Class<T> clazz, Map<String, ?> params, SubscriberListener<T> listener) {
        // The path is appended as text, so a host ending in "/" plus "v1/home/index" makes the
        // full URL; a malformed result makes HttpUrl.get throw before anything is sent.
        HttpUrl.Builder url = HttpUrl.get(getHost(context) + path).newBuilder();
        for (Map.Entry<String, String> entry : sign(params).entrySet()) {
            // The sign covers the raw values; addQueryParameter percent-encodes them only in the
            // URL.
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        execute(context, cancelable, showLoading, new Request.Builder().url(url.build()), clazz, listener);
    }

    public <T> void requestPost(Context context, String path, Class<T> clazz, Map<String, ?> params,
                                SubscriberListener<T> listener) {
        requestPost(context, false, false, path, clazz, params, listener);
    }

    public <T> void requestPost(Context context, boolean showLoading, String path, Class<T> clazz,
                                Map<String, ?> params, SubscriberListener<T> listener) {
        requestPost(context, false, showLoading, path, clazz, params, listener);
    }

    /**
     * @param cancelable  whether the loading dialog can be closed with back
     * @param showLoading whether the loading dialog shows while the request runs
     */
    public <T> void requestPost(Context context, boolean cancelable, boolean showLoading, String path,
                                Class<T> clazz, Map<String, ?> params, SubscriberListener<T> listener) {
        FormBody.Builder body = new FormBody.Builder();
        // FormBody encodes the same signed strings into an application/x-www-form-urlencoded body.
        for (Map.Entry<String, String> entry : sign(params).entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        execute(context, cancelable, showLoading,
                new Request.Builder().url(getHost(context) + path).post(body.build()), clazz, listener);
    }

    /**
     * Posts the parts as multipart/form-data with timestamp and sign. A key is the part's name as
     * it goes into Content-Disposition, so "file\";filename=\"a.jpg" names part file with file
     * name a.jpg.
     */
    public <T> void uploadFile(Context context, boolean showLoading, Class<T> clazz,
                               Map<String, RequestBody> params, SubscriberListener<T> listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Only timestamp goes into the sign here; the file parts are not covered by it.
        for (Map.Entry<String, String> entry : sign(null).entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, RequestBody> entry : params.entrySet()) {
            // The key is placed between the quotes unescaped, which is what lets it carry the
            // filename attribute.
            body.addPart(Headers.of("Content-Disposition", "form-data; name=\"" + entry.getKey() + "\""),
                    entry.getValue());
        }
        execute(context, false, showLoading,
                new Request.Builder().url(getHost(context) + UPLOAD_PATH).post(body.build()), clazz, listener);
    }

    /**
     * The system property hss.api.host, else the manifest's API_HOST; it ends with "/".
     */
    private static String getHost(Context context) {
        // A non-empty system property takes precedence over the manifest value.
        String host = System.getProperty("hss.api.host");
        if (TextUtils.isEmpty(host)) {
            host = Utility.getMetaData(context, "API_HOST");
        }
        // An empty or missing manifest value falls back to DEFAULT_HOST.
        return TextUtils.isEmpty(host) ? DEFAULT_HOST : host;
    }

    /**
     * The parameters as strings, sorted by name, with timestamp and sign added.
     */
    private static Map<String, String> sign(Map<String, ?> params) {
        // TreeMap orders keys by String.compareTo, so uppercase letters sort before lowercase; a
        // null value becomes the text "null".
        TreeMap<String, String> all = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                all.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Put after the caller's entries, so a caller's own timestamp is overwritten.
        all.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> entry : all.entrySet()) {
            // Worked example: {page=1, a=x} at timestamp 1000 gives "a=x&page=1&timestamp=1000".
            if (content.length() > 0) {
                content.append('&');
            }
            content.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // sign is added after the string is built, so it never signs itself; a caller-supplied
        // sign is part of the signed text and is then replaced.
        all.put("sign", HssUtil.getSign(content.toString()));
        return all;
    }

    private <T> void execute(final Context context, boolean cancelable, final boolean showLoading,
                             Request.Builder request, final Class<T> clazz, final SubscriberListener<T> listener) {
        // Without stored user data, no token header is sent.
        UserData userData = Utility.getUserData(context);
        if (userData != null) {
            request.header("token", userData.getToken());
        }
        // Set before the call is enqueued, so the default onError has a context for its toast.
        listener.setContext(context);
        if (showLoading) {
            // Shown on the calling thread before the call starts; deliver dismisses it along with
            // the result.
            ProgressDialogUtils.showProgressDialog(context, cancelable);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Utility.log("request failed " + call.request().url() + " " + e);
                // Connection failures map to code -1 with the network error text.
                deliver(showLoading, listener, null,
                        new ApiException(-1, context.getString(R.string.text_api_net_error)));
            }

            @Override
            public void onResponse(Call call, Response response) {
                T data = null;
                ApiException error = null;
                try {
                    // The body is read before the status check, so it is consumed in every branch.
                    String text = response.body().string();
                    if (!response.isSuccessful()) {
                        // Non-2xx: the HTTP status becomes the code and the body is not parsed.
                        error = new ApiException(response.code(),
                                context.getString(R.string.text_api_server_error, response.code()));
                    } else {
                        JsonObject reply = JsonParser.parseString(text).getAsJsonObject();
                        // A missing code makes reply.get return null and getAsInt throw, which the
                        // RuntimeException branch turns into -2.
                        int code = reply.get("code").getAsInt();
                        if (code != 200) {
                            JsonElement message = reply.get("message");
                            // A missing or JSON-null message yields an empty message.
                            error = new ApiException(code,
                                    message == null || message.isJsonNull() ? "" : message.getAsString());
                        } else {
                            JsonElement json = reply.get("data");
                            // Missing or null data reaches onNext as null; other data must fit
                            // clazz, or Gson throws into the -2 branch.
                            data = json == null || json.isJsonNull() ? null : gson.fromJson(json, clazz);
                        }
                    }
                } catch (IOException e) {
                    // An IOException while reading the body is reported like a connection failure,
                    // -1.
                    error = new ApiException(-1, context.getString(R.string.text_api_net_error));
                } catch (RuntimeException e) {
                    // not JSON, no code, or data of another shape
                    Utility.log("bad reply " + call.request().url() + " " + e);
                    error = new ApiException(-2, context.getString(R.string.text_api_data_error));
                } finally {
                    // Closed in every path, so the connection is released.
                    response.close();
                }
                deliver(showLoading, listener, data, error);
            }
        });
    }

    private <T> void deliver(final boolean showLoading, final SubscriberListener<T> listener, final T data,
                             final ApiException error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (showLoading) {
                    // Dismissed before any listener call, whatever the outcome.
                    ProgressDialogUtils.dismissProgressDialog();
                }
                if (error != null) {
                    // Exactly one of onError and onNext runs, then onCompleted.
                    listener.onError(error);
                } else {
                    listener.onNext(data);
                }
                listener.onCompleted();
            }
        });
    }
}
