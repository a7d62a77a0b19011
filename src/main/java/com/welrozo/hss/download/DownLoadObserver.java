package com.welrozo.hss.download;

import com.welrozo.hss.util.Utility;

/**
 * Receives a download's progress, then onCompleted or onError, on the main thread.
 */
public abstract class DownLoadObserver {

    public abstract void onNext(DownloadInfo downloadInfo);

    public abstract void onCompleted();

    public void onError(Throwable e) {
        Utility.log("download failed: " + e);
    }
}
