/*
 * Shows chat history kept on the device in a reversed list where adapter position 0 is the newest
 * message, drawn at the bottom. Pages of PAGE_SIZE come from DbUtil's chat service: the first on
 * the first visit, older ones on each pull-to-refresh. After each load, a common-question entry is
 * fetched from the server whenever the adapter asks for one. EventBus events either push new
 * messages in at position 0 or clear the list and flag a reload for the next visit, and the title
 * bar's right text opens a confirm dialog that dials the support number.
 */
package com.welrozo.hss.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welrozo.hss.MyApplication;
import com.welrozo.hss.R;
import com.welrozo.hss.activity.ChatActivity;
import com.welrozo.hss.adapter.ChatAdapter;
import com.welrozo.hss.entity.ChatEntity;
import com.welrozo.hss.http.ApiManager;
import com.welrozo.hss.http.subscribers.SubscriberListener;
import com.welrozo.hss.util.DbUtil;
import com.welrozo.hss.util.HssUtil;
import com.welrozo.hss.util.Utility;
import com.welrozo.hss.view.OnOkClickListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Tab02Fragment extends BaseFragment {

    private LinearLayoutManager layoutManager;
    private ChatAdapter adapter;
    /**
     * Left package-visible because Tab02Fragment_ViewBinding assigns these fields directly.
     */
    RelativeLayout rlContent;
    RecyclerView recyclerView;
    TextView tvSend;
    RelativeLayout rlSend;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * hasMore is set true at the start of each load and cleared when a page comes back short or
     * empty; isLoading keeps pull-to-refresh from starting a second load while one runs.
     */
    private boolean hasMore = false;
    private boolean isLoading = false;
    private static final int PAGE_SIZE = 20;

    @Override
    protected void onChildCreate(Bundle savedInstanceState) {
        initTitleBar(LEFT_NONE, "客服", RIGHT_TEXT);
        String number = getResources().getString(R.string.text_custom_phone);
        tv_menu.setText("人工客服");
        EventBus.getDefault().register(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_color);
        // Reverse layout with stack-from-end puts position 0 at the bottom, so appending older
        // messages at the end grows the list upward and scrollToPosition(0) shows the newest.
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no older page left, or a load already running, the spinner is just stopped
                // so it does not stay on screen.
                if (hasMore && !isLoading) {
                    isLoading = true;
                    loadChatList();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        adapter = new ChatAdapter(context);
        recyclerView.setAdapter(adapter);
        rl_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HssUtil.showMessageDialog(getContext(), R.string.text_custom_phone_message, R.string.text_custom_phone_ok, new OnOkClickListener() {
                    @Override
                    public void onClick() {
                        callPhone(number);
                    }
                });
            }
        });
    }

    private void callPhone(String phoneNumber) {
        Intent intent = new Intent();
        // ACTION_CALL places the call directly rather than opening the dialer, which Android
        // allows only with the CALL_PHONE permission.
        intent.setAction(Intent.ACTION_CALL);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onChildCreate so the bus stops delivering to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(Object obj) {
        // Every posted object reaches this handler; ChatEntity arrays are new messages inserted at
        // position 0, the bottom row, and among strings only the clear-chat tag is acted on.
        if (obj instanceof ChatEntity[]) {
            ChatEntity[] list = (ChatEntity[]) obj;
            adapter.addAll(0, Arrays.asList(list));
            recyclerView.scrollToPosition(0);
        } else if (obj instanceof String) {
            String eventTag = obj.toString();
            if ("event_bus_clear_chat".equals(eventTag)) {
                Utility.log("====清除聊天记录：");
                // Setting the flag makes the next onUserVisible reload history from the store
                // rather than leave the list empty.
                MyApplication.needReloadChat = true;
                adapter.clear();
            }
        }
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        Utility.log("====onFirstUserVisible：");
        loadChatList();
    }

    @Override
    protected void onUserVisible() {
        super.onUserVisible();
        Utility.log("====onUserVisible MyApplication.needReloadChat：" + MyApplication.needReloadChat);
        if (MyApplication.needReloadChat) {
            MyApplication.needReloadChat = false;
            loadChatList();
        } else if (adapter.needLoadQuestion()) {
            loadQuestion();
        }
    }

    /**
     * Picks its mode from the adapter size: zero items means a first page, otherwise the next
     * older page after the last item. Page sizes decide hasMore: with PAGE_SIZE 20, a page of 20
     * keeps it true, while 12, empty or null clears it.
     */
    private void loadChatList() {
        hasMore = true;
        int oldCount = adapter.getItemCount();
        List<ChatEntity> list = null;
        if (oldCount == 0) {
            Utility.log("====第一次拉取本地聊天记录：");
            // Long.MAX_VALUE fills the timestamp argument that paging fills with the oldest loaded
            // created_at.
            list = DbUtil.getChatService().getChatList(getContext(), Long.MAX_VALUE, PAGE_SIZE);
            if (list == null || list.size() < PAGE_SIZE) {
                hasMore = false;
            }
            if (list != null && list.size() > 0) {
                adapter.addAll(list);
                recyclerView.scrollToPosition(0);
            }
        } else {
            //下拉翻页
            long lastTime = adapter.getList().get(oldCount - 1).getCreated_at();
            Utility.log("====翻页拉取本地聊天记录：" + "lastTime " + lastTime);
            List<ChatEntity> pageList = DbUtil.getChatService().getChatList(getContext(), lastTime, PAGE_SIZE);
            if (pageList != null && pageList.size() > 0) {
                if (pageList.size() < PAGE_SIZE) {
                    hasMore = false;
                }
                adapter.addAll(oldCount, pageList);
                // Older messages land above the visible ones; scrolling up by 50dp brings the
                // start of the new page into view.
                recyclerView.smoothScrollBy(0, Utility.dp2px(getContext(), -50));
            } else {
                hasMore = false;
            }
        }
        swipeRefreshLayout.setRefreshing(false);
        isLoading = false;
        Utility.log("====本地聊天记录：" + new Gson().toJson(list));
        // Checked after every load, so the common-question entry can follow the first page.
        if (adapter.needLoadQuestion()) {
            loadQuestion();
        }
    }

    private void loadQuestion() {
        HashMap<String, String> params = new HashMap<>();
        // The response goes in at position 0, which the reversed layout draws as the bottom-most,
        // newest row.
        ApiManager.getInstance().requestGet(getContext(), true, true, "v1/talking/question", ChatEntity.class, params, new SubscriberListener<ChatEntity>() {
            @Override
            public void onNext(ChatEntity response) {
                Utility.log("获取常见问题 " + new Gson().toJson(response));
                adapter.add(0, response);
            }
        });
    }

    /**
     * Called from the tv_send tap set up in Tab02Fragment_ViewBinding; opens ChatActivity.
     */
    public void onClick() {
        startActivity(new Intent(getContext(), ChatActivity.class));
    }

    /**
     * Keeps scrollToView above the soft keyboard by scrolling root whenever a layout pass finds
     * more than 300 px of the window hidden. For example, a 1920 px root with a visible bottom of
     * 1100 hides 820 px, and a view at y 1000 that is 150 px tall gives a scroll of 1000 + 150 -
     * 1100 = 50.
     */
    private void controlKeyboardLayout(final View root, final View scrollToView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于300，说明键盘弹出了
                if (rootInvisibleHeight > 300) {
                    int[] location = new int[2];
                    //获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    //计算root滚动高度，使scrollToView在可见区域的底部
                    int scrollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    root.scrollTo(0, scrollHeight);
                } else {
                    //键盘收回后，root恢复原状
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    @Override
    protected int getContentLayout() {
        return R.layout.fragment_tab_02;
    }

}
