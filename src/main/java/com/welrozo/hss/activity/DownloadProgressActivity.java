/*
 * Downloads an update package from the URL in the extras while showing percent progress, then
 * hands the file to the installer. Any file already stored for that URL is deleted first, so the
 * download always starts fresh. Back presses and touches are ignored, so the user cannot dismiss
 * the screen. When isForce is 1, the screen stays open even after completion or an error; any
 * other value closes it.
 */
package com.welrozo.hss.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.download.DownLoadObserver;
import com.welrozo.hss.download.DownloadInfo;
import com.welrozo.hss.download.DownloadManager;
import com.welrozo.hss.util.Utility;

import java.io.File;

/**
 * 强制更新弹出对话框式进度条界面
 */

public class DownloadProgressActivity extends BaseActivity {
    ProgressBar progressBar;
    RelativeLayout rlProgress;
    RelativeLayout rlContent;
    TextView tvProgress;
    /**
     * 是否是强制更新
     */
    private int isForce;

    /**
     * 版本更新地址
     */
    private String url;


    @Override
    protected void onChildCreate(Bundle extras) {
        if (extras != null) {
            isForce = extras.getInt(EXTRA_IS_ENFORCE);
            url = extras.getString(EXTRA_URL);
        }

        download();
    }

    /**
     * 执行下载
     */
    private void download() {
        if (!TextUtils.isEmpty(url)) {
            final File file = DownloadManager.getDownloadFile(url);
            if (file != null && file.exists()) {//文件已经存在，不管什么情况，都删除
                file.delete();
            }
            DownloadManager.getInstance().download(this, url, new DownLoadObserver() {
                @Override
                public void onNext(DownloadInfo downloadInfo) {
                    // Multiplying before dividing keeps integer precision. For example, 512 of
                    // 2048 gives 51200 / 2048 = 25, shown as "25%".
                    int progress = (int) (downloadInfo.getProgress()*100/downloadInfo.getTotal());
                    progressBar.setProgress(progress);
                    tvProgress.setText(getString(R.string.text_download_progress,progress+"%"));
                }

                @Override
                public void onCompleted() {

                    // The file is looked up again from the url, the same way it was located before
                    // deletion.
                    Utility.installApk(DownloadProgressActivity.this,
                            DownloadManager.getDownloadFile(url));

                    if(isForce != 1) {//非强制更新
                        finish();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    shortToast(R.string.text_api_net_error);
                    if(isForce != 1) {//非强制更新
                        finish();
                    }
                }
            });

        }
    }

    @Override
    protected int getContentLayout() {
        return R.layout.activity_download_progress;
    }

    @Override
    public void onBackPressed() {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
