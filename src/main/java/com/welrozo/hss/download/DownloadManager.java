/*
 * Streams a file from a url into app storage on OkHttp's background thread. Progress, completion
 * or failure is reported to an observer on the main thread. download resolves the target file
 * first, then enqueues the request. For each chunk it reads, it writes the chunk and, when the
 * length is known, posts onNext only when the whole percentage changes. All callbacks go through a
 * Handler on the given context's main looper, in the order they were posted. The singleton's one
 * OkHttpClient serves every call.
 */
package com.welrozo.hss.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;

import com.welrozo.hss.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file (the app update) to getDownloadFile(url), reporting to a DownLoadObserver.
 */
public class DownloadManager {

    private static DownloadManager instance;

    private final OkHttpClient client = new OkHttpClient();

    /**
     * synchronized, so two threads asking at the same moment cannot create two instances.
     */
    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * The file named after the url's last segment, in the app's external files directory or, when
     * there is none, its internal one.
     */
    public static File getDownloadFile(String url) {
        Context context = MyApplication.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The name is the url's last path segment, and the query is ignored: a url ending in
        // /files/app.apk?x=1 gives app.apk. Two urls with the same last segment write to the same
        // file.
        return new File(dir, Uri.parse(url).getLastPathSegment());
    }

    /**
     * Streams url to getDownloadFile(url): onNext whenever the percentage grows (when the length
     * is known), then onCompleted, or onError.
     */
    public void download(Context context, final String url, final DownLoadObserver observer) {
        // The Handler binds the observer calls to the main looper, whatever thread OkHttp calls
        // back on.
        final Handler handler = new Handler(context.getMainLooper());
        final File file = getDownloadFile(url);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(handler, observer, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx reply becomes an IOException, so it takes the same onError path as
                    // a network failure.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    // contentLength is -1 when the length is unknown. Then the total > 0 test
                    // fails, no onNext is posted, and only onCompleted follows.
                    long total = response.body().contentLength();
                    long progress = 0;
                    long percent = -1;
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int length;
                        while ((length = in.read(buffer)) != -1) {
                            out.write(buffer, 0, length);
                            progress += length;
                            // percent starts at -1, so the first chunk always posts. For example,
                            // with total 1000000, the first 8192 bytes give 819200 / 1000000 = 0
                            // in integer division. That differs from -1, so it is posted, and the
                            // next post comes only once the value reaches 1.
                            if (total > 0 && progress * 100 / total != percent) {
                                percent = progress * 100 / total;
                                // A new DownloadInfo is built for each post, because the Runnable
                                // runs later while progress keeps changing.
                                final DownloadInfo info = new DownloadInfo(url, total, progress);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        observer.onNext(info);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Closes the file even when a read or write fails. The exception then
                        // reaches the outer catch and is reported through onError.
                        out.close();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            observer.onCompleted();
                        }
                    });
                } catch (IOException e) {
                    // An IOException here skips the onCompleted post and posts onError instead.
                    postError(handler, observer, e);
                } finally {
                    // Closes the response on every path, which releases the body stream and the
                    // connection.
                    response.close();
                }
            }
        });
    }

    /**
     * Posts through the handler, so onError runs on the same thread as the other callbacks.
     */
    private static void postError(Handler handler, final DownLoadObserver observer, final Throwable e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                observer.onError(e);
            }
        });
    }
}
