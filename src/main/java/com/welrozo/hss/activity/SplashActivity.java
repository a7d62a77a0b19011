/*
 * Shows the splash layout for two seconds and then opens either the first-run navigation screen or
 * the main screen before closing itself. onChildCreate queues one delayed message on the handler,
 * and handleMessage chooses where to go from the FIRST_IN flag in sp; when no value is stored it
 * defaults to true, so the first run goes to NavigateActivity.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.util.Utility;

public class SplashActivity extends BaseActivity {

    ImageView topImg;
    RelativeLayout rlBottom;
    TextView tv_info;

    /**
     * The only message code that handleMessage acts on; onDestroy removes it by the same value.
     */
    private static final int MESSAGE_SUCCESS = 200;

    private int duration = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        // The delay is 2000 ms.
        handler.sendEmptyMessageDelayed(MESSAGE_SUCCESS, 2000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay ends opens no next screen.
        handler.removeMessages(MESSAGE_SUCCESS);
        super.onDestroy();
    }

    /**
     * A Handler built without a Looper uses the Looper of the thread that creates it, which is the
     * main thread here, so handleMessage can start activities.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_SUCCESS) {
                Intent intent = new Intent();
                if (sp.getBoolean(Utility.FIRST_IN, true)) {
                    intent.setClass(SplashActivity.this, NavigateActivity.class);
                } else {
                    intent.setClass(SplashActivity.this, MainActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return to it.
                finish();
            }
        }
    };
}
