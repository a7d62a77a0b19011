/*
 * Shows the about screen: a title bar with a back button, the current version text, and two links
 * that open the privacy policy and the user agreement in CommonWebViewActivity.
 * BaseActivity.onCreate supplies the layout, binds views through the generated binding and then
 * calls onChildCreate, so tvVersion is already filled when it is used here. The binding also
 * routes clicks on both link views into onClick.
 */
package com.welrozo.hss.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.util.Utility;

public class AboutUsActivity extends BaseActivity {
    TextView tvVersion;
    TextView tvProtocol;


    private String info;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void onChildCreate(Bundle extras) {
        // Built once per creation and shown only on a long press of the version text: the device
        // manufacturer followed by the CHANNEL_NAME manifest metadata value.
        info = Build.MANUFACTURER + "，渠道：" + Utility.getMetaData(this, "CHANNEL_NAME");

        initTitleBar(LEFT_BACK, R.string.text_about_us, RIGHT_NONE);

        String currentVersion = getResources().getString(R.string.text_current_version, Utility.getVersionName());
        tvVersion.setText(currentVersion);
        tvVersion.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Utility.shortToast(AboutUsActivity.this,info);
                // Returning false leaves the long press unconsumed by this listener.
                return false;
            }
        });
    }

    public void onClick(View view) {
        Intent intent;
        // Ids other than the two link views fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.tv_privacy_protocol:
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra(EXTRA_WEBVIEW_URL, "http://api.edu-app.example/privacy.html");
                intent.putExtra(EXTRA_WEBVIEW_TITLE, getResources().getString(R.string.text_title_user_privacy_protocol));
                intent.putExtra(EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE, false);
                startActivity(intent);
                break;
            case R.id.tv_protocol:
                intent = new Intent(this, CommonWebViewActivity.class);
                intent.putExtra(EXTRA_WEBVIEW_URL, "http://web.edu-app.example/agreement.html");
                intent.putExtra(EXTRA_WEBVIEW_TITLE, getResources().getString(R.string.text_title_user_protocol));
                intent.putExtra(EXTRA_WEBVIEW_SHOW_RECEIVE_TITLE, false);
                startActivity(intent);
                break;
        }
    }
}
