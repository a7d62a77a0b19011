package com.welrozo.hss.download;

/**
 * How far a download got: bytes received of total (the reply's length).
 */
public class DownloadInfo {

    private String url;
    private long total;
    private long progress;

    public DownloadInfo(String url, long total, long progress) {
        this.url = url;
        this.total = total;
        this.progress = progress;
    }

    public String getUrl() {
        return url;
    }

    public long getTotal() {
        return total;
    }

    public long getProgress() {
        return progress;
    }
}
