/*
 * Supplies the fragment_tab_01 layout to BaseFragment and adds no setup of its own.
 */
package com.welrozo.hss.fragment;

import android.os.Bundle;

import com.welrozo.hss.R;

public class Tab01Fragment extends BaseFragment {

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_01;
    }

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
    }
}
