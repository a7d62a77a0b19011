/*
 * Base for the app's fragments. onCreateView inflates the layout a subclass names through
 * getContentLayout, binds its annotated views, then calls onChildCreate, so subclasses already
 * have bound views, context, the Glide request manager and the shared preferences from onCreate.
 * Helpers find a title bar and a load-error panel inside rootView and must run after inflation.
 * First-time flags turn pager visibility hints and resume or pause events into four hooks.
 * onFirstUserVisible is held back until both the activity-created step and the first visible hint
 * have happened.
 */
package com.welrozo.hss.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.welrozo.hss.R;
import com.welrozo.hss.util.Utility;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onCreateView; initLoadError and initTitleBar throw if they run before it exists.
     */
    protected View rootView;
    /**
     * Opened in onCreate from the private preferences file named Utility.SP; onCreate runs before
     * onCreateView, so it is ready inside onChildCreate.
     */
    protected SharedPreferences sp;
    protected RequestManager glide;

    protected TextView tv_back;
    protected TextView tv_title;
    protected TextView tv_menu;
    protected RelativeLayout rl_net_error;
    protected TextView tv_net_error;
    protected RelativeLayout rl_collect;
    protected TextView tv_collect;

    // 标题栏及左右按钮
    protected RelativeLayout rl_title_bar;
    protected RelativeLayout rl_back;
    protected RelativeLayout rl_menu;
    /**
     * initTitleBar compares these by value. Any other leftType or rightType leaves that side's
     * visibility as the layout set it.
     */
    protected static int LEFT_NONE = 0; // 无左侧按钮
    protected static int LEFT_BACK = 1; // 左侧返回
    protected static int RIGHT_TEXT = 2; // 右侧文本按钮
    protected static int RIGHT_NONE = 3; // 无右侧按钮
    protected static int RIGHT_DETAIL = 4; // 右侧详情按钮


    // fragment 懒加载
    private boolean isPrepared;
    /**
     * Lets onResume skip the first resume, since first visibility is reported through initPrepare
     * instead.
     */
    private boolean isFirstResume = true;
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;

    protected Context context;

    /**
     * 初始化页面加载失败
     */
    protected void initLoadError(View.OnClickListener onClickListener) {
        if (rootView == null) {
            throw new RuntimeException("请先设置布局");
        }
        // showLoadError and hideLoadError do nothing if the layout has no such panel; only the
        // text view gets the retry listener.
        rl_net_error = rootView.findViewById(R.id.rl_net_error);
        tv_net_error = rootView.findViewById(R.id.tv_error);
        if (tv_net_error != null) {
            tv_net_error.setOnClickListener(onClickListener);
        }
    }

    /**
     * 显示加载异常页
     */
    protected void showLoadError() {
        if (rl_net_error != null) {
            rl_net_error.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏加载异常页
     */
    protected void hideLoadError() {
        if (rl_net_error != null) {
            rl_net_error.setVisibility(View.GONE);
        }
    }

    /**
     * 页面标题栏和按钮
     *
     * @param leftType 左侧类型
     * @param titleId  栏目名称
     * @param rightType 右侧类型
     */
    protected void initTitleBar(int leftType, int titleId, int rightType) {
        initTitleBar(leftType, getResources().getString(titleId), rightType);
    }

    /**
     * 页面标题栏和按钮
     *
     * @param leftType 左侧类型
     * @param title    栏目名称
     * @param rightType 右侧类型
     */
    protected void initTitleBar(int leftType, String title, int rightType) {
        if (rootView == null) {
            throw new RuntimeException("请先设置布局");
        }
        // Views are looked up again on every call and used without null checks when their branch
        // runs, so a layout must contain the ones the chosen types touch.
        tv_back = rootView.findViewById(R.id.tv_back);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_menu = rootView.findViewById(R.id.tv_menu);
        tv_collect = rootView.findViewById(R.id.tv_collect);
        rl_title_bar = rootView.findViewById(R.id.rl_title_bar);
        rl_back = rootView.findViewById(R.id.rl_back);
        rl_menu = rootView.findViewById(R.id.rl_menu);
        rl_collect = rootView.findViewById(R.id.rl_collect);

        // A null title keeps whatever text the layout already holds.
        if (title != null) {
            tv_title.setText(title);
        }

        if (leftType == LEFT_BACK) {
            rl_back.setVisibility(View.VISIBLE);
        } else if (leftType == LEFT_NONE) {
            rl_back.setVisibility(View.GONE);
        }

        if (rightType == RIGHT_TEXT) {
            rl_menu.setVisibility(View.VISIBLE);
        } else if (rightType == RIGHT_NONE) {
            rl_menu.setVisibility(View.GONE);
        } else if (rightType == RIGHT_DETAIL) {
            // The detail style turns the right button into a share icon by clearing its text and
            // setting a background, and also reveals the collect button.
            rl_menu.setVisibility(View.VISIBLE);
            tv_menu.setText("");
            tv_menu.setBackgroundResource(R.mipmap.icon_menu_share);
            rl_collect.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false, so the fragment manager attaches the returned view.
        // Binding must follow inflation and precede onChildCreate, because subclasses read bound
        // fields there.
        rootView = inflater.inflate(getContentLayout(), container, false);
        ButterKnife.bind(this, rootView);
        context = getActivity();
        onChildCreate(savedInstanceState);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide.with(this) ties image requests to this fragment's lifecycle.
        glide = Glide.with(this);
        sp = getActivity().getSharedPreferences(Utility.SP, Context.MODE_PRIVATE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //手动微调用可见方法表明用户正在浏览该Fragment
        if (isFirstResume) {
            isFirstResume = false;
            return;
        }
        if (getUserVisibleHint()) {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        //手动微用户不可见方法表明用户此时不在浏览该Fragment
        if (getUserVisibleHint()) {
            onUserInvisible();
        }
    }

    /**
     * viewpage 切换时处理相应的逻辑
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A true hint goes to initPrepare the first time and to onUserVisible after that; a false
        // hint goes to onFirstUserInvisible the first time and to onUserInvisible after that.
        if (isVisibleToUser) {
            if (isFirstVisible) {
                isFirstVisible = false;
                initPrepare();
            } else {
                onUserVisible();
            }
        } else {
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onUserInvisible();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One of the two initPrepare calls. Whichever of this and the first visible hint comes
        // second triggers onFirstUserVisible; a page that never becomes visible gets only this
        // call, and the hook stays pending.
        initPrepare();
    }

    /**
     * 视图创建完成且第一次可见后调用onFirstUserVisible
     */
    public synchronized void initPrepare() {
        // isPrepared is never reset, so any later call fires onFirstUserVisible again.
        // synchronized keeps the check and set of the flag together.
        if (isPrepared) {
            onFirstUserVisible();
        } else {
            isPrepared = true;
        }
    }

    /**
     * 第一次fragment可见（进行初始化工作）
     */
    protected void onFirstUserVisible() {
    }

    /**
     * fragment可见（切换回来或者onResume）
     */
    protected void onUserVisible() {
    }

    /**
     * 第一次fragment不可见（不建议在此处理事件）
     */
    protected void onFirstUserInvisible() {
    }

    /**
     * fragment不可见（切换掉或者onPause）
     */
    protected void onUserInvisible() {
    }

    /**
     * 获取fragment布局视图
     */
    protected abstract int getContentLayout();

    /**
     * Runs inside onCreateView after inflation and binding, with rootView and context already set;
     * subclasses build their page here.
     */
    protected abstract void onChildCreate(Bundle savedInstanceState);

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears Glide's in-memory cache for the whole app, not only this fragment's images.
        Glide.get(getContext()).clearMemory();
    }
}
