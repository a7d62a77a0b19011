/*
 * Shows the help application notice screen with a back button and a right-side menu labelled with
 * the next-step text. Tapping the menu sets RESULT_OK and finishes, and it is the only place this
 * screen sets a result.
 */
package com.welrozo.hss.activity;

import android.os.Bundle;
import android.view.View;

import com.welrozo.hss.R;

/**
 * 帮扶须知
 */
public class HelpApplyNeedKnowActivity extends BaseActivity {

        @Override
        protected void onChildCreate(Bundle extras) {
                initTitleBar(LEFT_BACK, "帮扶须知", RIGHT_TEXT);
                tv_menu.setText("下一步");
                rl_menu.setOnClickListener(new View.OnClickListener(){
                        @Override
                        public void onClick(View v){
                                setResult(RESULT_OK);
                                finish();
                        }
                });
        }

        @Override
        protected int getContentLayout() {
                return R.layout.activity_help_apply_need_know;
        }
}
