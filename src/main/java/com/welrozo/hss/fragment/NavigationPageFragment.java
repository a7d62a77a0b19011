/*
 * Shows one of three splash images, chosen by the PageNo argument. Only on the last page, index 2,
 * does the image open the main screen; the tv_open view, wired to onClick by its binding, does the
 * same on any page. Opening stores false under Utility.FIRST_IN in the shared preferences, starts
 * MainActivity and finishes the host activity.
 */
package com.welrozo.hss.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrozo.hss.R;
import com.welrozo.hss.activity.MainActivity;
import com.welrozo.hss.util.Utility;

public class NavigationPageFragment extends BaseFragment {

    ImageView ivIcon;

    TextView tvOpen;

    private int pageNo;
    private int[] splashs = {R.mipmap.image_splash_1, R.mipmap.image_splash_2, R.mipmap.image_splash_3};


    @Override
    protected int getContentLayout() {
        return R.layout.fragment_navigation_page;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        pageNo = getArguments().getInt("PageNo");
        // 最后一页点击图片进入主页
        if (pageNo == splashs.length - 1) {
            ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open();
                }
            });
        } else {
            // Earlier pages' images get no click action.
            ivIcon.setOnClickListener(null);
        }
        // pageNo must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
        ivIcon.setImageResource(splashs[pageNo]);
    }

    public static NavigationPageFragment newInstance(int pageNo) {
        NavigationPageFragment fragment = new NavigationPageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PageNo", pageNo);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void onClick() {
        open();
    }

    private void open() {
        // apply queues the preference write asynchronously, before the activity switch.
        sp.edit().putBoolean(Utility.FIRST_IN, false).apply();
        startActivity(new Intent(getActivity(), MainActivity.class));
        getActivity().finish();
    }
}
